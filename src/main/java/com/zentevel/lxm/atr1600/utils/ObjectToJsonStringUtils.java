/*
 * Serializes a string list, a float array or a double array to JSON array text through one Gson
 * instance that is created once for the class.
 */
package com.zentevel.lxm.atr1600.utils;

import com.google.gson.Gson;

import java.util.List;

public class ObjectToJsonStringUtils {

    /**
     * Gson instances can be shared across threads and calls, so all three methods reuse this one.
     */
    private static final Gson gson = new Gson();

    /**
     * e.g. ["a.db","b.db"]
     */
    public static String stringArrayToJson(List<String> list) {
        return gson.toJson(list);
    }

    /**
     * e.g. [1.0,2.5]
     */
    public static String floatArrayToJson(float[] array) {
        return gson.toJson(array);
    }

    public static String doubleArrayToJson(double[] array) {
        return gson.toJson(array);
    }
}
