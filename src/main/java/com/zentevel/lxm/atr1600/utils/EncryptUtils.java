/*
 * One helper: UTF-8 text in, DES ciphertext out as a single Base64 string, with the cipher
 * settings taken from ValueConstant and EncodeUtils.
 */
package com.zentevel.lxm.atr1600.utils;

import android.util.Base64;

import com.zentevel.lxm.atr1600.constants.ValueConstant;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptUtils {

    /**
     * DES加密后转Base64, 上传服务器用
     * Key and IV are ValueConstant.DEFALUE_KEY / DEFALUE_IV, cipher EncodeUtils.ALGORITHM_DES.
     * Returns null when the data is null or encryption fails.
     */
    public static String enDESDataToServer(String data) {
        try {
            // DESKeySpec uses the first 8 key bytes and throws when there are fewer; that
            // exception ends in the catch, like a null data, and gives null.
            DESKeySpec keySpec = new DESKeySpec(ValueConstant.DEFALUE_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(EncodeUtils.ALGORITHM_DES);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec),
                    new IvParameterSpec(ValueConstant.DEFALUE_IV.getBytes(StandardCharsets.UTF_8)));
            byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so the result is one line however long the input.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
