/*
 * Gates Android error, debug and info logging behind one static switch that starts off and is
 * changed by setIsShowLog, so nothing is logged until that is called with true.
 */
package com.zentevel.lxm.atr1600.utils;

import android.util.Log;

public class LogUtils {

    private  static boolean isShowLog = false;


    /**
     * TAG:所在类
     * logMessage:log信息
     * */
    public static void LogE(String TAG,String logMessage){
        if(isShowLog){
            // Concatenating with an empty string turns a null tag or message into the text null
            // instead of passing null to Log.
            Log.e(""+TAG,""+logMessage);
        }
    }


    /**
     * TAG:所在类
     * logMessage:log信息
     * */
    public static void LogD(String TAG,String logMessage){
        if(isShowLog){
            Log.d(""+TAG,""+logMessage);
        }
    }

    /**
     * TAG:所在类
     * logMessage:log信息
     * */
    public static void LogI(String TAG,String logMessage){
        if(isShowLog){
            Log.i(""+TAG,""+logMessage);
        }
    }


    public static boolean isIsShowLog() {
        return isShowLog;
    }

    public static void setIsShowLog(boolean isShowLog) {
        LogUtils.isShowLog = isShowLog;
    }
}
