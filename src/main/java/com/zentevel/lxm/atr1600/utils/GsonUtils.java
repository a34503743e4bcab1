/*
 * Wraps one lazily created Gson that maps only @Expose fields, plus a few org.json lookups, into
 * static helpers that never throw. Every parse failure is printed or logged and replaced by a
 * neutral default: an empty map, list or array, null, "" or -1. The numeric array parsers all go
 * through getStringArray, which decodes a JSON array into strings before each element is
 * converted.
 */
package com.zentevel.lxm.atr1600.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonUtils {
    public static final String TAG = "GsonUtils";
    /**
     * Created on first use by initGson; every method that uses it calls initGson first.
     */
    private static Gson sGson;

    public static Gson getsGson() {
        initGson();
        return sGson;
    }

    public static Map<String, String> getStringHashMap(String json){
        initGson();
        try {
            // The anonymous TypeToken subclass keeps the generic key and value types, so Gson
            // builds a Map<String, String> rather than a raw map.
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            return sGson.fromJson(json, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when Gson throws. A null or empty json string makes Gson return null rather
        // than throw, so callers can still receive null here.
        return new HashMap<String,String>();
    }

    public static LinkedHashMap<String, String> getStringLinkedHashMap(String json){
        initGson();
        try {
            Type type = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
            return sGson.fromJson(json, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new LinkedHashMap<String,String>();
    }

    public static Map<String, Float> getFloatHashMap(String json){
        initGson();
        try {
            Type type = new TypeToken<Map<String, Float>>(){}.getType();
            return sGson.fromJson(json, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new HashMap<String,Float>();
    }

    public static Map<String, Double> getDoubleHashMap(String json){
        initGson();
        try {
            Type type = new TypeToken<Map<String, Double>>(){}.getType();
            return sGson.fromJson(json, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new HashMap<String,Double>();
    }

    /**
     * 将所有数据都变成用String返回
     * @param json
     * @return
     */
    public static List<String> getStringArray(String json){
        initGson();
        try{
            // Gson reads JSON numbers into String elements too, so "[1.5,2]" gives "1.5" and "2".
            // A null result from fromJson makes Arrays.asList throw, and that falls to the
            // empty-list return. The returned list is fixed-size.
            return Arrays.asList(sGson.fromJson(json, String[].class));
        }catch (Exception e){
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    public static List<Float> parserJsonArrayToFloatList(String json){
        // The first element that fails to parse stops the loop, keeping the values already added.
        // For example, "[1,\"x\",3]" gives [1.0].
        List<Float> array = new ArrayList<>();
        try {
            List<String> stringArray = getStringArray(json);
            for(int i = 0;i < stringArray.size(); i ++){
                array.add(Float.parseFloat(stringArray.get(i)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return array;
    }

    private static void initGson() {
        if (null == sGson) {
            // Fields without @Expose are skipped in both directions, so beans parsed or serialized
            // here must annotate every field they need.
            sGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
    }

    /**
     * 根据json字符串以及key得到key的value
     * @param json
     * @param key
     * @return
     */
    public static String getJson(String json, String key) {
        // Returns "" on malformed JSON or a missing key. JSONObject.getString turns a non-string
        // value such as 5 into "5".
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString(key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getIntJson(String json, String key) {
        // -1 stands for empty input, bad JSON, a missing key and a non-numeric value, so a stored
        // -1 cannot be told apart from a failure.
        if (StringUtils.isEmpty(json)) return -1;
        int value = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 变成beans
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T parseJSON(String json, Class<T> classOfT) {
        initGson();
        T result = null;
        try {
            // Returns null on failure, so callers must check for null before use.
            result = sGson.fromJson(json, classOfT);
        } catch (Exception e) {
            LogE("parseJSON: " + e.getMessage());
        }
        return result;
    }

    /**
     * 变成beans
     *
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T parseJSONArray(String json, Type type) {
        initGson();
        T result = null;
        try {
            result = sGson.fromJson(json, type);
        } catch (Exception e) {
            LogE("parseJSON: " + e.getMessage());
        }
        return result;
    }

    public static <T> T parseJSONArrayNoAnnotation(String json, Type type) {
        T result = null;
        try {
            // Builds a new Gson without the @Expose filter on each call, so every field is mapped,
            // unlike the shared instance.
            result = new GsonBuilder().create()
                    .fromJson(json, type);
        } catch (Exception e) {
            LogE("parseJSON: " + e.getMessage());
        }
        return result;
    }

    private GsonUtils() {
    }

    /**
     * 将bean数据转为String Json的方法
     *
     * @param src
     * @param <T>
     * @return
     */
    public static <T> String toJson(T src) {
        try {
            initGson();
            // Serialization follows the same @Expose rule as parsing; any exception gives "".
            return sGson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike the list version, one bad element discards everything. For example, "[1,\"x\"]" gives
     * a zero-length array.
     */
    public static float[] parserJsonArrayToFloat(String json) {
        try {
            List<String> stringArray = getStringArray(json);
            float[] array = new float[stringArray.size()];
            for (int i = 0; i < stringArray.size(); i++) {
                array[i] = Float.parseFloat(stringArray.get(i));
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new float[0];
    }

    public static int[] parserJsonArrayToInt(String json) {
        try {
            List<String> stringArray = getStringArray(json);
            int[] array = new int[stringArray.size()];
            for (int i = 0; i < stringArray.size(); i++) {
                // parseInt rejects decimal strings, so an array such as "[1.5]" yields an empty
                // int array.
                array[i] = Integer.parseInt(stringArray.get(i));
            }
            return array;
        } catch (Exception e) {
            LogUtils.LogD("GsonUtils", "parserJsonArrayToInt: " + e.toString());
        }
        return new int[0];
    }

    public static double[] parserJsonArrayToDouble(String json) {
        try {
            List<String> stringArray = getStringArray(json);
            double[] array = new double[stringArray.size()];
            for (int i = 0; i < stringArray.size(); i++) {
                array[i] = Double.parseDouble(stringArray.get(i));
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new double[0];
    }

    static void LogE(String message) {
    }

    static void LogD(String message) {
    }
}
