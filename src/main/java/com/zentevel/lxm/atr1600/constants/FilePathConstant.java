/*
 * Builds every on-device storage path by joining strings onto ROOTPATH. ROOTPATH is read once,
 * when the class loads, from the external storage directory, so later changes to storage are not
 * seen. Folder constants end in "/" so that a file name can be appended directly.
 * INPUT_DATABASE_IMAGE_PATH is the exception: it has no trailing slash.
 */
package com.zentevel.lxm.atr1600.constants;

import android.os.Environment;

/**
 * 主类常量
 */
public class FilePathConstant {

    /**
     * 最外层文件夹名称
     */
    public static final String ROOTPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/ATR1600/";
    /**
     * 动作日志
     */
    public static final String ACTION_NAME = ROOTPATH + "action/";

    /**
     * 错误日志路径
     */
    public static final String CRASH_PATH = ROOTPATH + "CrashReport/";

    /**
     * 存储于cache里
     */
    public static final String MYACACHEFILENAME = ROOTPATH + "MYACACHEFILENAME/";

    /**
     * Appended to MYACACHEFILENAME, so the full path ends in
     * "/ATR1600/MYACACHEFILENAME/config.txt".
     */
    public static final String EXTERNAL_CONFIG_FILE_NAME = "config.txt";
    /**
     * 利用设置界面修改的最新的地址
     */
    public static final String EXTERNAL_CONFIG_FILE_PATH = MYACACHEFILENAME + EXTERNAL_CONFIG_FILE_NAME;

    /**
     * 导入文件夹地址
     */
    public static final String INPUT_DATABASE_PATH = ROOTPATH + "inputdata/";

    /**
     * 导入文件夹图片地址
     */
    public static final String INPUT_DATABASE_IMAGE_PATH = INPUT_DATABASE_PATH + "image";
    /**
     * 数据库文件夹路径
     */
    public static final String DATABASE_PATH = ROOTPATH + "dataC2/";
    /**
     * CAS材料基础数据库文件名称
     */
    public static final String DATABASE_CAS_FILENAME = "casmaterialdbbaseC.db";

    /**
     * CAS材料基础数据库路径
     */
    public static final String BASE_DATABASE_CAS_PATH = DATABASE_PATH + DATABASE_CAS_FILENAME;

    /**
     * This database file sits in the same dataC2 folder as the CAS database. Changing
     * DATABASE_PATH moves both of them.
     */
    public static final String DEVICE_DATABASE_FILENAME = "devicedbC.db";

    public static final String DEVICE_DATABASE_PATH = DATABASE_PATH + DEVICE_DATABASE_FILENAME;

    /**
     * 图片保存路径
     */
    public static final String IMAGE_PATH = ROOTPATH + "image/";

    /**
     * 存放拍照图片
     */
    public static final String IMAGE_TAKE_PHOTO_PATH = IMAGE_PATH + "takePhoto/";

    /**
     * 存放波形图片
     */
    public static final String IMAGE_WAVE_PATH = IMAGE_PATH + "waveImage/";

    /**
     * 存放探测过程中图片
     */
    public static final String IMAGE_PHOTO_PATH = IMAGE_PATH + "photoImage/";
    /**
     * PDF文件夹路径
     */
    public static final String PDF_PATH = ROOTPATH + "pdf/";

    /**
     * Like the other folder constants, this one ends in "/", so a file name can be appended to it
     * directly.
     */
    public static final String TXTDATA_PATH = ROOTPATH + "txt/";
}
