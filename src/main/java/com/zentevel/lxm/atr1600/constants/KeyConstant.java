/*
 * Lists the string keys used for SharedPreferences entries and intent extras, plus one int
 * activity request code. Most of the stored key strings match their constant names.
 * IS_PLAY_WARING_SOUND is the exception: its stored key is "IsPlayWaringSound". Renaming a
 * constant is harmless, but editing its string value orphans any data already saved under the old
 * key.
 */
package com.zentevel.lxm.atr1600.constants;

/**
 * SharePreference存储的key值
 */
public class KeyConstant {

    /**
     * 保存有关GPS串口的信息
     */
    public static final String SAVE_GPS_SERIAL_POINT_DATA = "SAVE_GPS_SERIAL_POINT_DATA";
    /**
     * 保存电源串口信息
     */
    public static final String SAVE_POWER_SERIAL_POINT_DATA = "SAVE_POWER_SERIAL_POINT_DATA";
    /**
     * 保存主板串口信息
     */
    public static final String SAVE_MAINBOARD_SERIAL_POINT_DATA = "SAVE_MAINBOARD_SERIAL_POINT_DATA";

    /**
     * 保存暗电流的信息
     */
    public static final String SAVE_DARK_CURRENT_DATA = "SAVE_DARK_CURRENT_DATA";
    /**
     * 波数转像素的换算
     */
    public static final String SAVE_WAVENUMTOPIX_DATA = "SAVE_WAVENUMTOPIX_DATA";
    /**
     * 是否允许自动对钟
     */
    public static final String IS_NET_AUTO_SET_TIME = "IS_NET_AUTO_SET_TIME";
    /**
     * 通讯硬件LIST
     */
    public static final String SAVE_MAINBOARD_MainBoardCommMode_DATA = "SAVE_MAINBOARD_MainBoardCommMode_DATA";

    /**
     * This is a stored key string. Reading and writing code must use this same constant, or they
     * will address different entries.
     */
    public static final String SAVE_ADD_SPECTORGRAM_DATA = "SAVE_ADD_SPECTORGRAM_DATA";
    /**
     * 上次登陆用户
     */
    public static final String LAST_LOGIN_USER_NAME_DATA = "LAST_LOGIN_USER_NAME_DATA";

    public static final String IS_SIMPLE_DETECT_MODULE = "IS_SIMPLE_DETECT_MODULE";

    public static final String SET_LOCAL_KEY = "SET_LOCAL_KEY";
    /**
     * 是否开启检测提示音
     */
    public static final String IS_PLAY_WARING_SOUND = "IsPlayWaringSound";

    /**
     * onActivityResult gets this value back when the photo activity finishes, and can use it to
     * tell that result apart from others.
     */
    public static final int MAIN_TAKE_PHOTO_REQUEST_CODE = 100;
    /**
     * 上一次历史记录中保存的查询数据
     */
    public static final String SAVE_HISTORY_SEARCH_DATA = "SAVE_HISTORY_SEARCH_DATA";
    /**
     * 上次记录的曲线段开始点
     */
    public static final String SAVE_CHARTS_START_INDEX_DATA = "SAVE_CHARTS_START_INDEX_DATA";
    /**
     * 上次记录的曲线段结束点
     */
    public static final String SAVE_CHARTS_END_INDEX_DATA = "SAVE_CHARTS_END_INDEX_DATA";
    /**
     * 上次记录的曲线显示波数点
     */
    public static final String SAVE_CHARTS_WAVE_NUMBER_DATA = "SAVE_CHARTS_WAVE_NUMBER_DATA";

    /**
     * 上一次选中传递的用户数据
     */
    public static final String EXTRAS_USERMANAGERACTIVITY_PUT_USER = "EXTRAS_USERMANAGERACTIVITY_PUT_USER";

    /**
     * Intent extra keys are matched as exact strings, so the code that puts an extra and the code
     * that reads it must both use the constant.
     */
    public static final String EXTRAS_PUT_CAS_DATA = "EXTRAS_PUT_CAS_DATA";

    public static final String EXTRAS_PUT_HASHCODE = "EXTRAS_PUT_HASHCODE";

    public static final String DEVICE_NAME = "DEVICE_NAME";
}
