/*
 * Maintains the app's encrypted SQLCipher database files: it makes sure the base CAS database
 * directory exists, imports a material library from external database files, and upgrades the
 * local CAS and device databases one version at a time. The import reads every external file into
 * in-memory lists first. Only after all of them are read does it delete the locally stored
 * standard data through the DAO classes and save the merged lists, reporting each stage to an
 * optional CopyDBListener. Each upgrade method opens its database, compares the stored version
 * with a fixed target, and runs the step for each later version that has one. The methods share
 * only the log tag and the key from CXAESUtil.getHex().
 */
package com.zentevel.lxm.atr1600.utils;

import android.database.Cursor;
import android.util.Log;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumns;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumnsHqi;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData;
import com.zentevel.lxm.atr1600.constants.FilePathConstant;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao;
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao;
import com.zentevel.lxm.atr1600.dbflow.DBupdateStep;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库更新工具类
 */
public class DBUtils {
    /**
     * Log tag used by every method in this class; it holds the simple class name.
     */
    static String TAG = DBUtils.class.getSimpleName();


    /**
     * 保存基础数据库
     */
    public static void saveDefaultDB() {
        try {
            String path = FilePathConstant.BASE_DATABASE_CAS_PATH;
            File file = new File(path);
            // An existing base database is left as it is, so later calls return here and do no
            // further work.
            if (file.exists()) {
                LogUtils.LogE(TAG, file.getAbsolutePath() + "已存在");
                return;
            }
            LogUtils.LogE(TAG, "saveDefaultDB: " + path + " no exists");
            File parentFile = file.getParentFile();
            LogUtils.LogE(TAG, "saveDefaultDB parentFile: " + parentFile.getAbsolutePath());
            // Creates every missing directory above the database file so the file can later be
            // written there.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            boolean result = false;

            try {
                LogUtils.LogE(TAG, "copyFileFromRaw ret:" + result);
            } catch (Exception e) {
                LogUtils.LogE(TAG, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //导入第三方CAS数据库，导入物质基本信息、波形信息、特殊曲线（即可导入）
    public static boolean copyOtherDBLibraryDataFun(List<String> fileNames, StringBuffer sb, DBUtils.CopyDBListener copyDBListener) throws Exception {
        // For each name in fileNames, opens INPUT_DATABASE_PATH plus that name with the CXAESUtil
        // key and copies three tables into the lists below. If a table has no rows, a localized
        // message is appended to sb and false is returned before any local data is touched. If the
        // wave or columns query throws, false is returned with nothing added to sb. An empty
        // fileNames skips reading entirely, so the local standard data is still deleted, empty
        // lists are saved and the method returns true.
        LogUtils.LogE(TAG, "copyOtherDBLibraryDataFun file name: " + FilePathConstant.INPUT_DATABASE_PATH);
        // The three lists collect rows across all files, so rows from several files are merged
        // into one save at the end.
        List<CasMaterialInfo> casMaterialInfoList = new ArrayList<>();//物质基本信息列表
        List<CasMaterialWaveData> casMaterialWaveDataList = new ArrayList<>();//物质波形列表
        List<CasMaterialInfoColumns> casMaterialInfoColumnsList = new ArrayList<>();//特殊值
        long startTime = System.currentTimeMillis();

        if (fileNames.size() > 0) {//循环拷贝外部数据库，拷贝特征值与物质特征值
            for (int j = 0; j < fileNames.size(); j++) {
                String fileName = fileNames.get(j);
                LogUtils.LogE(TAG, "db getPath:" + FilePathConstant.INPUT_DATABASE_PATH + fileName);
                // openOrCreateDatabase creates an empty file if the name does not exist. Its
                // missing tables then fail the query or leave the cursor empty, and both cases end
                // in false.
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(FilePathConstant.INPUT_DATABASE_PATH + fileName, "" + CXAESUtil.getHex(), null);

                Cursor cursorCasMaterialInfo = db.query("CasMaterialInfo",
                        null, null, null, null, null, null);
                // moveToFirst returns false for an empty table, which leads to the hashcode error
                // branch below instead of reading any rows.
                if (cursorCasMaterialInfo != null && cursorCasMaterialInfo.moveToFirst()) {
                    LogUtils.LogE(TAG, "CasMaterialInfo size:" + cursorCasMaterialInfo.getCount());
                    // Column positions are looked up once per table, so the loop reads cells by
                    // index and never searches for names inside it.
                    int isStandardDataI = cursorCasMaterialInfo.getColumnIndex("isStandardData");
                    int versionI = cursorCasMaterialInfo.getColumnIndex("version");
                    int casI = cursorCasMaterialInfo.getColumnIndex("cas");
                    int nameI = cursorCasMaterialInfo.getColumnIndex("namecn");
                    int materialTypeI = cursorCasMaterialInfo.getColumnIndex("materialType");
                    int specificInfoI = cursorCasMaterialInfo.getColumnIndex("specificInfo");
                    // Rows are visited by absolute position. If moveToPosition fails, the loop
                    // stops and keeps the rows read so far.
                    for (int i = 0; i < cursorCasMaterialInfo.getCount(); i++) {//索引
                        CasMaterialInfo casMaterialInfo = new CasMaterialInfo();
                        if (cursorCasMaterialInfo.moveToPosition(i)) {
                            casMaterialInfo.setIsStandardData(cursorCasMaterialInfo.getInt(isStandardDataI));
                            casMaterialInfo.setVersion(cursorCasMaterialInfo.getInt(versionI));
                            casMaterialInfo.setCas(cursorCasMaterialInfo.getString(casI));
                            // The name, type and info texts pass through
                            // jsonSpecialStringReversal, while the wave table's strings below are
                            // stored exactly as read.
                            casMaterialInfo.setName("" + StringUtils.jsonSpecialStringReversal(cursorCasMaterialInfo.getString(nameI)));
                            String materialType = cursorCasMaterialInfo.getString(materialTypeI);//物质类型
                            String specificInfo = cursorCasMaterialInfo.getString(specificInfoI);//物质信息
                            casMaterialInfo.setMaterialType(StringUtils.jsonSpecialStringReversal(materialType));
                            casMaterialInfo.setSpecificInfo(StringUtils.jsonSpecialStringReversal(specificInfo));
                            casMaterialInfoList.add(casMaterialInfo);
                        } else {
                            LogUtils.LogE(TAG, "break i :" + i);
                            break;
                        }
                    }
                    cursorCasMaterialInfo.close();
                    // For a second or later file, this time counts from the reset made for the
                    // previous file's columns table, not from the start of this file.
                    LogUtils.LogE(TAG, "CasMaterialInfo end, 花费时间：" + (System.currentTimeMillis() - startTime));

                    Cursor cursorCasMaterialWaveData;
                    startTime = System.currentTimeMillis();
                    try {
                        // A failed query here returns false without adding a message to sb, unlike
                        // the empty-table branches.
                        cursorCasMaterialWaveData = db.query("CasMaterialWaveData",
                                null, null, null, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    if (cursorCasMaterialWaveData != null && cursorCasMaterialWaveData.moveToFirst()) {
                        LogUtils.LogE(TAG, "cursorCasMaterialWaveData size:" + cursorCasMaterialWaveData.getCount());
                        // The index variables are reused because this table's column positions
                        // differ from the info table's.
                        isStandardDataI = cursorCasMaterialWaveData.getColumnIndex("isStandardData");
                        versionI = cursorCasMaterialWaveData.getColumnIndex("version");
                        casI = cursorCasMaterialWaveData.getColumnIndex("cas");
                        int namecnI = cursorCasMaterialWaveData.getColumnIndex("namecn");
                        int keyPointJsonI = cursorCasMaterialWaveData.getColumnIndex("keyPointJson");
                        int dataI = cursorCasMaterialWaveData.getColumnIndex("data");
                        for (int i = 0; i < cursorCasMaterialWaveData.getCount(); i++) {//索引
                            CasMaterialWaveData casMaterialWaveData = new CasMaterialWaveData();
                            if (cursorCasMaterialWaveData.moveToPosition(i)) {
                                casMaterialWaveData.setIsStandardData(cursorCasMaterialWaveData.getInt(isStandardDataI));
                                casMaterialWaveData.setVersion(cursorCasMaterialWaveData.getInt(versionI));
                                casMaterialWaveData.setCas(cursorCasMaterialWaveData.getString(casI));
                                casMaterialWaveData.setNamecn(cursorCasMaterialWaveData.getString(namecnI));
                                casMaterialWaveData.setKeyPointJson(cursorCasMaterialWaveData.getString(keyPointJsonI));
                                casMaterialWaveData.setData(cursorCasMaterialWaveData.getString(dataI));
                                casMaterialWaveDataList.add(casMaterialWaveData);
                            } else {
                                LogUtils.LogE(TAG, "break i :" + i);
                                break;
                            }
                        }
                        cursorCasMaterialWaveData.close();
                        LogUtils.LogE(TAG, "CasMaterialInfo wave end, 花费时间："
                                + (System.currentTimeMillis() - startTime));

                        Cursor cursorCasMaterialInfoColumns;
                        startTime = System.currentTimeMillis();
                        try {
                            cursorCasMaterialInfoColumns = db.query("CasMaterialInfoColumns",
                                    null, null, null, null, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.LogE(TAG, "读取CasMaterialInfoColumns失败");
                            return false;
                        }

                        if (cursorCasMaterialInfoColumns != null && cursorCasMaterialInfoColumns.moveToFirst()) {
                            LogUtils.LogE(TAG, "casMaterialInfoColumnsList size:" + cursorCasMaterialInfoColumns.getCount());
                            int casmaterialTypeStrI = cursorCasMaterialInfoColumns.getColumnIndex("casmaterialTypeStr");
                            int specificColumnsI = cursorCasMaterialInfoColumns.getColumnIndex("specificColumns");
                            for (int i = 0; i < cursorCasMaterialInfoColumns.getCount(); i++) {//索引
                                CasMaterialInfoColumns casMaterialInfoColumns = new CasMaterialInfoColumns();
                                CasMaterialInfoColumnsHqi casMaterialInfoColumnsHqi = new CasMaterialInfoColumnsHqi();
                                if (cursorCasMaterialInfoColumns.moveToPosition(i)) {
                                    casMaterialInfoColumns.setCasmaterialTypeStr(StringUtils.jsonSpecialStringReversal(cursorCasMaterialInfoColumns.getString(casmaterialTypeStrI)));
                                    casMaterialInfoColumns.setSpecificColumns(StringUtils.jsonSpecialStringReversal(cursorCasMaterialInfoColumns.getString(specificColumnsI)));
                                    casMaterialInfoColumnsList.add(casMaterialInfoColumns);
                                } else {
                                    LogUtils.LogE(TAG, "break i :" + i);
                                    break;
                                }
                            }
                            cursorCasMaterialInfoColumns.close();
                            // The source database is closed only here, after all three of its
                            // tables have been read.
                            db.close();
                        } else {
                            sb.append(AppContext.getInstance().getString(R.string.DBUtils_err_CasMaterialInfoColumnserr));
                            return false;
                        }
                    } else {
                        sb.append(AppContext.getInstance().getString(R.string.DBUtils_err_wavehashcodeerr));
                        return false;
                    }
                } else {
                    // Each error branch appends one localized reason to sb so the caller can show
                    // why the import stopped.
                    sb.append(AppContext.getInstance().getString(R.string.DBUtils_err_hashcodeerr));
                    return false;
                }
            }
        }

        //数据操作
        if (copyDBListener != null)
            copyDBListener.update(0, AppContext.getInstance().getString(R.string.dbutils_delete_old_data));
        // Deletion starts only after every file has been read. The boolean results of these four
        // calls only go to the log, and the method continues whatever they are.
        boolean ret1 = CasMaterialInfoDao.removeIsStandardDataCasMaterialInfo();
        LogUtils.LogE(TAG, "CasMaterialInfoDao.removeIsStandardDataCasMaterialInfo: " + ret1);
        boolean ret2 = CasMaterialWaveDataDao.removeIsStandardDataHashCodeBean();
        LogUtils.LogE(TAG, "CasMaterialWaveDataDao.removeIsStandardDataCasMaterialInfo: " + ret2);
        boolean ret3 = CasMaterialWaveDataHqiDao.removeIsStandardDataHashCodeBean();
        LogUtils.LogE(TAG, "CasMaterialWaveDataHqiDao.removeIsStandardDataCasMaterialData: " + ret3);
        boolean ret4 = CasMaterialInfoColumnsDao.deleteAll();
        LogUtils.LogE(TAG, "CasMaterialInfoColumnsDao.deleteAll: " + ret4);
        if (copyDBListener != null)
            copyDBListener.update(0, AppContext.getInstance().getString(R.string.dbutils_build_material_info));

        startTime = System.currentTimeMillis();
        // The merged info list from all files is saved in one call. The timing log covers only
        // this save.
        CasMaterialInfoDao.saveCasMaterialInfoList(casMaterialInfoList);
        LogUtils.LogE(TAG, "建立物质信息 end, 花费时间：" + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        if (copyDBListener != null)
            copyDBListener.update(0, AppContext.getInstance().getString(R.string.dbutils_build_material_wave));
        CasMaterialWaveDataDao.saveCasMaterialWaveDataList(casMaterialWaveDataList);
        LogUtils.LogE(TAG, "建立物质谱图 end, 花费时间：" + (System.currentTimeMillis() - startTime));

        CasMaterialInfoColumnsDao.deleteAll();
        // The columns table is replaced as a whole: it is emptied, then the merged list is saved.
        CasMaterialInfoColumnsDao.saveCasCasMaterialInfoColumns(casMaterialInfoColumnsList);
        // Returns true once the saves are issued; the DAO calls give no result here that could
        // change it.
        return true;
    }


    //循环升级升级CasMaterial数据库
    public static void loopUpgradeLocalCasMaterialDB() {
        SQLiteDatabase db = null;
        try {
            // SQLCipher needs its native libraries loaded before any database can be opened.
            SQLiteDatabase.loadLibs(AppContext.getInstance());
            // A new file starts at version 0, so the loop below then visits versions 1 to 4 and
            // runs only case 3.
            db = SQLiteDatabase.openOrCreateDatabase(FilePathConstant.BASE_DATABASE_CAS_PATH,
                    "" + CXAESUtil.getHex(), null);
            int _localDBVersion = db.getVersion();
            int DB_VERSION = 4;
            Log.e(TAG, "initDB _localDBVersion: " + _localDBVersion);
            Log.e(TAG, "DBFlowDBBase VERSION: " + DB_VERSION);

            // Returning here still runs the finally block, so the database is closed on this path
            // too.
            if (_localDBVersion == DB_VERSION) {
                LogUtils.LogE(TAG, "loopUpgradeLocalCasMaterialDB" + "不需要升级版本");
                return;
            }

            // Walks every version after the stored one up to 4. Case i runs the step that brings
            // the database to version i, and versions without a case have no step. If the stored
            // version is already above 4, the loop does not run.
            for (int i = _localDBVersion + 1; i <= DB_VERSION; i++) {//逐个版本依次升级
                switch (i) {
                    case 3:
                        LogUtils.LogE(TAG, "loopUpgradeLocalCasMaterialDB");
                        DBupdateStep.upDateCasMaterialVersion2To3(db);
                        break;
                }
            }
        } catch (Exception e) {
            // An exception from a step is printed and swallowed. The steps after it in the loop do
            // not run, and the caller sees no error.
            e.printStackTrace();
        } finally {
            // Closes the database on every path: early return, finished loop or caught exception.
            if (null != db) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //循环升级升级升级Device数据库
    public static void loopUpgradeLocalDeviceDB() {
        SQLiteDatabase db = null;
        try {
            SQLiteDatabase.loadLibs(AppContext.getInstance());
            // Opens the device database at DEVICE_DATABASE_PATH with the same key source as the
            // CAS database.
            db = SQLiteDatabase.openOrCreateDatabase(FilePathConstant.DEVICE_DATABASE_PATH,
                    "" + CXAESUtil.getHex(), null);
            int _localDBVersion = db.getVersion();
            // Target version for the device database. Versions 1 to 3 and 6 have no step, so
            // reaching them changes nothing.
            int DB_VERSION = 7;
            Log.e(TAG, "initDB _localDBVersion: " + _localDBVersion);
            Log.e(TAG, "DBFlowDBBase VERSION: " + DB_VERSION);

            if (_localDBVersion == DB_VERSION) {
                LogUtils.LogE(TAG, "loopUpgradeLocalDeviceDB" + "不需要升级版本");
                return;
            }

            // Example: a stored version of 3 runs cases 4, 5 and 7 in that order, with 6 skipped.
            // A stored version of 5 runs only case 7.
            for (int i = _localDBVersion + 1; i <= DB_VERSION; i++) {//逐个版本依次升级
                switch (i) {
                    case 4:
                        DBupdateStep.upDateVersion3To4(db);
                        break;
                    case 5:
                        DBupdateStep.upDateVersion4To5(db);
                        break;
                    case 7:
                        LogUtils.LogE(TAG, "upDateDeviceVersion6To7");
                        DBupdateStep.upDateDeviceVersion6To7(db);
                        break;
                }
            }
        } catch (Exception e) {
            // As in the CAS upgrade, a failing step stops the remaining steps and the error is
            // only printed.
            e.printStackTrace();
        } finally {
            if (null != db) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class lifeThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }

    /**
     * Callback for import progress. In this class num is always 0 and message is the localized
     * text for the stage about to start.
     */
    public interface CopyDBListener {
        public void update(int num, String message);
    }
}
