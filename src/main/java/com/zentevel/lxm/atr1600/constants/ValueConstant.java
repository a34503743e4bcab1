/*
 * Shared constants for the app: integer mode and state codes, serial device paths, hardware-model
 * limits, timing values, progress percentages and UI defaults. Fields declared static final with a
 * literal are compile-time constants and are copied into the code that reads them. Reading any
 * other field, such as MAX_SHIFT or a mutable default, initializes the class, and that runs
 * AppContext.getInstance().getString(...) for the two resource-backed strings. AppContext must
 * therefore already return a usable context at that point. The non-final fields can be reassigned
 * by any code, so readers see the value most recently stored there, not the default shown.
 */
package com.zentevel.lxm.atr1600.constants;

import android.graphics.Color;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;

/**
 * DEFAULT_SHIFT lists offsets by growing size, from 0 up to 4 in either direction, and its largest
 * size equals MAX_SHIFT. The sign order flips at 3, where -3 comes before 3.
 */
public class ValueConstant {
    /**
     * The three detection modes are distinct codes 0, 1 and 2, so code that stores or compares
     * them must use these values.
     */
    public static final int FAST_DETECT = 0;
    public static final int EXACT_DETECT = 1;
    public static final int MORE_EXACT_DETECT = 2;

    /**
     * This array holds the same six paths as MAIN_BOARD_SERIAL_POINT through
     * MAIN_BOARD_SERIAL_POINT6, but ttySAC3 is third here and last there, so a path change has to
     * be made in both places.
     */
    public static final String[] MAINBOARD_SERIAL_ARRAY = {"/dev/ttyMT2", "/dev/ttySAC1", "/dev/ttySAC3", "/dev/ttyS0",
            "/dev/ttyS1", "/dev/ttyS2"};

    public static final String CHEAT_PASSWORD = "<cheat-password>";
    /**
     * This is resolved once, when the class initializes, so it keeps the language that was active
     * then and does not follow a later locale change.
     */
    public static final String ERR_DETECT_NAME = AppContext.getInstance().getString(R.string.desc_Unknown_substance);

    /***
     * 偏移量数组
     */
    public static final int[] DEFAULT_SHIFT = {0, 1, -1, 2, -2, -3, 3, -4, 4};
    /***
     * 最大偏移量
     */
    public static int MAX_SHIFT = 4;
    /***
     * （足够大功率）
     */
    public static int AUTO_INTERIAL_TIME_MAX_POWER = 15 * 1000;
    /**
     * It equals Manual_SET_MAX_POWER_LASER (100), while the 6600 model's limit is 500.
     */
    public static int DEFAULT_SET_MAX_POWER_LASER = 100;
    /***
     * 重置密码的密码长度限制
     */
    public static int MAX_PASSWORD_LENGTH = 20;
    /**
     * The standard-material codes (0, 1, 2) and the danger-material codes (0, 1, 2) overlap, so a
     * value is only meaningful when compared against its own group.
     */
    public static final int ADD_MATERIAL_MAX_SCAN_NUMBER = 1;
    public static final int NO_STANDARD_MATERIAL = 0;
    public static final int STANDARD_MATERIAL = 1;
    public static final int ALL_STANDARD_MATERIAL = 2;
    public static final int COMMOM_MATERIAL = 0;
    public static final int DANGER_MATERIAL = 1;
    public static final int SUPPORT_DANGER_MATERIAL = 2;

    /**
     * The roles run 0, 1, 2, and GOD_ROLE sits apart at 101, so it can never be confused with
     * those three.
     */
    public static final int COMMOM_ROLE = 0;
    public static final int ADMIN_ROLE = 1;
    public static final int SUPPORT_ADMIN_ROLE = 2;
    public static final int GOD_ROLE = 101;
    //管理员权限
    public static final String USER_NAME = "admin";
    public static final String USER_PASSWORD = "<admin-password>";
    //服务管理员权限
    public static final String SUPPORT_USER_NAME = "supportAdmin";
    public static final String SUPPORT_USER_PASSWORD = "<support-password>";

