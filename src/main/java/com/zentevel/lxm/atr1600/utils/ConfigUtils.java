/*
 * Persists device settings through LocalCache as pairs of typed setters and getters, each pair
 * sharing one literal key: serial port paths, the main board communication mode, spectrogram
 * paths, the last login name, dark current readings, flags and integer thresholds. Each getter
 * passes LocalCache a default for when nothing is stored. The list and the float array are kept as
 * JSON strings and parsed back on read. Renaming a key leaves previously saved values unread.
 */
package com.zentevel.lxm.atr1600.utils;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.constants.ValueConstant;

import java.util.ArrayList;
import java.util.List;

public class ConfigUtils {
    static String TAG = "ConfigUtils";

    /**
     * 保存光谱引擎串口地址
     */
    static public void saveMainBoardSerialPath(String serialPoint) {
        LocalCache.putString("SAVE_MAINBOARD_SERIAL_POINT_DATA", serialPoint);
    }

    /**
     * 获取光谱引擎串口地址
     */
    static public String getMainBoardSerialPath() {
        // Default device node for the main board; the GPS and power getters below follow the same
        // pattern with their own nodes.
        return LocalCache.getString("SAVE_MAINBOARD_SERIAL_POINT_DATA", "/dev/ttyMT2");
    }


    /**
     * 保存GPS串口地址
     */
    static public void saveGPSBoardSerialPath(String serialPoint) {
        LocalCache.putString("SAVE_GPS_SERIAL_POINT_DATA", serialPoint);
    }

    /**
     * 获取GPS串口地址
     */
    static public String getGPSBoardSerialPath() {
        return LocalCache.getString("SAVE_GPS_SERIAL_POINT_DATA", "/dev/ttySAC2");
    }

    /**
     * 保存电源板子的串口地址
     */
    static public void savePowerBoardSerialPath(String serialPoint) {
        LocalCache.putString("SAVE_POWER_SERIAL_POINT_DATA", serialPoint);
    }

    /**
     * 获取电源板子的串口地址
     */
    static public String getPowerBoardSerialPath() {
        return LocalCache.getString("SAVE_POWER_SERIAL_POINT_DATA", "/dev/ttyMT3");
    }


    public static void saveMainBoardCommMode(String MainBoardCommMode) {

        // Calling equals on the constants means a null argument just fails the check; any value
        // other than the two accepted modes is logged and dropped, so the previously stored mode
        // stays in effect.
        if(ValueConstant.MAIN_BOARD_SERIAL_TYPE_SERIAL.equals(MainBoardCommMode)|| ValueConstant.MAIN_BOARD_SERIAL_TYPE_USB.equals(MainBoardCommMode)){
            LogE("saveMainBoardCommMode 成功: "+MainBoardCommMode);
            LocalCache.putString("SAVE_MAINBOARD_MainBoardCommMode_DATA", MainBoardCommMode);
        }else{
            LogE("尝试设置的saveMainBoardCommMode 错误: "+MainBoardCommMode);
        }



    }

    public static String getMainBoardCommMode() {
        // Falls back to serial mode, and logs the mode on every read.
        String mode = LocalCache.getString("SAVE_MAINBOARD_MainBoardCommMode_DATA", ValueConstant.MAIN_BOARD_SERIAL_TYPE_SERIAL);
        LogE("getMainBoardCommMode: "+mode);
        return mode;
    }

    /**
     * 记录镜像路径
     */
    static public void saveAddSpectrogramPath(List<String> paths) {
        // LocalCache holds strings, so the list is serialized to JSON here and parsed back by
        // getAddSpectrogramPath.
        String json = ObjectToJsonStringUtils.stringArrayToJson(paths);
        LogE("saveAddSpectrogramPath path json" + json);
        LocalCache.putString("SAVE_ADD_SPECTORGRAM_DATA", json);
    }

