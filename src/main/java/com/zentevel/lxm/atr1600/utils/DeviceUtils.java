/*
 * Static helpers that read device and app facts from Build, the app's resources, the package
 * manager and the input method service.
 */
package com.zentevel.lxm.atr1600.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.zentevel.lxm.atr1600.constants.ValueConstant;

import java.util.Locale;

public class DeviceUtils {

    /**
     * Board type from the system image: the i.MX6 SABRE board reports "SABRESD" in its model name;
     * every other board counts as the MTK default.
     */
    public static int getPhoneModelType() {
        // A null model becomes empty and so falls through to MTK; upper-casing lets lower-case
        // model names match too.
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        if (model.contains("SABRESD") || model.contains("MX6")) {
            return ValueConstant.Android_MX6DQ;
        }
        return ValueConstant.Android_MTK;
    }

    /**
     * 是否中文
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language is compared, so zh_CN and zh_TW both count; a null locale gives false.
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * 隐藏软键盘
     */
    public static void disInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the decor view's window token; without a window nothing is done.
        if (imm != null && activity.getWindow() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup failed.
        return "";
    }

    public static String getSystemSerialNumber() {
        return Build.SERIAL;
    }
}
