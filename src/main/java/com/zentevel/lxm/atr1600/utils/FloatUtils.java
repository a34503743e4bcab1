package com.zentevel.lxm.atr1600.utils;

public class FloatUtils {

    /**
     * 保留两位小数 (half up), e.g. 85.2349 -> 85.23
     */
    public static float floatTwoRetain(float value) {
        return Math.round(value * 100f) / 100f;
    }

    /**
     * 保留两位小数 (half up)
     */
    public static double doubleToRetain(double value) {
        return Math.round(value * 100d) / 100d;
    }

    /**
     * 保留一位小数 (half up), e.g. 1003.26 -> 1003.3
     */
    public static double doubleOneRetainNew(double value) {
        return Math.round(value * 10d) / 10d;
    }
}
