/*
 * Helpers for LinkedHashMap: one reads the last entry through reflection, one reads the first
 * through iteration, and three copy a map with String keys into a new LinkedHashMap ordered by
 * value from largest to smallest. Each sort copies the entries into a list and sorts it with a
 * comparator that compares the second entry's value to the first's. It then re-inserts the entries
 * in that order, so the new map's insertion order carries the ranking. Null or empty input is
 * logged through LogUtils and returns null rather than an empty map.
 */
package com.zentevel.lxm.atr1600.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HashMapUtils
{


    static String TAG = "HashMapUtils";


    /**
     * 反射获取LinkedHashMap的最后一项
     */
    public <K, V> java.util.Map.Entry<K, V> getTailByReflection(LinkedHashMap<K, V> map)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField only sees fields declared by the map's exact runtime class, so a
        // LinkedHashMap subclass that declares no field named tail makes this throw
        // NoSuchFieldException.
        Field tail = map.getClass().getDeclaredField("tail");
        // Without this, get throws IllegalAccessException when the field is not public.
        tail.setAccessible(true);
        return (java.util.Map.Entry<K, V>) tail.get(map);
    }

    /**
     * 根据迭代器获取第一项
     */
    public static <K, V> java.util.Map.Entry<K, V> getHead(LinkedHashMap<K, V> map) {
        // An empty map has no first entry, so next() throws NoSuchElementException.
        return map.entrySet().iterator().next();
    }



    // 两个Comparator实现类进行Map.Entry类型值的比较
    static class MapValueComparator implements Comparator<Map.Entry<String, Float>> {
        @Override
        public int compare(java.util.Map.Entry<String, Float> me1,
                           java.util.Map.Entry<String, Float> me2) {
            // The arguments are swapped to sort largest first; Float.compareTo ranks NaN above
            // every number, so NaN entries come first, and a null value throws
            // NullPointerException.
            return me2.getValue().compareTo(me1.getValue());
        }
    }

    //从大到小
    public static LinkedHashMap<String, Float> sortFloatMapByValue(
            Map<String, Float> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            LogUtils.LogE(TAG,"sortFloatMapByValue: oriMap == null || oriMap.isEmpty()");
            return null;
        }
        LinkedHashMap<String, Float> sortedMap = new LinkedHashMap<String, Float>();
        List<Map.Entry<String, Float>> entryList = new ArrayList<Map.Entry<String, Float>>(
                oriMap.entrySet());
        // Collections.sort is stable, so equal values keep the iteration order of oriMap; e.g.
        // {a=1.5, b=3.0, c=2.0} sorts to b, c, a.
        Collections.sort(entryList, new MapValueComparator());

        Iterator<Map.Entry<String, Float>> iter = entryList.iterator();
        Map.Entry<String, Float> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            // Keys are unique in the source map, so each put adds a new entry and the sorted order
            // becomes the map's iteration order.
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

    // 两个Comparator实现类进行Map.Entry类型值的比较
    static class MapValueComparatorDouble implements Comparator<Map.Entry<String, Double>> {
        @Override
        public int compare(java.util.Map.Entry<String, Double> me1,
                           java.util.Map.Entry<String, Double> me2) {
            return me2.getValue().compareTo(me1.getValue());
        }
    }

    //从大到小
    public static LinkedHashMap<String, Float> sortFloatMapByValueDouble(
            Map<String, Double> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            LogUtils.LogE(TAG,"sortFloatMapByValue: oriMap == null || oriMap.isEmpty()");
            return null;
        }
        LinkedHashMap<String, Float> sortedMap = new LinkedHashMap<String, Float>();
        List<Map.Entry<String, Double>> entryList = new ArrayList<Map.Entry<String, Double>>(
                oriMap.entrySet());
        Collections.sort(entryList, new MapValueComparatorDouble());

        Iterator<Map.Entry<String, Double>> iter = entryList.iterator();
        Map.Entry<String, Double> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            // Each double is narrowed to float, so values lose precision (0.1 is stored as the
            // nearest float) and magnitudes beyond float range become infinity; the ordering was
            // already fixed on the full doubles.
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue().floatValue());
        }
        return sortedMap;
    }






    // 两个Comparator实现类进行Map.Entry类型值的比较
    static class MapDoubleValueComparator implements Comparator<Map.Entry<String, Double>> {
        @Override
        public int compare(java.util.Map.Entry<String, Double> me1,
                           java.util.Map.Entry<String, Double> me2) {
            return me2.getValue().compareTo(me1.getValue());
        }
    }

    //从大到小
    public static LinkedHashMap<String, Double> sortDoubleMapByValue(
            Map<String, Double> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            LogUtils.LogE(TAG,"sortFloatMapByValue: oriMap == null || oriMap.isEmpty()");
            return null;
        }
        LinkedHashMap<String, Double> sortedMap = new LinkedHashMap<String, Double>();
        List<Map.Entry<String, Double>> entryList = new ArrayList<Map.Entry<String, Double>>(
                oriMap.entrySet());
        Collections.sort(entryList, new MapDoubleValueComparator());

        Iterator<Map.Entry<String, Double>> iter = entryList.iterator();
        Map.Entry<String, Double> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            // Unlike the Float-returning variant above, values are kept as Double with no
            // narrowing.
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }




}