    /**
     * Color.RED is opaque red (0xFFFF0000).
     */
    public static int DEFAULT_CHART_LINE_COLOR_RED = Color.RED;

    public static String SHOW_DETECT_INFO_FRAGMENT_INIT = "SHOW_DETECT_INFO_FRAGMENT_INIT";
    public static String SHOW_DETECT_INFO_FRAGMENT_NO_DATA_CAS = "SHOW_DETECT_INFO_FRAGMENT_NO_DATA_CAS";

    public static String NONA_MESSAGE = "N/A";

    /***
     * （默认采集0-2047）
     */
    public static int CHARTS_LIST_SHOW_FRAGMENT_START_ARRY_INDEX = 0;
    /**
     * The inclusive range 0..2047 covers 2047 - 0 + 1 = 2048 points, the same as
     * DEFULT_3000_CCD_LENGTH.
     */
    public static int CHARTS_LIST_SHOW_FRAGMENT_END_ARRY_INDEX = 2047;

    public static final String MAIN_BOARD_SERIAL_TYPE_USB = "MAIN_BOARD_SERIAL_TYPE_USB";
    public static final String MAIN_BOARD_SERIAL_TYPE_SERIAL = "MAIN_BOARD_SERIAL_TYPE_SERIAL";

    public static String OTHER_MATERIAL_TYPE = AppContext.getInstance().getString(R.string.desc_other_material);
    /***没有上一个选择的取材类型的时候存入 */
    public static String OTHER_MATERIAL_TYPE_KEY = "OTHER_MATERIAL_TYPE_KEY";
    /***
     * 主引擎CCD 默认长度512
     */
    public static final int DEFULT_CCD_LENGTH = 512;
    /**
     * DEFULT_CCD_LENGTH and the 8217 length are both 512, the 3000 length is 2048, and the 3648
     * length is 3648.
     */
    public static final int DEFULT_8217_CCD_LENGTH = 512;
    public static final int DEFULT_3000_CCD_LENGTH = 2048;

    public static final int DEFULT_3648_CCD_LENGTH = 3648;

    public static final String GPS_SERIAL_POINT = "/dev/ttySAC2";
    /**
     * Points 1 to 6 hold the same paths as MAINBOARD_SERIAL_ARRAY. The GPS and power ports are
     * separate devices and are not in that array.
     */
    public static final String MAIN_BOARD_SERIAL_POINT = "/dev/ttyMT2";
    public static final String MAIN_BOARD_SERIAL_POINT2 = "/dev/ttySAC1";
    public static final String MAIN_BOARD_SERIAL_POINT3 = "/dev/ttyS0";
    public static final String MAIN_BOARD_SERIAL_POINT4 = "/dev/ttyS1";
    public static final String MAIN_BOARD_SERIAL_POINT5 = "/dev/ttyS2";
    public static final String MAIN_BOARD_SERIAL_POINT6 = "/dev/ttySAC3";
    //power
    public static final String POWER_SERIAL_POINT = "/dev/ttyMT3";

    public static final int MAX_CALIBRATION_LEN = 4;
    /**
     * 弹出框默认显示的混合物条目
     */
    public static final int MIXTURE_MAX_SHOW_INFO = 3;

    /***
     * 默认自动连续采集中间间隔时间
     */
    public static final int AUTO_INTERAL_TIME = 0;
    /***
     * 默认手动设置积分时间时间 */
    public static final int MANUAL_INTERAL_TIME = 1;
    /***
     * 最大积分时间
     */
    public static final int Manual_SET_MAX_INTEGER_TIME = 60000;
    //60000
    public static int DEFULT_MAX_AUTO_INTERAL_TIME = 60 * 1000;
    /**
     * 120 * 1000 = 120000, twice the 3000 value. The mutable default DEFULT_MAX_AUTO_INTERAL_TIME
     * starts equal to the 3000 value.
     */
    public static final int DEFULT_8217_CCD_MAX_AUTO_INTERAL_TIME = 120 * 1000;
    public static final int DEFULT_3000_CCD_MAX_AUTO_INTERAL_TIME = 60 * 1000;

