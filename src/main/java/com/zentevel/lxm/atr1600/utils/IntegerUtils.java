/*
 * Copies between a primitive double array and a list of boxed Doubles, element by element in index
 * order, in both directions.
 */
package com.zentevel.lxm.atr1600.utils;

import java.util.ArrayList;
import java.util.List;

public class IntegerUtils {

    public static ArrayList<Double> arrayToList(double[] array) {
        ArrayList<Double> list = new ArrayList<>();
        for (double value : array) {
            list.add(value);
        }
        return list;
    }

    /**
     * A null element in the list throws NullPointerException when it is unboxed into the array.
     */
    public static double[] listToDoubleArr(List<Double> list) {
        double[] array = new double[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
