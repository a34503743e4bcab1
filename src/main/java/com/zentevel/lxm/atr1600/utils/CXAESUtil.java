package com.zentevel.lxm.atr1600.utils;

import java.nio.charset.StandardCharsets;

/**
 * The SQLCipher passphrase of the app's database files.
 */
public class CXAESUtil {

    private static final String DB_KEY = "atr1600";

    /**
     * The key's UTF-8 bytes as lowercase hex, two digits a byte.
     */
    public static String getHex() {
        StringBuilder hex = new StringBuilder();
        for (byte b : DB_KEY.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