    /**
     * 获取镜像路径
     */
    static public List<String> getAddSpectrogramPath() {
        List<String> pathList = new ArrayList<>();
        try {
            String json = LocalCache.getString("SAVE_ADD_SPECTORGRAM_DATA", "");

            LogE("getAddSpectrogramPath path List" + json);
            // If parsing throws, or returns null so that addAll throws, the exception is caught
            // before anything is added; callers always get a non-null list, empty in those cases.
            pathList.addAll(JsonStringToObjectUtils.jsonStringToStringList(json));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pathList;
    }

    /**
     * 记录上次最后的登录用户名
     */
    static public void saveLastLoginUserName(String userName) {
        LocalCache.putString("LAST_LOGIN_USER_NAME_DATA", userName);
    }

    /**
     * 获取上次最后的登录用户名
     */
    static public String getLastLoginUserName() {
        String userName = LocalCache.getString("LAST_LOGIN_USER_NAME_DATA", "");
        return userName;
    }


    static public void saveDarkCurrent(float[] darkCurrent) {
        // Serialized as a JSON array of floats and read back by getDarkCurrent through GsonUtils.
        String json = ObjectToJsonStringUtils.floatArrayToJson(darkCurrent);
        LogE("saveAddSpectrogramPath path json" + json);
        LocalCache.putString("SAVE_DARK_CURRENT_DATA", json);
    }

    static public float[] getDarkCurrent() {

        float[] darkCurrent = new float[0];
        try {
            String json = LocalCache.getString("SAVE_DARK_CURRENT_DATA", "");
            darkCurrent = GsonUtils.parserJsonArrayToFloat(json);
            // The result is never null: a null parse result or any exception leaves a zero-length
            // array, so callers should check the length before indexing.
            if (darkCurrent == null) {
                darkCurrent = new float[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return darkCurrent;
    }

    static public void setIsSimpleModule(boolean simpleModule) {

        LocalCache.putBoolean("IS_SIMPLE_DETECT_MODULE", simpleModule);

    }

    static public boolean getIsSimpleModule() {

        // The simple detection module and the warning sound both default to off, while the
        // baseline flag below defaults to on.
        return LocalCache.getBoolean("IS_SIMPLE_DETECT_MODULE", false);

    }

    static public void setIsPlayWaringSound(boolean IsPlayWaringSound) {

        LocalCache.putBoolean("IsPlayWaringSound", IsPlayWaringSound);

    }

    static public boolean getIsPlayWaringSound() {

        return LocalCache.getBoolean("IsPlayWaringSound", false);

    }

    static public void setBaseline(boolean baseline) {

        LocalCache.putBoolean("BASELINE", baseline);

    }

    static public boolean getBaseline() {

        return LocalCache.getBoolean("BASELINE", true);

    }

    public static void setDeviceName(String DeviceName) {
        LocalCache.putString("DEVICE_NAME", DeviceName);
    }

    public static String getDeviceName() {
        // The resource string is fetched through AppContext on every call, even when a name is
        // saved, because Java evaluates the default argument before LocalCache looks up the key.
        return LocalCache.getString("DEVICE_NAME", AppContext.getInstance().getString(R.string.desc_product));
    }

    public static void setDeHQIThreshould(int deHQIThreshould) {
        LocalCache.putInt("deHQIThreshould", deHQIThreshould);
    }

    public static int getDeHQIThreshould() {
        // Defaults are 40 here and 30 for the line dot threshold; setters store any int without a
        // range check.
        return LocalCache.getInt("deHQIThreshould", 40);
    }

    public static void setLineDotThreshould(int lineDotThreshould) {
        LocalCache.putInt("lineDotThreshould", lineDotThreshould);
    }

    public static int getLineDotThreshould() {
        return LocalCache.getInt("lineDotThreshould", 30);
    }

    public static void setLocalKey(String localKey) {
        LocalCache.putString("SET_LOCAL_KEY", localKey);
    }

    public static String getLocalKey() {

        // The default local key is the string GMT.
        return LocalCache.getString("SET_LOCAL_KEY", "GMT");
    }

    public static void setIsNetAutoTime(boolean isNetAutoTime) {
        LocalCache.putBoolean("IS_NET_AUTO_SET_TIME", isNetAutoTime);
    }

    public static boolean getIsNetAutoTime() {

        // Network time sync defaults to on.
        return LocalCache.getBoolean("IS_NET_AUTO_SET_TIME", true);
    }

    public static void setPower(int power) {
        LocalCache.putInt("SETPOWER", power);
    }

    public static int getPower() {

        // Power defaults to 50 and integral time to 1000; like the thresholds, these setters store
        // any int unchecked.
        return LocalCache.getInt("SETPOWER", 50);
    }

    /**
     * Package-private helpers that route messages to LogUtils under this class's TAG.
     */
    static void LogE(String e) {
        LogUtils.LogE(TAG, e);
    }

    static void LogD(String d) {
        LogUtils.LogD(TAG, d);
    }

    public static void setIntegralTime(int integralTime) {
        LocalCache.putInt("integralTime", integralTime);
    }

    public static int getIntegralTime() {

        return LocalCache.getInt("integralTime", 1000);
    }
}
