/*
 * Turns a JSON array string into a new, modifiable ArrayList of strings via GsonUtils, and returns
 * an empty list when the parse returns null.
 */
package com.zentevel.lxm.atr1600.utils;

import java.util.ArrayList;
import java.util.List;

public class JsonStringToObjectUtils {


    /**
     * 将JsonArray字符串转化成List<String>类型
     * */
    public static List<String> jsonStringToStringList(String jsonResponse){
        List<String> stringList = new ArrayList<String>();
        List<String> stringListTemp = GsonUtils.getStringArray(jsonResponse);
        stringList.addAll(stringListTemp == null ? new ArrayList<String>():stringListTemp);
        return stringList;
    }


}
