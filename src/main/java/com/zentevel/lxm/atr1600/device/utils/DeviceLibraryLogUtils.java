/*
 * Gates driver log calls on one static switch: LogE and LogI reach Android's log only while it is
 * on, and a null tag or message is logged as the text "null".
 */
package com.zentevel.lxm.atr1600.device.utils;

import android.util.Log;

/**
 * Logging of the device drivers, with its own switch (utils.LogUtils has another).
 */
public class DeviceLibraryLogUtils {

    /**
     * Starts false, so every call is silent until setIsShowLog(true).
     */
    private static boolean isShowLog = false;

    public static void LogE(String TAG, String logMessage) {
        if (isShowLog) {
            Log.e("" + TAG, "" + logMessage);
        }
    }

    public static void LogI(String TAG, String logMessage) {
        if (isShowLog) {
            Log.i("" + TAG, "" + logMessage);
        }
    }

    public static void setIsShowLog(boolean isShowLog) {
        DeviceLibraryLogUtils.isShowLog = isShowLog;
    }
}
