/*
 * Application subclass that, at process start, sets logging, records the phone model type,
 * installs a crash handler and publishes itself as a static singleton. It then creates the storage
 * folders, applies an external device configuration file, registers two DBFlow databases opened
 * through SQLCipherOpenHelperImpl, and initialises OkGo. Much of the app's shared runtime state
 * lives in its public static fields, which other classes read and write directly. The order in
 * onCreate matters: init() must set the singleton before InitDir() and initDB() call
 * getInstance().
 */
package com.zentevel.lxm.atr1600.base;

import android.app.Application;
import android.content.Context;
import android.lhs.IOManager;
import android.location.Location;
import android.support.multidex.MultiDex;

import com.dbflow5.config.DatabaseConfig;
import com.dbflow5.config.FlowConfig;
import com.dbflow5.config.FlowManager;
import com.dbflow5.database.DatabaseCallback;
import com.dbflow5.database.DatabaseWrapper;
import com.lzy.okgo.OkGo;
import com.squareup.leakcanary.LeakCanary;
import com.zentevel.lxm.atr1600.bean.DetectOptionInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.SystemConfigBean;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;
import com.zentevel.lxm.atr1600.dbflow.SQLCipherOpenHelperImpl;
import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryLogUtils;
import com.zentevel.lxm.atr1600.utils.AppException;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.DBUtils;
import com.zentevel.lxm.atr1600.utils.DeviceUtils;
import com.zentevel.lxm.atr1600.utils.FileDatabaseContext;
import com.zentevel.lxm.atr1600.utils.FileUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.MtpUtils;

import java.io.File;

public class AppContext extends Application {
    private static String TAG = "AppContext";

    public static SystemConfigBean systemConfigBean;

    /**
     * Created for each Application instance at construction, unlike the static state around it.
     */
    public IOManager ioManager = new IOManager();

    private static AppContext instance;
    /**
     * Volatile makes a replaced Location or DetectOptionInfo reference visible to other threads at
     * once; changes made inside the current object get no such guarantee. Both start non-null, so
     * readers need no null check before the first update. The location's provider name is the tag
     * "AppContext".
     */
    public static volatile Location curLocation = new Location(TAG);
    public static volatile DetectOptionInfo detectOptionInfo = new DetectOptionInfo();

    /**
     * Text placeholders that stay in place until other code assigns the real serial number and
     * type.
     */
    public static String deviceSNInfo = "N/A";
    public static String deviceTypeInfo = "N/A";
    public static int deviceType = 2;
    public static int androidType = 1;

    public static boolean isInteger = false;
    public static boolean isNeutral = false;
    public static boolean isPolice = false;
    public static boolean isUseTestData = false;
    public static boolean isUsbNewgenerateKeypoint = false;
    public static boolean isspeclogin = false;

    /**
     * Set from the system language in init() and overridable through setIsZh(), so it holds
     * whichever of the two ran last.
     */
    private static boolean isZh;

    public static UserBean curUserBean;

    public static boolean isDebug = false;

    /**
     * Returns null until onCreate has run init().
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The device library log is on only when isDebug is set, while the app log is on in both
        // cases.
        DeviceLibraryLogUtils.setIsShowLog(false);

        LogUtils.setIsShowLog(true);

        if (isDebug) {
            DeviceLibraryLogUtils.setIsShowLog(true);
            LogUtils.setIsShowLog(true);
        }

        androidType = DeviceUtils.getPhoneModelType();
        LogE("androidType:" + androidType);

        // init() stores the singleton, which InitDir() and initDB() read through getInstance();
        // swapping these calls would pass null to MtpUtils and FileDatabaseContext.
        init();
        InitDir();
        initDB();

        initOkGo();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate so classes packed into secondary dex files can load on
        // platforms without native multidex support.
        MultiDex.install(this);
    }

    /**
     * 初始化配置
     */
    public void init() {
        //判断应用程序显示语言(中文、英文)
        isZh = DeviceUtils.isZh(this);

        //当系统出现异常时
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler(getApplicationContext()));

        // Published here rather than at the top of onCreate, so code run from onCreate before
        // init() sees getInstance() return null.
        instance = this;