    public static final int Manual_SET_MAX_POWER_LASER = 100;
    public static final int SET_MAX_POWER_LASER_6600 = 500;

    public static final int LINEAR_SPLINE_6500 = 6500;
    public static final int LINEAR_SPLINE_6600 = 6600;
    public static int PULL_GPIO_VALUE = 77;
    public static int PULL_GPIO_VALUE2 = 127;


    public static int MAX_RE_SEND_COMMOND_NUMBER = 5;
    public static int RE_SEND_COMMOND_SLEEP_TIME = 200;

    public static int DEFULT_512_CCD_WAIT_TIME = 15000;

    //关闭激光器GPIO的等待时间
    public static int WAIT_CLOSE_GPIO_TIME = 5 * 60000;
    /**
     * 5 * 60000 = 300000 for WAIT_CLOSE_GPIO_TIME, 60000 * 60 = 3600000 here, and 110 * 60000 =
     * 6600000 for WAIT_OPEN_GPIO_TIME.
     */
    public static int WAIT_CLOSE_GPIO_TIME_RE = 60000 * 60;

    //    开启激光器GPIO的等待时间
    public static int WAIT_OPEN_GPIO_TIME = 110 * 60000;


    /**
     * GPS mode codes: 0 turns GPS off, 1 turns it on, and 2 selects BeiDou.
     */
    public static final int CLOSE_GPS = 0;
    public static final int OPEN_GPS = 1;
    public static final int OPEN_BEIDOU = 2;


    /***
     *荧光点成片的阈值
     */
    public static int DEFAULT_LSNR_THRESHOLD = 20;
    public static int DEFAULT_INTERVAL_WAVENUMBER = 3;
    public static int DEFAULT_READ_CCD_LEN = 5;
    public static boolean IS_NEED_REMOVE_2700 = true;
    public static int WAVE_NUMBER_BOUND_2500 = 2500;
    public static int WAVE_NUMBER_BOUND_2700 = 2700;

    /**
     * The start and end bounds are both 0 by default.
     */
    public static int CCDTemp_START = 0;
    public static int CCDTemp_END = 0;
    //激光器波长为785时的CCD温度

    public static int CCDTemp_785 = 5;

    /***
     * 默认一次取材多次扫描？
     */
    public static boolean isNeed_Multiple = true;
    /**
     * With isNeed_Multiple true and the count at 1, a single capture is the default.
     */
    public static int need_Multiple_count = 1;

    public static String DEFALUE_KEY = "CHANGEME";
    public static String DEFALUE_IV = "CHANGEME";

    /**
     * These are literal Chinese strings, not resources, so unlike ERR_DETECT_NAME they do not
     * change with the app language.
     */
    public static final String DETECT_SUBSTANCE_DESC = "纯净物";
    public static final String DETECT_MIXTURE_DESC = "混合物";

    /**
     * In this pair 0 means a resend is needed and 1 means it is not. The baseline and smooth
     * switches follow the same pattern, with 0 for open and 1 for close, so compare against these
     * constants instead of treating the value as a boolean.
     */
    public static int NEED_TO_RESER_SEND_SERVER = 0;
    public static int NO_NEED_TO_RESER_SEND_SERVER = 1;



    //拟合的时候截取的最大值
    public static int ATR6500_CUT_DATA_LENGTH = 3300;
    /**
     * Each cut length stays below its line end index: 3500 - 3300 = 200 for the 6500, and 2400 -
     * 2100 = 300 for the 6600.
     */
    public static int ATR6600_CUT_DATA_LENGTH = 2100;

