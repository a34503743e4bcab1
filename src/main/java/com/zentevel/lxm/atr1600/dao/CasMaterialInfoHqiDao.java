/*
 * Reads, saves and deletes CasMaterialInfoHqi rows in the same CasMaterialDBBase database that
 * CasMaterialInfoDao uses, with the same set of static operations applied to this table. Readers
 * swallow exceptions and fall back to an empty list or a blank CasMaterialInfoHqi, so no reader
 * returns null. The CAS lookup converts text fields with StringUtils.jsonSpecialStringReversal;
 * the name lookup does not. Single-entry deletion refuses standard entries, then calls the same
 * CasMaterialWaveDataDao.deleteData and uses the same action-log string resource as
 * CasMaterialInfoDao.
 */
package com.zentevel.lxm.atr1600.dao;

import com.dbflow5.config.FlowManager;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.query.Delete;
import com.dbflow5.query.Select;
import com.dbflow5.transaction.ITransaction;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoHqi;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoHqi_Table;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CasMaterialInfoHqiDao {

    /**
     * Tag for LogE and LogD so messages from this table's queries are kept apart from those of
     * CasMaterialInfoDao.
     */
    public static final String TAG = "CasMaterialInfoHqiDao";
    /**
     * 获得所有曲线库 曲线CAS Name
     * @return
     */
    public static List<CasMaterialInfoHqi> getAllCasMaterialInfoHqiData() {
        // Empty default that survives if the query throws, so the caller gets an empty list
        // instead of an exception.
        List<CasMaterialInfoHqi> casMaterialInfoHqis = new ArrayList<>();
        try {
            // Only rows with a non-null namecn and a non-null cas are listed; a row with an empty
            // but non-null value still qualifies.
            casMaterialInfoHqis = new Select().from(CasMaterialInfoHqi.class)
                    .where(CasMaterialInfoHqi_Table.namecn.isNotNull())
                    .and(CasMaterialInfoHqi_Table.cas.isNotNull())
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces a null query result with a fresh empty list, so the method never returns null.
        return casMaterialInfoHqis == null? new ArrayList<>(): casMaterialInfoHqis;
    }

    /**
     * 获得所有标准物质 曲线CAS Name
     * @return
     */
    public static List<CasMaterialInfoHqi> getStandardCasMaterialInfoHqiData() {
        List<CasMaterialInfoHqi> casMaterialInfoHqis = new ArrayList<>();
        try {
            // Narrowed to isStandardData 1; the method below asks for 0, so rows holding any other
            // value show up only in the unfiltered list.
            casMaterialInfoHqis = new Select().from(CasMaterialInfoHqi.class)
                    .where(CasMaterialInfoHqi_Table.namecn.isNotNull())
                    .and(CasMaterialInfoHqi_Table.cas.isNotNull())
                    .and(CasMaterialInfoHqi_Table.isStandardData.is(1))
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfoHqis == null? new ArrayList<>(): casMaterialInfoHqis;
    }

    /**
     * 获得所有未标准物质 曲线CAS Name
     * @return
     */
    public static List<CasMaterialInfoHqi> getNoStandardCasMaterialInfoHqiData() {
        List<CasMaterialInfoHqi> casMaterialInfoHqis = new ArrayList<>();
        try {
            casMaterialInfoHqis = new Select().from(CasMaterialInfoHqi.class)
                    .where(CasMaterialInfoHqi_Table.namecn.isNotNull())
                    .and(CasMaterialInfoHqi_Table.cas.isNotNull())
                    .and(CasMaterialInfoHqi_Table.isStandardData.is(0))
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfoHqis == null? new ArrayList<>(): casMaterialInfoHqis;
    }

    /**
     * 根据type 查找
     * @param materialType
     * @return
     */
    public static List<CasMaterialInfoHqi> getCasMaterialInfoHqiByType(String materialType) {
        // The argument is logged before it is validated, so rejected types still leave a log line.
        LogE("getCasMaterialInfoHqiByType: "+materialType);
        List<CasMaterialInfoHqi> casMaterialInfoHqis = new ArrayList<>();
        // An argument that StringUtils.isEmpty rejects ends here with an empty list and no
        // database access.
        if(StringUtils.isEmpty(materialType)) return casMaterialInfoHqis;
        try {
            // Exact materialType match with no namecn or cas filter, so rows lacking a name or CAS
            // are returned too.
            casMaterialInfoHqis = new Select().from(CasMaterialInfoHqi.class)
                    .where(CasMaterialInfoHqi_Table.materialType.eq(materialType))
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfoHqis == null? new ArrayList<>(): casMaterialInfoHqis;
    }

    /**
     * 根据CAS 查找
     * @param cas
     * @return
     */
    public static CasMaterialInfoHqi getCasMaterialInfoHqiByCas(String cas) {
        // Logged before validation, so empty arguments also appear in the log.
        LogE("getCasMaterialInfoHqiByCas: "+cas);
        CasMaterialInfoHqi casMaterialInfoHqi = new CasMaterialInfoHqi();
        // Rejected input yields a blank object rather than null, as do a failed query and a
        // missing row.
        if(StringUtils.isEmpty(cas)) return casMaterialInfoHqi;
        try {
            // querySingle gives null on no match; when several rows share the CAS, only the first
            // returned row counts.
            casMaterialInfoHqi = new Select().from(CasMaterialInfoHqi.class)
                    .where(CasMaterialInfoHqi_Table.cas.eq(cas))
                    .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A found row with an empty cas is replaced by a blank object, just like a missing row.
        if(casMaterialInfoHqi == null || StringUtils.isEmpty(casMaterialInfoHqi.getCas())) {
            casMaterialInfoHqi = new CasMaterialInfoHqi();
        }else {
            // Converting name, cas and materialType here means
            // deleteNoStandardDataCasMaterialInfoHqi works with, and logs, the converted values.
            casMaterialInfoHqi.setName(StringUtils.jsonSpecialStringReversal(casMaterialInfoHqi.getName()));
            casMaterialInfoHqi.setCas(StringUtils.jsonSpecialStringReversal(casMaterialInfoHqi.getCas()));
            casMaterialInfoHqi.setMaterialType(StringUtils.jsonSpecialStringReversal(casMaterialInfoHqi.getMaterialType()));
        }
        return casMaterialInfoHqi;
    }

    /**
     * 根据name 查找
     * @param name
     * @return
     */
    public static CasMaterialInfoHqi getCasMaterialInfoHqiByName(String name) {
        CasMaterialInfoHqi casMaterialInfoHqi = new CasMaterialInfoHqi();
        if(StringUtils.isEmpty(name)) return casMaterialInfoHqi;
        try {
            // Exact namecn match; the row is returned as stored, with no field conversion and no
            // check that cas is filled.
            casMaterialInfoHqi = new Select().from(CasMaterialInfoHqi.class)
                    .where(CasMaterialInfoHqi_Table.namecn.eq(name))
                    .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfoHqi == null? new CasMaterialInfoHqi(): casMaterialInfoHqi;
    }

    /**
     * 保存
     * @param casMaterialInfoHqi
     * @return
     */
    public static boolean saveHashCodeBean(CasMaterialInfoHqi casMaterialInfoHqi) {
        try {
            // The model's own save result is returned; an exception turns into false.
            return casMaterialInfoHqi.save(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存
     * @param casMaterialInfoHqis
     * @return
     */
    public static boolean saveCasMaterialInfoHqiList(final List<CasMaterialInfoHqi> casMaterialInfoHqis) {
        // The transaction is queued asynchronously, so the loop may still be running when this
        // method returns true; the result does not reflect save success.
        FlowManager.getDatabase(CasMaterialDBBase.class).beginTransactionAsync(new ITransaction<Object>() {
            @Override
            public Object execute(DatabaseWrapper databaseWrapper) {
                try {
                    // The try wraps the whole loop, so one failing save stops every save after it.
                    for(int i=0; i< casMaterialInfoHqis.size(); i++) {
                        casMaterialInfoHqis.get(i).save(FlowManager.getDatabase(CasMaterialDBBase.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }).execute();
        return true;
    }

    /**
     * 删除非标数据
     * @param cas
     * @return
     */
    public static boolean deleteNoStandardDataCasMaterialInfoHqi(String cas) {
        try {
            // This lookup never returns null, so calling getIsStandardData below is always
            // possible.
            CasMaterialInfoHqi casMaterialInfoHqi = CasMaterialInfoHqiDao.getCasMaterialInfoHqiByCas(cas);
            // Standard entries (isStandardData 1) are never deleted here; the method reports false
            // for them.
            if(casMaterialInfoHqi.getIsStandardData() == 1) {
                LogE("这是标准物质");
                return false;
            }
            // Deletes the row, then passes the original cas argument to
            // CasMaterialWaveDataDao.deleteData, then saves an ActionSaveBean with the time, user
            // name and the entry's toString; any exception skips the remaining steps and returns
            // false.
            casMaterialInfoHqi.delete(FlowManager.getDatabase(CasMaterialDBBase.class));
            CasMaterialWaveDataDao.deleteData(cas);
            ActionSaveBeanDao.save(new ActionSaveBean(System.currentTimeMillis(), AppContext.systemConfigBean.getCurUserName(), AppContext.getInstance().getString(R.string.CasMaterialInfoDao_detel_manager)+casMaterialInfoHqi.toString()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除标准数据
     * @return
     */
    public static boolean removeIsStandardDataCasMaterialInfoHqi() {
        try {
            // One statement deletes all standard rows and leaves non-standard ones; the method
            // returns true whether or not the delete succeeded.
            new Delete().from(CasMaterialInfoHqi.class)
                    .where(CasMaterialInfoHqi_Table.isStandardData.is(1))
                    .execute(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Helpers that route messages to LogUtils under this class's TAG.
     */
    static void LogE(String log) {
        LogUtils.LogE(TAG,log);
    }

    static void LogD(String log) {
        LogUtils.LogD(TAG,log);
    }

}