        if(isDebug) {
            LeakCanary.install(this);
        }
    }

    /**
     * 是否中文
     */
    public static boolean isIsZh() {
        return isZh;
    }

    public static void setIsZh(boolean isZh) {
        AppContext.isZh = isZh;
    }

    /**
     * Creates the root folder and its five subfolders with single-level mkdir, so the parent of
     * ROOTPATH must already exist. If the root is already there, the else branch creates only the
     * subfolders that are missing.
     */
    public static void InitDir() {
        File rootFolder = new File(FilePathConstant.ROOTPATH);
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
            new File(FilePathConstant.DATABASE_PATH).mkdir();
            new File(FilePathConstant.IMAGE_PATH).mkdir();
            new File(FilePathConstant.PDF_PATH).mkdir();
            new File(FilePathConstant.TXTDATA_PATH).mkdir();
            new File(FilePathConstant.INPUT_DATABASE_PATH).mkdir();
        } else { //防止有的目录没有被创建
            //判断数据库文件夹是否被创建
            File DatabsaeFolder = new File(FilePathConstant.DATABASE_PATH);
            if (!DatabsaeFolder.exists()) {
                DatabsaeFolder.mkdir();
            }
            File Picturefolder = new File(FilePathConstant.IMAGE_PATH);
            if (!Picturefolder.exists()) {
                Picturefolder.mkdir();
            }
            File Reportfolder = new File(FilePathConstant.PDF_PATH);
            if (!Reportfolder.exists()) {
                Reportfolder.mkdir();
            }
            File Datatxt = new File(FilePathConstant.TXTDATA_PATH);
            if (!Datatxt.exists()) {
                Datatxt.mkdir();
            }
            File DatabasefolderIN = new File(FilePathConstant.INPUT_DATABASE_PATH);
            if (!DatabasefolderIN.exists()) {
                DatabasefolderIN.mkdir();
            }
        }

        // When the file exists, its JSON values for the main-board, GPS and power serial paths and
        // the main-board comm mode are stored through ConfigUtils; without the file, the stored
        // settings are left unchanged. Any exception stops the remaining steps and is only
        // printed, and startup continues.
        File SoftwareConfigFilefolder = new File(FilePathConstant.EXTERNAL_CONFIG_FILE_PATH);
        if (SoftwareConfigFilefolder.exists()) {
            try {
                String strings = FileUtils.readFile2String(SoftwareConfigFilefolder);
                String mainboardSerial = GsonUtils.getJson(strings, "mainboardSerial");
                String gpsSerial = GsonUtils.getJson(strings, "gpsSerial");
                String powerSerial = GsonUtils.getJson(strings, "powerSerial");
                String comtype = GsonUtils.getJson(strings, "comtype");

                ConfigUtils.saveMainBoardSerialPath(mainboardSerial);
                ConfigUtils.saveGPSBoardSerialPath(gpsSerial);
                ConfigUtils.savePowerBoardSerialPath(powerSerial);
                ConfigUtils.saveMainBoardCommMode(comtype);

                LogUtils.LogE(TAG, "readFile2String:" + strings);
                LogUtils.LogE(TAG, "mainboardserial:" + mainboardSerial);
                LogUtils.LogE(TAG, "gpsSerial:" + gpsSerial);
                LogUtils.LogE(TAG, "comtype:" + comtype);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every start, whether or not folders were just created, using the application
        // that init() stored.
        MtpUtils.scanFileAsync(getInstance(), FilePathConstant.ROOTPATH);
    }

    public static void initDB() {
        File file = new File(FilePathConstant.DATABASE_PATH);
        if (!file.exists()) {
            // Uses mkdirs, unlike InitDir, so missing parent folders are created too.
            file.mkdirs();
        }

        LogUtils.LogE("AppContext", "file name: " + file.getAbsolutePath());

        // Both DBUtils upgrade passes run before FlowManager.init registers the databases below.
        DBUtils.loopUpgradeLocalDeviceDB();
        DBUtils.loopUpgradeLocalCasMaterialDB();

        // Both databases share this one context built on the database folder, and each gets its
        // own SQLCipherOpenHelperImpl from the factory lambda.
        FileDatabaseContext fileDatabaseContext = new FileDatabaseContext(getInstance(), file, false);
        FlowManager.init(new FlowConfig.Builder(fileDatabaseContext)
                .database(DatabaseConfig.builder(CasMaterialDBBase.class, (database, callback) -> new SQLCipherOpenHelperImpl
                        (fileDatabaseContext, database, callback))
                        .databaseName("casmaterialdbbaseC")
                        .build())
                .database(DatabaseConfig.builder(DBFlowDBBase.class, (database, callback) -> new SQLCipherOpenHelperImpl(fileDatabaseContext, database, callback))
                        .databaseName("devicedbC")
                        .helperListener(new DatabaseCallback() {
                            @Override
                            public void onOpen(DatabaseWrapper database) {
                            }

                            @Override
                            public void onCreate(DatabaseWrapper database) {
                            }

                            @Override
                            public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
                                // Only the device database has a callback, and its upgrade hook
                                // just logs the two version numbers; no migration step runs here.
                                AppContext.LogE("old:" + oldVersion);
                                AppContext.LogE("new:" + newVersion);
                            }

                            @Override
                            public void onDowngrade(DatabaseWrapper db, int oldVersion, int newVersion) {
                            }
                        }
                        )
                        .build())
                .build());
    }

    private void initOkGo(){
        OkGo.getInstance().init(this);
    }

    /**
     * Package-private, so classes in this package can log under the AppContext tag.
     */
    static void LogE(String msg) {
        LogUtils.LogE(TAG, msg);
    }

    static void LogD(String msg) {
        LogUtils.LogD(TAG, msg);
    }
}