    public static int ATR6500_LINE_END_INDEX = 3500;
    public static int ATR6600_LINE_END_INDEX = 2400;

    /**
     * These are type codes, not lengths: 1 marks the 2048 sensor and 2 marks the 512 one.
     */
    public static final int CCD_TYPE_2048 = 1;
    public static final int CCD_TYPE_512 = 2;

    public static final  int BASELINE_CORRECTION_SWITCH_OPEN = 0;
    public static final  int BASELINE_CORRECTION_SWITCH_CLOSE = 1;

    public static final  int SMOOTH_SWITCH_OPEN = 0;
    public static final  int SMOOTH_SWITCH_CLOSE = 1;
    /**
     * 采样子线程任务进度
     */
    public static final int DETECT_PROGRESS_START = 0;
    /**
     * The progress steps only increase (0, 10, 20, 30, 40, 55, 68, 80, 100), so a progress bar fed
     * these values never moves backwards.
     */
    public static final int DETECT_PROGRESS_WAIT_DELAY_SCAN_TIME_SUCCESS = 10;
    public static final int DETECT_PROGRESS_OPEN_SERIAL_SUCCESS = 20;
    public static final int DETECT_PROGRESS_INTEGRALTIME_SUCCESS = 30;
    public static final int DETECT_PROGRESS_START_ADRK_CURRENT_SUCCESS = 40;
    public static final int DETECT_PROGRESS_START_LASER_SCANNING_SUCCESS = 55;
    public static final int DETECT_PROGRESS_READ_CCD_DATA_SUCCESS = 68;
    public static final int DETECT_PROGRESS_DETECT_SUCCESS = 80;
    public static final int DETECT_PROGRESS_MATCH_SUCCESS = 100;


    public static final long DEFAULT_SELECT_PHOTO_INTERVAL_TIME = 120000;
    public static final int DEFAULT_SELECT_PHOTO_MAX_NUMBER = 5;
    /**
     * The suffix includes the leading dot, so it is appended directly to a base name.
     */
    public static final String DEFAULT_SELECT_PHOTO_SAVE_SUFFIX = ".jpeg";

    public static final int AUTO_PHOTO = 0;
    public static final int MANUAL_PHOTO = 1;
    /**
     * The 8217 and 3000 interval maximums are both 10000. Their first-interval values differ (5000
     * and 1000), and the mutable defaults start at the 3000 values.
     */
    public static final int DEFULT_8217_CCD_AUTO_TIME_INTERVAL_TIME_MAX = 10000;
    public static final int DEFULT_3000_CCD_AUTO_TIME_INTERVAL_TIME_MAX = 10000;
    public static int DEFULT_AUTO_TIME_INTERVAL_TIME_MAX = 10000;

    public static final int DEFULT_8217_CCD_AUTO_TIME_FIRST_INTERVAL_TIME_MAX = 5000;
    public static final int DEFULT_3000_CCD_AUTO_TIME_FIRST_INTERVAL_TIME_MAX = 1000;
    public static int DEFULT_AUTO_INTERVAL_FIRST_TIME = 1000;
    public static final int ATR6520_AUTO_TIME_FIRST_INTERVAL_TIME = 1000;
    public static final int DEFULT_animator_TIME = 100;

    //android 硬件
    public static final int Android_MTK = 1;
    /**
     * The hardware codes start at 1, so 0 matches none of them.
     */
    public static final int Android_MTK_NEW = 2;
    public static final int Android_MX6DQ = 3;
    public static final int Android_AOLI = 4;

    public static final String GOD_EYES = "GOD_EYES";

    /**
     * These are literal display names for the language choices, not localized resources.
     */
    public static final String CHOOSE_CHINSE = "中文";
    public static final String CHOOSE_ENGLISH = "English";

    public static final int CUT_6500_WAVELINE = 5000;
    public static final int CUT_6600_WAVELINE = 3500;

}
