/*
 * Reads, saves and deletes CasMaterialInfo rows in the database registered as CasMaterialDBBase,
 * using DBFlow query builders behind static methods. The list readers keep only rows whose namecn
 * and cas are non-null, optionally narrowed to isStandardData 1 or 0. Every reader catches its own
 * exceptions and returns an empty list or a blank CasMaterialInfo rather than null, so callers
 * need no null checks. Deleting one non-standard entry first looks it up through
 * getCasMaterialInfoByCas, then clears related wave data and records the action through
 * ActionSaveBeanDao.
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
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo_Table;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CasMaterialInfoDao {

    /**
     * Tag that LogE and LogD attach to every message from this class.
     */
    public static final String TAG = "CasMaterialInfoDao";
    /**
     * 获得所有曲线库 曲线CAS Name
     * @return
     */
    public static List<CasMaterialInfo> getAllCasMaterialInfoData() {
        // Starts as an empty list so that a query that throws still leaves the caller with an
        // empty list.
        List<CasMaterialInfo> casMaterialInfos = new ArrayList<>();
        try {
            // Rows where namecn or cas is null are excluded; empty strings are not null and still
            // pass this filter.
            casMaterialInfos = new Select().from(CasMaterialInfo.class)
                    .where(CasMaterialInfo_Table.namecn.isNotNull())
                    .and(CasMaterialInfo_Table.cas.isNotNull())
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Together with the empty starting list, this check means the method never returns null.
        return casMaterialInfos == null? new ArrayList<>(): casMaterialInfos;
    }

    /**
     * 获得所有标准物质 曲线CAS Name
     * @return
     */
    public static List<CasMaterialInfo> getStandardCasMaterialInfoData() {
        List<CasMaterialInfo> casMaterialInfos = new ArrayList<>();
        try {
            // Adds isStandardData 1 to the full-list filter; the next method uses 0, so a row
            // holding any other value there appears only in the full list.
            casMaterialInfos = new Select().from(CasMaterialInfo.class)
                    .where(CasMaterialInfo_Table.namecn.isNotNull())
                    .and(CasMaterialInfo_Table.cas.isNotNull())
                    .and(CasMaterialInfo_Table.isStandardData.is(1))
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfos == null? new ArrayList<>(): casMaterialInfos;
    }

    /**
     * 获得所有未标准物质 曲线CAS Name
     * @return
     */
    public static List<CasMaterialInfo> getNoStandardCasMaterialInfoData() {
        List<CasMaterialInfo> casMaterialInfos = new ArrayList<>();
        try {
            casMaterialInfos = new Select().from(CasMaterialInfo.class)
                    .where(CasMaterialInfo_Table.namecn.isNotNull())
                    .and(CasMaterialInfo_Table.cas.isNotNull())
                    .and(CasMaterialInfo_Table.isStandardData.is(0))
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfos == null? new ArrayList<>(): casMaterialInfos;
    }

    /**
     * 根据type 查找
     * @param materialType
     * @return
     */
    public static List<CasMaterialInfo> getCasMaterialInfoByType(String materialType) {
        LogE("getCasMaterialInfoByType: "+materialType);
        List<CasMaterialInfo> casMaterialInfos = new ArrayList<>();
        // An argument that StringUtils.isEmpty rejects returns the empty list without querying;
        // the log line above has already recorded it.
        if(StringUtils.isEmpty(materialType)) return casMaterialInfos;
        try {
            // No namecn or cas filter applies here, so rows with a null name or CAS are included
            // when materialType matches exactly.
            casMaterialInfos = new Select().from(CasMaterialInfo.class)
                    .where(CasMaterialInfo_Table.materialType.eq(materialType))
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfos == null? new ArrayList<>(): casMaterialInfos;
    }

    /**
     * 根据CAS 查找
     * @param cas
     * @return
     */
    public static CasMaterialInfo getCasMaterialInfoByCas(String cas) {
        // A blank object, not null, is returned for a rejected argument, a failed query or no
        // match.
        CasMaterialInfo casMaterialInfo = new CasMaterialInfo();
        if(StringUtils.isEmpty(cas)) return casMaterialInfo;
        try {
            // querySingle yields null when nothing matches; if several rows share the CAS, only
            // the first row returned is used.
            casMaterialInfo = new Select().from(CasMaterialInfo.class)
                    .where(CasMaterialInfo_Table.cas.eq(cas))
                    .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row whose cas is empty is treated like no match; otherwise name, cas and materialType
        // are converted with jsonSpecialStringReversal, so callers get the converted text, not the
        // stored form.
        if(casMaterialInfo == null || StringUtils.isEmpty(casMaterialInfo.getCas())) {
            casMaterialInfo = new CasMaterialInfo();
        }else {
            casMaterialInfo.setName(StringUtils.jsonSpecialStringReversal(casMaterialInfo.getName()));
            casMaterialInfo.setCas(StringUtils.jsonSpecialStringReversal(casMaterialInfo.getCas()));
            casMaterialInfo.setMaterialType(StringUtils.jsonSpecialStringReversal(casMaterialInfo.getMaterialType()));
        }
        return casMaterialInfo;
    }

    /**
     * 根据name 查找
     * @param name
     * @return
     */
    public static CasMaterialInfo getCasMaterialInfoByName(String name) {
        CasMaterialInfo casMaterialInfo = new CasMaterialInfo();
        if(StringUtils.isEmpty(name)) return casMaterialInfo;
        try {
            // Matches on namecn; unlike the CAS lookup, the fields come back as stored, with no
            // conversion and no check on cas.
            casMaterialInfo = new Select().from(CasMaterialInfo.class)
                    .where(CasMaterialInfo_Table.namecn.eq(name))
                    .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return casMaterialInfo == null? new CasMaterialInfo(): casMaterialInfo;
    }

    /**
     * 保存
     * @param casMaterialInfo
     * @return
     */
    public static boolean saveHashCodeBean(CasMaterialInfo casMaterialInfo) {
        try {
            // Returns the model's own save result, or false if saving throws.
            return casMaterialInfo.save(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存
     * @param casMaterialInfos
     * @return
     */
    public static boolean saveCasMaterialInfoList(final List<CasMaterialInfo> casMaterialInfos) {
        // The saves run inside an asynchronous DBFlow transaction, so this method can return
        // before they finish; its true result says nothing about whether any row was stored.
        FlowManager.getDatabase(CasMaterialDBBase.class).beginTransactionAsync(new ITransaction<Object>() {
            @Override
            public Object execute(DatabaseWrapper databaseWrapper) {
                try {
                    // An exception on one element ends the loop, so every later element goes
                    // unsaved.
                    for(int i=0; i< casMaterialInfos.size(); i++) {
                        casMaterialInfos.get(i).save(FlowManager.getDatabase(CasMaterialDBBase.class));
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
    public static boolean deleteNoStandardDataCasMaterialInfo(String cas) {
        try {
            // The lookup returns a converted record or a blank object, never null, so the flag
            // check below cannot hit a null reference.
            CasMaterialInfo casMaterialInfo = CasMaterialInfoDao.getCasMaterialInfoByCas(cas);
            // Entries flagged as standard are refused with false.
            if(casMaterialInfo.getIsStandardData() == 1) {
                LogE("这是标准物质");
                return false;
            }
            // Steps run in order: delete the row, pass the same cas to
            // CasMaterialWaveDataDao.deleteData, then save an ActionSaveBean holding the current
            // time, the user name and the record's toString; an exception at any step skips the
            // rest and returns false.
            casMaterialInfo.delete(FlowManager.getDatabase(CasMaterialDBBase.class));
            CasMaterialWaveDataDao.deleteData(cas);
            ActionSaveBeanDao.save(new ActionSaveBean(System.currentTimeMillis(), AppContext.systemConfigBean.getCurUserName(), AppContext.getInstance().getString(R.string.CasMaterialInfoDao_detel_manager)+casMaterialInfo.toString()));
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
    public static boolean removeIsStandardDataCasMaterialInfo() {
        // Removes every row flagged isStandardData 1 in one statement; true is returned even if
        // the delete throws.
        try {
            new Delete().from(CasMaterialInfo.class)
                    .where(CasMaterialInfo_Table.isStandardData.is(1))
                    .execute(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Package-private helpers that forward to LogUtils with this class's TAG.
     */
    static void LogE(String log) {
        LogUtils.LogE(TAG,log);
    }

    static void LogD(String log) {
        LogUtils.LogD(TAG,log);
    }

}
