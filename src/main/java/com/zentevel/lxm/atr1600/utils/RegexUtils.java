package com.zentevel.lxm.atr1600.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 1 to 255 characters, none of them a control character or one of \ / : * ? " < > |
     */
    private static final Pattern FILE_NAME = Pattern.compile("[^\\\\/:*?\"<>|\\x00-\\x1F]{1,255}");

    public static boolean isValidFileName(String fileName) {
        return fileName != null && FILE_NAME.matcher(fileName).matches();
    }
}
