/*
 * Stores and reads typed values in an ACache rooted at the directory named by
 * FilePathConstant.MYACACHEFILENAME. Every get and put first resolves that directory, creating it
 * if missing, then calls ACache.get on it. Each getter falls back to the caller's default when the
 * key yields null.
 */
package com.zentevel.lxm.atr1600.utils;

import android.content.Context;

import com.zentevel.lxm.atr1600.constants.FilePathConstant;

import java.io.File;
import java.io.Serializable;

public class LocalCache {

    public static Context context;

    public static File getACheFilePath() {
        String pathStr = FilePathConstant.MYACACHEFILENAME;
        File path = new File(pathStr);
        if (!path.exists()) {
            // mkdirs returns false on failure and that result is ignored; the File is returned
            // either way.
            path.mkdirs();
        }
        return path;
    }

    public static void putString(String key, String value) {
        ACache.get(getACheFilePath()).put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        String value = ACache.get(getACheFilePath()).getAsString(key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    public static void putInt(String key, int value) {
        ACache.get(getACheFilePath()).put(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        // The cast expects the entry to have been stored by putInt; an entry of another type
        // throws ClassCastException instead of returning the default.
        Integer value = (Integer) ACache.get(getACheFilePath()).getAsObject(key);
        if (value != null) {
            defaultValue = value;
        }
        return defaultValue;
    }

    public static void putBoolean(String key, boolean value) {
        ACache.get(getACheFilePath()).put(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = (Boolean) ACache.get(getACheFilePath()).getAsObject(key);
        boolean flag = defaultValue;
        if (value != null) {
            flag = value;
        }
        return flag;
    }

    public static void putObject(String key, Serializable value) {
        ACache.get(getACheFilePath()).put(key, value);
    }

    public static Object getObject(String key, Serializable defaultValue) {
        Serializable value = (Serializable) ACache.get(getACheFilePath()).getAsObject(key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }
}
