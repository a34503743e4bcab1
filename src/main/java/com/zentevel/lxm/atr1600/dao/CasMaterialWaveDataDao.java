/*
 * Caches each material's key-point wave numbers from the material database in a static map keyed
 * by CAS, and scores lists of measured peaks against that cache. buildallWaveData reloads the
 * whole cache, save and deleteData change single entries alongside their rows, and the matching
 * methods only read it, so matching before any build or save finds nothing.
 * queryMatchCasMaterialBean counts, per entry, the key points lying within a tolerance of some
 * measured peak and turns the count into a rate. queryMatchCasMaterialHqiBean runs the same
 * scoring over the HQI cache of CasMaterialWaveDataHqiDao, queryMatchCasMaterialBean2 tries that
 * path with line data before falling back to peak matching, and the mixture method repeats peak
 * matching, taking out the peaks each best match explains.
 */
package com.zentevel.lxm.atr1600.dao;

import android.text.TextUtils;

import com.dbflow5.config.FlowManager;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.query.Delete;
import com.dbflow5.query.Select;
import com.dbflow5.transaction.ITransaction;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveDataHqi;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData_Table;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.FileUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.HashMapUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CasMaterialWaveDataDao {
    public static String TAG = CasMaterialWaveDataDao.class.getSimpleName();
    /**
     * Half-width of the peak tolerance window used by the mixture matching, in the same units as
     * the peaks. It is a mutable static, so a change affects every later mixture call.
     */
    public static int MIXTURE_SHIFT = 2;

    /**
     * Shared cache of key points per CAS. buildallWaveData clears and refills it, save puts one
     * entry, deleteData removes one. getAllWaveData hands out this same instance.
     */
    public static final HashMap<String, float[]> allWaveData = new HashMap<String, float[]>();

    /**
     * Collects the cas of each row whose namecn and cas are both non-null, in query order. If the
     * query throws, the stack trace is printed and an empty list is returned.
     */
    public static List<String> getAllCasMaterialWaveDataCasStringList() {
        List<String> ret = new ArrayList<>();
        try {
            List<CasMaterialWaveData> tmpList = new Select().from(CasMaterialWaveData.class)
                    .where(CasMaterialWaveData_Table.namecn.isNotNull())
                    .and(CasMaterialWaveData_Table.cas.isNotNull())
                    .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));
            for (int i = 0; i < tmpList.size(); i++) {
                ret.add(tmpList.get(i).getCas());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static float[] getKeyPointValueByCas(String cas) {
        // An empty array stands for "no data": it is returned for an empty cas, and it stays the
        // result if both query attempts below fail.
        float[] retf = new float[0];
        if (StringUtils.isEmpty(cas)) {
            return retf;
        }
        try {
            // querySingle yields null when no row has this cas, so getKeyPointJson then throws and
            // the catch block takes over.
            retf = GsonUtils.parserJsonArrayToFloat( new Select().from(CasMaterialWaveData.class)
                    .where(CasMaterialWaveData_Table.cas.eq(cas))
                    .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class)).getKeyPointJson());
        } catch (Exception e) {
            LogUtils.LogD(TAG, "getKeyPointValueByCas: " + e.toString());
            // Runs the same query a second time; if that also throws, retf keeps the empty array
            // it started with.
            try {
                retf = GsonUtils.parserJsonArrayToFloat( new Select().from(CasMaterialWaveData.class)
                        .where(CasMaterialWaveData_Table.cas.eq(cas))
                        .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class)).getKeyPointJson());
            } catch (Exception e1) {
                e1.printStackTrace();

            }
        }
        // -------------------------去除波数上限以上的采样点--------------------------
        List<Float> result = new ArrayList<>();
        // Keeps the original order and drops values above WAVE_NUMBER_BOUND_2500 on device type 2,
        // and values above WAVE_NUMBER_BOUND_2700 when IS_NEED_REMOVE_2700 is set.
        for (int i = 0; i < retf.length; i++) {
            float value = retf[i];
            if (AppContext.deviceType == 2 && value > ValueConstant.WAVE_NUMBER_BOUND_2500) {
                continue;
            }

            if(ValueConstant.IS_NEED_REMOVE_2700){
                // 2700 的也去除
                if (value > ValueConstant.WAVE_NUMBER_BOUND_2700) {
                    continue;
                }
            }
            result.add(value);
        }
        // Unboxes the kept values into a primitive array of exactly the kept length.
        float[] resultArray = new float[result.size()];
        for (int i = 0; i < result.size(); i++) {
            resultArray[i] = result.get(i);
        }
        retf = resultArray;
        //---------------------------------------------------------------------
        return retf;
    }

    public static CasMaterialWaveData getCustomSpectrumBeanDaoByCas(String cas) {
        // Returns a new empty bean instead of null for an empty cas, a failed query or a missing
        // row, so callers can call getters without a null check.
        CasMaterialWaveData ret = new CasMaterialWaveData();
        if (StringUtils.isEmpty(cas)) {
            return ret;
        }
        try {
            ret = new Select().from(CasMaterialWaveData.class)
                    .where(CasMaterialWaveData_Table.cas.eq(cas))
                    .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == null) {
            ret = new CasMaterialWaveData();
        }
        return ret;
    }

    public static void buildallWaveData() {
        // The clear runs before the transaction, so entries put earlier by save are dropped and
        // only what the database holds is reloaded.
        allWaveData.clear();
        FlowManager.getDatabase(CasMaterialDBBase.class).executeTransaction(new ITransaction<Object>() {
            @Override
            public Object execute(DatabaseWrapper wrapper) {

                // These helpers run their own queries through FlowManager rather than through the
                // wrapper handed to execute.
                List<String> hashcodeStringlist = getAllCasMaterialWaveDataCasStringList();
                for (int j = 0; j < hashcodeStringlist.size(); j++) {
                    String cas = hashcodeStringlist.get(j);
                    try {
                        float[] waveData = getKeyPointValueByCas(cas);
                        // Entries whose bound-filtered key points come out empty are only logged
                        // and never stored, so peak matching skips them.
                        if (waveData != null && waveData.length > 0) {
                            allWaveData.put(cas, waveData);
                            LogUtils.LogD(TAG, "queryMatchCasMaterialBean: waveData :hsid" + cas + "   :" + GsonUtils.toJson(waveData) );
                        } else {
                            LogUtils.LogE(TAG, "queryMatchCasMaterialBean: waveData == null  hashcode:" + cas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.LogE(TAG, "queryMatchCasMaterialBean: Exception waveData == null  hashcode:" + cas);
                    }
                }
                return null;
            }
        });
    }

    public static HashMap<String, float[]> getAllWaveData() {
        // Hands out the live map rather than a copy, so a caller that changes it changes the
        // cache.
        return allWaveData;
    }


    // 混合物匹配
    public static LinkedHashMap<String, Float> queryMatchMIXTURECasMaterialBean(List<Double> ret, int matchThreshold, StringBuffer buf) {
        // Each round runs peak matching on the peaks still left, records the head of the sorted
        // result, and removes every remaining peak within range of that entry's key points. The
        // loop returns once a round matches nothing, either a null result (no peaks left) or an
        // empty map. Example: peaks [1000, 1450, 3000], top key points [1002, 1448], range 2: 1000
        // and 1450 are removed, and the next round matches on [3000] alone.
        int range = MIXTURE_SHIFT;
        List<Double> tmpRet = new ArrayList<>();
        LinkedHashMap<String, Float> retMarch = new LinkedHashMap<>();
        for (int i = 0; i < ret.size(); i++) {
            tmpRet.add(ret.get(i));
        }
        while (true) {
            LogE( "cur temp loop :" + GsonUtils.toJson(tmpRet));
            LinkedHashMap<String, Float> map = queryMatchCasMaterialBean(tmpRet, range, matchThreshold, buf);
            if (map != null && map.size() > 0) {
                // Snapshot of the remaining peaks, so removing from tmpRet inside the inner loop
                // does not disturb the list being iterated.
                List<Double> cur = new ArrayList<>();
                for (int j = 0; j < tmpRet.size(); j++) {
                    cur.add(tmpRet.get(j));
                }
                Map.Entry<String, Float> top = HashMapUtils.getHead(map);
                retMarch.put(top.getKey(), top.getValue());
                // The head key came from a map built from allWaveData, so its key points are
                // present there.
                float[] topKeyPoints = allWaveData.get(top.getKey());
                for (int i = 0; i < topKeyPoints.length; i++) {
                    try {
                        for (int j = 0; j < cur.size(); j++) {
                            Double din = cur.get(j);
                            // 判断是否检测出这个峰值，如果检测到，则去掉
                            if (din >= topKeyPoints[i] - range && din <= (topKeyPoints[i] + range)) {
                                // din is a Double, so this is remove(Object) and drops the first
                                // equal element, not an index.
                                tmpRet.remove(din);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return retMarch;
            }
        }
    }


    public static LinkedHashMap<String, Float> queryMatchCasMaterialBean2(List<Double> ret, float[] lineData, int range, int matchThreshold, int lineRange, StringBuffer buf) {
        LogE("-------进入匹配计算-------");
        // Tolerance for HQI matching is 7 on device type 2 and 4 otherwise. The HQI threshold
        // comes from ConfigUtils, not from matchThreshold.
        int density = AppContext.deviceType == 2 ? 7 : 4;
        // 测量到的所有的峰值点的和自带库所有的峰值点进行匹配
        LinkedHashMap<String, Float> map = queryMatchCasMaterialHqiBean(ret, density, ConfigUtils.getLineDotThreshould() , buf);
        // Candidates from HQI peak matching are narrowed using the measured line data and
        // lineRange.
        LinkedHashMap<String, Float> returnMap = CasMaterialWaveDataHqiDao.queryMatchCasMaterialBeanWithLine(map, lineData, lineRange);
        try {
            // A non-empty result is returned as is. An empty one, or a null that makes isEmpty
            // throw, leads on to plain peak matching with the caller's range and threshold. In
            // that case the threshold and peaks are appended to buf twice.
            if (!returnMap.isEmpty()) {
                return returnMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //峰值匹配
        return queryMatchCasMaterialBean(ret, range, matchThreshold, buf);
    }

    public static LinkedHashMap<String, Float> queryMatchCasMaterialBean(List<Double> ret, int range, int matchThreshold, StringBuffer buf) {
        LinkedHashMap<String, Float> retMarch = new LinkedHashMap<>();

        List<Double> tmpRet = new ArrayList<>();
        // buf gets the threshold and the raw peaks even when no match follows.
        buf.append("阈值：" + matchThreshold + "\n");
        buf.append("检测到的峰值：" + ret.toString() + "\n");
        // Returns null, not an empty map, when there are no peaks; the mixture loop relies on this
        // to stop.
        if (ret.size() <= 0) {
            LogE("没有检测到峰值点");
            return null;
        }

        // 超出波数上限的去除，再匹配
        for (int i = 0; i < ret.size(); i++) {
            Double da = ret.get(i);
            // Only the 2700 bound is applied to measured peaks here; the device-type 2500 bound is
            // applied to library key points in getKeyPointValueByCas.
            if(ValueConstant.IS_NEED_REMOVE_2700){
                // 2700 的也去除
                if (da > ValueConstant.WAVE_NUMBER_BOUND_2700) {
                    continue;
                }
            }
            tmpRet.add(da);
        }

        List<Double> tmpAllTestDot = new ArrayList<>(tmpRet);


        // Scores start at 0 for each CAS with a database row. A cached entry with no such row
        // still gets a score through the null check below.
        HashMap<String, Float> allTestPeakMap = new HashMap<>();
        List<String> hashcodeStringlist = getAllCasMaterialWaveDataCasStringList();
        allTestPeakMap.clear();
        for (int i = 0; i < hashcodeStringlist.size(); i++) {
            allTestPeakMap.put(hashcodeStringlist.get(i), 0f);
        }
        long a = System.currentTimeMillis();
        HashMap<String, float[]> allWaveData = getAllWaveData();
        LogE("内存数据数量：" + allWaveData.size());
        // For each cached entry, counts the key points that have at least one measured peak in
        // [point - range, point + range]. Each key point counts at most once, but one peak can
        // account for several key points.
        for (String key : allWaveData.keySet()) {
            try {
                float[] waveData = allWaveData.get(key);
                for (int i = 0; i < waveData.length; i++) {
                    // 内存当中的数据是否在检测到的峰值范围内
                    if (valueHaveInRange(tmpAllTestDot, waveData[i], range)) {
                        Float preM = allTestPeakMap.get(key);
                        if (preM == null) {
                            preM = new Float(0f);
                        }
                        allTestPeakMap.put(key, (preM + 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogE("获取匹配数据的时间：" + (System.currentTimeMillis() - a));
        long mb = System.currentTimeMillis();
        for (Map.Entry<String, Float> entry : allTestPeakMap.entrySet()) {
            try {
                String key = entry.getKey();
                Float c = entry.getValue();
                // Entries with no matched key point are skipped before any rate is computed.
                if (c <= 0) {
                    continue;
                }
                float[] waveData = allWaveData.get(key);
                // A CAS listed from the database but absent from the cache has no key points and
                // is skipped.
                if (waveData == null || waveData.length <= 0) {
                    continue;
                }
                // Averages the share of the entry's key points that matched and the match count
                // over the number of measured peaks. Example: 6 of 8 key points matched with 10
                // peaks gives (0.75 + 0.6) / 2 = 0.675, which passes matchThreshold 60 since 0.675
                // > 0.60. The second share can exceed 1 when many key points fall near few peaks.
                float rate = (c.intValue() * 1.0f / waveData.length + c.intValue() * 1.0f / tmpAllTestDot.size()) / 2.0f;
                if (rate > matchThreshold / 100f) {
                    // An entry enters the result only if it also has a CasMaterialInfo row with a
                    // non-empty cas; otherwise the gap is written to the action log file.
                    CasMaterialInfo casMaterialInfo = CasMaterialInfoDao.getCasMaterialInfoByCas(key);
                    if (casMaterialInfo != null && !TextUtils.isEmpty(casMaterialInfo.getCas())) {
                        retMarch.put(key, rate);
                        LogD("queryMatchCasMaterialBean ret put key: " + key + "    matchrate:" + rate);
                        buf.append("[" + key + "]:" + GsonUtils.toJson(waveData));
                    } else {
                        FileUtils.saveActionInfo(AppContext.getInstance(), "有cas峰值点数据，但是没有具体信息:" + key);
                    }
                    continue;
                } else {
                    LogD("queryMatchCasMaterialBean: key: " + key + "    matchrate:" + rate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Orders the matches by rate. The mixture loop takes the head as the best match. If
            // sorting throws, the unsorted map is kept.
            retMarch = HashMapUtils.sortFloatMapByValue(retMarch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (retMarch != null) {
            LogE( "queryMatchCasMaterialBean ret: " + retMarch.toString());
        } else {
            LogE("queryMatchCasMaterialBean: ret == null");
            retMarch = new LinkedHashMap<>();
        }
        LogE("最后排序数据的时间：" + (System.currentTimeMillis() - mb));
        mb = System.currentTimeMillis();
        // 匹配度过高，可能是一样的物质
        if (retMarch != null) {
            try {
                for (Map.Entry<String, Float> entry : retMarch.entrySet()) {
                    float f;
                    // Rates above 0.9 become 1. Others are scaled by 1.3 and capped at 0.99, for
                    // example 0.675 becomes 0.8775, and 0.8 gives 1.04, which is capped to 0.99.
                    // The mapping never lowers a higher rate below a lower one, so the sorted
                    // order still holds after scaling.
                    if (entry.getValue() > 0.9f) {
                        f = 1f;
                    } else {
                        f = entry.getValue() * 1.3f;
                        if (f >= 0.99f) {
                            f = 0.99f;
                        }
                    }
                    entry.setValue(f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retMarch;
    }


    public static LinkedHashMap<String, Float> queryMatchCasMaterialHqiBean(List<Double> ret, int range, int matchThreshold, StringBuffer buf) {
        LinkedHashMap<String, Float> retMarch = new LinkedHashMap<>();

        List<Double> tmpRet = new ArrayList<>();
        buf.append("阈值：" + matchThreshold + "\n");
        buf.append("检测到的峰值：" + ret.toString() + "\n");
        // Unlike queryMatchCasMaterialBean, this returns an empty map rather than null when there
        // are no peaks.
        if (ret.size() <= 0) {
            LogE("没有检测到峰值点");
            return new LinkedHashMap<>();
        }

        // 超出波数上限的去除，再匹配
        for (int i = 0; i < ret.size(); i++) {
            Double da = ret.get(i);
            if(ValueConstant.IS_NEED_REMOVE_2700){
                // 2700 的也去除
                if (da > ValueConstant.WAVE_NUMBER_BOUND_2700) {
                    continue;
                }
            }
            tmpRet.add(da);
        }

        List<Double> tmpAllTestDot = new ArrayList<>(tmpRet);


        HashMap<String, Float> allTestPeakMap = new HashMap<>();
        // Scores are seeded from the HQI list of entries that have line data, not from this
        // class's table.
        List<String> hashcodeStringlist = CasMaterialWaveDataHqiDao.getDotWithLineData();
        allTestPeakMap.clear();
        for (int i = 0; i < hashcodeStringlist.size(); i++) {
            allTestPeakMap.put(hashcodeStringlist.get(i), 0f);
        }
        long a = System.currentTimeMillis();
        // This local shadows the static cache; scoring here reads only the HQI key points.
        HashMap<String, float[]> allWaveData = CasMaterialWaveDataHqiDao.getAllWaveHQIData();
        LogE("内存数据数量：" + allWaveData.size());
        for (String key : allWaveData.keySet()) {
            try {
                float[] waveData = allWaveData.get(key);
                for (int i = 0; i < waveData.length; i++) {
                    // 内存当中的数据是否在检测到的峰值范围内
                    if (valueHaveInRange(tmpAllTestDot, waveData[i], range)) {
                        Float preM = allTestPeakMap.get(key);
                        if (preM == null) {
                            preM = new Float(0f);
                        }
                        allTestPeakMap.put(key, (preM + 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogE("获取匹配数据的时间：" + (System.currentTimeMillis() - a));
        long mb = System.currentTimeMillis();
        for (Map.Entry<String, Float> entry : allTestPeakMap.entrySet()) {
            try {
                String key = entry.getKey();
                Float c = entry.getValue();
                if (c <= 0) {
                    continue;
                }
                float[] waveData = allWaveData.get(key);
                if (waveData == null || waveData.length <= 0) {
                    continue;
                }
                // Same rate formula as peak matching, but the rates are returned unscaled, without
                // the 1.3 boost or the cap applied there.
                float rate = (c.intValue() * 1.0f / waveData.length + c.intValue() * 1.0f / tmpAllTestDot.size()) / 2.0f;
                if (rate > matchThreshold / 100f) {
                    CasMaterialInfo casMaterialInfo = CasMaterialInfoDao.getCasMaterialInfoByCas(key);
                    if (casMaterialInfo != null && !TextUtils.isEmpty(casMaterialInfo.getCas())) {
                        retMarch.put(key, rate);
                        LogD("queryMatchCasMaterialBean ret put key: " + key + "    matchrate:" + rate);
                        buf.append("[" + key + "]:" + GsonUtils.toJson(waveData));
                    } else {
                        FileUtils.saveActionInfo(AppContext.getInstance(), "有cas峰值点数据，但是没有具体信息:" + key);
                    }
                    continue;
                } else {
                    LogD("queryMatchCasMaterialBean: key: " + key + "    matchrate:" + rate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            retMarch = HashMapUtils.sortFloatMapByValue(retMarch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (retMarch != null) {
            LogE("queryMatchCasMaterialBean ret: " + retMarch.toString());
        } else {
            LogE("queryMatchCasMaterialBean: ret == null");
            retMarch = new LinkedHashMap<>();
        }
        LogE("最后排序数据的时间：" + (System.currentTimeMillis() - mb));
        mb = System.currentTimeMillis();
        return retMarch;
    }

    public static boolean saveCasMaterialWaveDataList(final List<CasMaterialWaveData> casMaterialWaveDataList) {
        // The transaction runs asynchronously, so this method returns true at once whatever the
        // outcome. An exception from one save stops the items after it.
        FlowManager.getDatabase(CasMaterialDBBase.class).beginTransactionAsync(new ITransaction<Object>() {
            @Override
            public Object execute(DatabaseWrapper databaseWrapper) {
                try {
                    for (int i = 0; i < casMaterialWaveDataList.size(); i++) {
                        save(casMaterialWaveDataList.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).execute();

        return true;
    }

    public static boolean removeIsStandardDataHashCodeBean() {
        // Removes only database rows with isStandardData equal to 1; their cache entries stay in
        // allWaveData until buildallWaveData runs again. Always returns true.
        try {
            new Delete().from(CasMaterialWaveData.class)
                    .where(CasMaterialWaveData_Table.isStandardData.eq(1))
                    .execute(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void save(CasMaterialWaveData casMaterialWaveData) {
        String keyPointJson = casMaterialWaveData.getKeyPointJson();
        try {
            // The cache gets the unfiltered parsed key points, while buildallWaveData stores
            // bound-filtered ones, so the two can differ for the same CAS until the next rebuild.
            allWaveData.put(casMaterialWaveData.getCas(), GsonUtils.parserJsonArrayToFloat(keyPointJson));
            LogUtils.LogE(TAG, "allWaveHQIData.put:" + casMaterialWaveData.getCas() + "     keyPointJson:" + keyPointJson);
            LogUtils.LogE(TAG, casMaterialWaveData.getCas() + "    allWaveHQIData get :" + GsonUtils.toJson(allWaveData.get(casMaterialWaveData.getCas())));
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.saveActionInfo(AppContext.getInstance(), "保存" + casMaterialWaveData.getCas() + "allWaveHQIData 失败");
        }

        try {
            casMaterialWaveData.setKeyPointJson(casMaterialWaveData.getKeyPointJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure while writing the row is not caught here and propagates to the caller, after
        // the cache has already been updated.
        casMaterialWaveData.save(FlowManager.getDatabase(CasMaterialDBBase.class));

        // Only rows carrying non-empty data also get an HQI copy saved through
        // CasMaterialWaveDataHqiDao.
        if (!StringUtils.isEmpty(casMaterialWaveData.getData())){
            CasMaterialWaveDataHqi casMaterialWaveDataHqi = CasMaterialWaveDataHqi.copy(casMaterialWaveData);
            CasMaterialWaveDataHqiDao.save(casMaterialWaveDataHqi);
        }
    }

    public static void deleteData(String cas) {
        try {
            // Deletes the database row first, then the cache entry; the removal from the map runs
            // even if the delete throws.
            new Delete().from(CasMaterialWaveData.class)
                    .where(CasMaterialWaveData_Table.cas.eq(cas))
                    .execute(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            allWaveData.remove(cas);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.saveActionInfo(AppContext.getInstance(), "删除" + cas + "allWaveHQIData 失败");
        }
    }

    static void LogE(String msg) {
        // Log helpers that tag every message with this class's TAG.
        LogUtils.LogE(TAG, msg);
    }

    static void LogD(String msg) {
        LogUtils.LogD(TAG, msg);
    }

    // 列表中是否有值落在 [value - range, value + range] 内
    public static boolean valueHaveInRange(List<Double> lists, float value, int range) {
        try {
            // A null or empty list never matches. Example: list [999.5], value 1002, range 2
            // checks [1000, 1004] and returns false.
            if (lists == null || lists.size() <= 0) {
                return false;
            }
            for (int i = 0; i < lists.size(); i++) {
                double din = lists.get(i);
                if (din >= value - range && din <= value + range) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
