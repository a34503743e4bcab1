/*
 * Reads and writes CasMaterialWaveDataHqi rows in the CasMaterialDBBase database through DBFlow,
 * and keeps a static in-memory map from each cas code to its key-point wave numbers.
 * buildallWaveHqiData fills that map from the database. save and deleteData keep it in step with
 * single-row writes. The two peak-matching queries read only that map, so it must be built before
 * they run, or they return no matches. queryMatchCasMaterialBeanWithLine takes a different path:
 * it loads each candidate's full curve from the database and scores it with
 * AlgorithmUtils.differentialHQI. Query failures are caught and give empty results.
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
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveDataHqi;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveDataHqi_Table;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils;
import com.zentevel.lxm.atr1600.utils.FileUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.HashMapUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the cache and all queries are shared by the whole process. No method
 * here synchronises access to the maps.
 */
public class CasMaterialWaveDataHqiDao {
    public static String TAG = "CasMaterialWaveDataHqiDao";
    /**
     * Cache of cas to key-point wave numbers. buildallWaveHqiData stores arrays filtered by device
     * type and the 2700 bound. save stores the parsed keyPointJson without that filtering.
     */
    public static final HashMap<String, float[]> allWaveHQIData = new HashMap<>();
    public static final HashMap<String, float[]> allWaveHQILineData = new HashMap<>();
    public static int MIXTURE_SHIFT = 2;

    /**
     * Returns the cas of every row whose namecn and cas are both non-null, in query order. If the
     * query throws, the exception is printed and whatever was collected is returned, which is
     * normally an empty list.
     */
    public static List<String> getAllCasMaterialWaveDataHqiCasStringList() {
        List<String> allCasMaterialWaveDataHqiCasStringList = new ArrayList<>();
        try {
            List<CasMaterialWaveDataHqi> casMaterialWaveDataHqiList =
                    new Select().from(CasMaterialWaveDataHqi.class)
                            .where(CasMaterialWaveDataHqi_Table.namecn.isNotNull())
                            .and(CasMaterialWaveDataHqi_Table.cas.isNotNull())
                            .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for (int i = 0; i < casMaterialWaveDataHqiList.size(); i++) {
                allCasMaterialWaveDataHqiCasStringList.add(casMaterialWaveDataHqiList.get(i).getCas());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allCasMaterialWaveDataHqiCasStringList;
    }

    /**
     * 获取同时具有曲线数据和峰值点数据的cas列表
     *
     * @return cas列表
     */
    public static List<String> getDotWithLineData() {
        List<String> dotWithLineCasList = new ArrayList<>();
        try {
            // Requires all four columns to be non-null, so this list is a subset of
            // getAllCasMaterialWaveDataHqiCasStringList. queryMatchCasMaterialBean uses it to seed
            // its match counts.
            List<CasMaterialWaveDataHqi> casMaterialWaveDataHqiList =
                    new Select().from(CasMaterialWaveDataHqi.class)
                            .where(CasMaterialWaveDataHqi_Table.namecn.isNotNull())
                            .and(CasMaterialWaveDataHqi_Table.cas.isNotNull())
                            .and(CasMaterialWaveDataHqi_Table.data.isNotNull())
                            .and(CasMaterialWaveDataHqi_Table.keyPointJson.isNotNull())
                            .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

            for (int i = 0; i < casMaterialWaveDataHqiList.size(); i++) {
                dotWithLineCasList.add(casMaterialWaveDataHqiList.get(i).getCas());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dotWithLineCasList;
    }


    /**
     * 获取具有曲线数据的记录列表
     *
     * @return 记录列表，不为null
     */
    public static List<CasMaterialWaveDataHqi> getDotWithLineHqiData() {
        List<CasMaterialWaveDataHqi> casMaterialWaveDataHqiList = new ArrayList<>();
        try {
            casMaterialWaveDataHqiList =
                    new Select().from(CasMaterialWaveDataHqi.class)
                            .where(CasMaterialWaveDataHqi_Table.namecn.isNotNull())
                            .and(CasMaterialWaveDataHqi_Table.cas.isNotNull())
                            .and(CasMaterialWaveDataHqi_Table.data.isNotNull())
                            .queryList(FlowManager.getDatabase(CasMaterialDBBase.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guards against queryList giving null, so callers can iterate the result without a check.
        if (casMaterialWaveDataHqiList == null) {
            casMaterialWaveDataHqiList = new ArrayList<>();
        }

        return casMaterialWaveDataHqiList;
    }

    /**
     * Returns the stored key points for one cas with out-of-range wave numbers removed. An empty
     * cas, a missing row, or JSON that cannot be parsed gives an empty array.
     */
    public static float[] getKeyPointValueByCas(String cas) {
        float keyPointValue[] = new float[0];
        if (StringUtils.isEmpty(cas)) {
            return keyPointValue;
        }
        try {
            // querySingle returns null when no row matches, and the following getKeyPointJson call
            // then throws. The catch below handles that case.
            CasMaterialWaveDataHqi existCasMaterialWaveDataHqi =
                    new Select()
                            .from(CasMaterialWaveDataHqi.class)
                            .where(CasMaterialWaveDataHqi_Table.cas.eq(cas))
                            .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));

            String json = existCasMaterialWaveDataHqi.getKeyPointJson();
            keyPointValue = GsonUtils.parserJsonArrayToFloat(json);
        } catch (Exception e) {
            LogD("getKeyPointValueByCas: " + e.toString());
            // Runs the identical query once more after a failure. If it fails again, keyPointValue
            // keeps its empty starting value.
            try {
                CasMaterialWaveDataHqi existCasMaterialWaveDataHqi =
                        new Select()
                                .from(CasMaterialWaveDataHqi.class)
                                .where(CasMaterialWaveDataHqi_Table.cas.eq(cas))
                                .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));

                String json = existCasMaterialWaveDataHqi.getKeyPointJson();
                keyPointValue = GsonUtils.parserJsonArrayToFloat(json);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        List<Float> keyPointValueFilter = new ArrayList<>();
        // 按设备类型和配置去掉超出波数上限的点
        for (int i = 0; i < keyPointValue.length; i++) {
            float tempValue = keyPointValue[i];

            // The deviceType 2 check is applied first. A point that passes it is then dropped
            // above WAVE_NUMBER_BOUND_2700 when IS_NEED_REMOVE_2700 is set. A point is kept only
            // if it passes every check that applies, and kept points keep their original order.
            if (AppContext.deviceType == 2 && tempValue > ValueConstant.WAVE_NUMBER_BOUND_2500) {

            } else {
                if (ValueConstant.IS_NEED_REMOVE_2700 && tempValue > ValueConstant.WAVE_NUMBER_BOUND_2700) {
                } else {
                    keyPointValueFilter.add(tempValue);
                }

            }
        }
        // Copies the kept Float values back into a primitive array of the exact kept length.
        keyPointValue = new float[keyPointValueFilter.size()];
        for (int i = 0; i < keyPointValueFilter.size(); i++) {
            keyPointValue[i] = keyPointValueFilter.get(i);

        }
        return keyPointValue;
    }


    /**
     * 通过cas获取整条曲线的数据
     *
     * @param cas
     * @return 曲线数据
     */
    public static float[] getInputKeyPointValueByCas(String cas) {
        float keyPointValue[] = new float[0];
        if (StringUtils.isEmpty(cas)) {
            return keyPointValue;
        }
        try {
            // Same lookup and single retry as getKeyPointValueByCas, but reads the data column
            // rather than keyPointJson. It applies no wave-number filtering, so the whole stored
            // curve comes back.
            CasMaterialWaveDataHqi existCasMaterialWaveDataHqi =
                    new Select()
                            .from(CasMaterialWaveDataHqi.class)
                            .where(CasMaterialWaveDataHqi_Table.cas.eq(cas))
                            .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
            String json = existCasMaterialWaveDataHqi.getData();
            keyPointValue = GsonUtils.parserJsonArrayToFloat(json);
        } catch (Exception e) {
            LogD("getKeyPointValueByCas: " + e.toString());
            try {
                CasMaterialWaveDataHqi existCasMaterialWaveDataHqi =
                        new Select()
                                .from(CasMaterialWaveDataHqi.class)
                                .where(CasMaterialWaveDataHqi_Table.cas.eq(cas))
                                .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
                String json = existCasMaterialWaveDataHqi.getData();
                keyPointValue = GsonUtils.parserJsonArrayToFloat(json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return keyPointValue;
    }

    /**
     * Never returns null: an empty cas, a missing row, or a query error all give a new blank bean.
     * Callers must check its fields, not the reference.
     */
    public static CasMaterialWaveDataHqi getCustomSpectrumBeanDaoByCas(String cas) {
        CasMaterialWaveDataHqi existCasMaterialWaveDataHqi = new CasMaterialWaveDataHqi();
        if (StringUtils.isEmpty(cas)) {
            return existCasMaterialWaveDataHqi;
        }
        try {
            existCasMaterialWaveDataHqi =
                    new Select()
                            .from(CasMaterialWaveDataHqi.class)
                            .where(CasMaterialWaveDataHqi_Table.cas.eq(cas))
                            .querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (existCasMaterialWaveDataHqi == null) {
            existCasMaterialWaveDataHqi = new CasMaterialWaveDataHqi();
        }
        return existCasMaterialWaveDataHqi;
    }

    /**
     * Rebuilds the cache from every cas with a name. Each cas is loaded through
     * getKeyPointValueByCas inside one executeTransaction call. A cas whose filtered key points
     * are empty is logged and left out of the map, so the map can hold fewer entries than the
     * table.
     */
    public static void buildallWaveHqiData() {
        // Clearing first stops entries for deleted rows from surviving the rebuild. Until the loop
        // ends, the map holds only the entries added so far.
        allWaveHQIData.clear();
        FlowManager.getDatabase(CasMaterialDBBase.class).executeTransaction(
                new ITransaction() {
                    @Override
                    public Object execute(DatabaseWrapper databaseWrapper) {
                        List<String> allCasMaterialWaveDataHqiCasList = getAllCasMaterialWaveDataHqiCasStringList();
                        for (int j = 0; j < allCasMaterialWaveDataHqiCasList.size(); j++) {
                            String cas = allCasMaterialWaveDataHqiCasList.get(j);
                            try {
                                float[] waveData = getKeyPointValueByCas(cas);
                                if (waveData != null && waveData.length > 0) {
                                    allWaveHQIData.put(cas, waveData);
                                    LogD("queryMatchCasMaterialBean: waveData :hsid" + cas +
                                            "   :" + GsonUtils.toJson(waveData));
                                } else {
                                    LogE("queryMatchCasMaterialBean: waveData == null " +
                                            " hashcode:" + cas);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogE("queryMatchCasMaterialBean: Exception waveData == null " +
                                        " hashcode:" + cas);
                            }

                        }
                        return null;
                    }
                });
    }

    public static HashMap<String, float[]> getAllWaveHQILineData() {
        return allWaveHQILineData;
    }

    public static HashMap<String, float[]> getAllWaveHQIData() {
        return allWaveHQIData;
    }

    /**
     * Only the keys of map are used; its values are ignored. Each candidate with a non-empty
     * stored curve is scored against data with differentialHQI. Those scoring at least
     * hqiThreshold percent are kept, sorted, and then rescaled. An empty map, or no candidate
     * passing, gives an empty map.
     */
    public static LinkedHashMap<String, Float> queryMatchCasMaterialBeanWithLine
            (LinkedHashMap<String, Float> map
                    , float[] data
                    , int hqiThreshold) {

        if (map.size() == 0) {
            return new LinkedHashMap<>();
        }
        List<String> strings = new ArrayList<>();

        for (Map.Entry<String, Float> entry : map.entrySet()) {
            strings.add(entry.getKey());
        }
        HashMap<String, float[]> localMap = new HashMap<String, float[]>();
        for (int j = 0; j < strings.size(); j++) {
            String cas = strings.get(j);
            try {
                // localMap only decides which keys go on to be scored. A candidate with no curve,
                // or an unreadable one, is logged and skipped.
                float[] waveData = getInputKeyPointValueByCas(cas);
                if (waveData != null && waveData.length > 0) {
                    localMap.put(cas, waveData);
                } else {
                    LogE("queryMatchCasMaterialBean: waveData == null " +
                            " hashcode:" + cas);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogE("queryMatchCasMaterialBean: Exception waveData == null " +
                        " hashcode:" + cas);
            }

        }


        LinkedHashMap<String, Double> deMap = new LinkedHashMap<>();
        List<String> keyList = new ArrayList<String>(localMap.keySet());
        // The curve is fetched from the database a second time through
        // getCustomSpectrumBeanDaoByCas and parsed again, instead of being read from localMap.
        for (String key : keyList) {
            double corr = AlgorithmUtils.differentialHQI
                    (data,
                            GsonUtils.parserJsonArrayToFloat(
                                    getCustomSpectrumBeanDaoByCas(key).getData()));
            // A NaN score is treated as 0, so it fails any threshold above 0.
            if (Double.isNaN(corr)) corr = 0;
            // hqiThreshold is a percentage divided as a float here. For example, 85 gives a bound
            // of 0.85, so a score of 0.87 is kept and 0.84 is dropped.
            if (corr >= hqiThreshold / 100f) {
                deMap.put(key, corr);
            }
        }

        // The Double scores are sorted and converted to Float. head, the first entry of the sorted
        // map, is the one logged and compared below.
        LinkedHashMap<String, Float> rMap = HashMapUtils.sortFloatMapByValueDouble(deMap);
        if (rMap == null || rMap.size() == 0) {
            rMap = new LinkedHashMap<>();
            return rMap;
        } else {
            Map.Entry<String, Float> head = HashMapUtils.getHead(rMap);
            LogE("-------------  CAS：" + head.getKey()
                    + ",deHQI："+head.getValue()+ "-----------");
            LogE("-------------微分HQI阈值：" + hqiThreshold
                    + "-----------");

            if (head.getValue() < hqiThreshold / 100) {
                rMap = new LinkedHashMap<>();
                return rMap;
            } else {

                if (rMap != null) {
                    try {
                        // Entries above 0.9 become 1.0. Other entries are multiplied by 1.5 and
                        // capped at 0.99. For example, 0.6 becomes 0.9, 0.7 becomes 1.05 and is
                        // capped at 0.99, and 0.95 becomes 1.0. The map is changed in place
                        // through setValue, so its order is unchanged.
                        for (Map.Entry<String, Float> entry : rMap.entrySet()) {
                            if (entry.getValue() > 0.9f) {
                                entry.setValue(1.0f);
                            } else {
                                if (entry.getValue() * 1.5f >= 0.99f) {
                                    entry.setValue(0.99f);
                                } else {
                                    entry.setValue(entry.getValue() * 1.5f);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogE("" + head);

                return rMap;


            }
        }
    }


    /**
     * 根据峰值点匹配计算相似度
     *
     * @param keyPoints            检测到的峰值点
     * @param thresholdMatchSum    峰值点匹配时的波数容差
     * @param matchCompletePercent 相似度阈值
     * @param stringBuffer         记录匹配信息
     * @return 按相似度排序的cas与相似度
     */
    public static LinkedHashMap<String, Float> queryMatchCasMaterialBean(List<Double> keyPoints
            , int thresholdMatchSum
            , float matchCompletePercent
            , StringBuffer stringBuffer) {
        // Counts, for each cached cas, how many of its key points lie within thresholdMatchSum of
        // some detected peak. It turns that count into a rate, keeps rates at or above
        // matchCompletePercent for cas that have an info record, sorts them, and rescales them by
        // 1.3.
        LogE("queryMatchCasMaterialBean");
        LinkedHashMap<String, Float> ret = new LinkedHashMap<>();
        List<Double> inputWaveNumberKeyValue = new ArrayList<>();


        stringBuffer.append("阈值：" + matchCompletePercent + "\n");
        stringBuffer.append("检测到的峰值：" + keyPoints.toString() + "\n");

        if (keyPoints.size() <= 0) {
            LogE("没有检测到峰值点");
        }

        // With no peaks, matching still runs on an empty list. valueHaveInRange then always
        // returns false, every count stays 0, and a rate of 0 passes only when
        // matchCompletePercent is 0 or below.
        if (keyPoints.size() == 0) {
            /**
             * 没有特征点 不能通过再去匹配了
             */
        } else {
            for (int i = 0; i < keyPoints.size(); i++) {
                Double tempKeyPoint = keyPoints.get(i);

                // Only the 2700 bound is applied to the detected peaks. The deviceType 2500 bound
                // is applied only on the cached side, in getKeyPointValueByCas.
                if (ValueConstant.IS_NEED_REMOVE_2700 && tempKeyPoint > ValueConstant.WAVE_NUMBER_BOUND_2700) {
                } else {
                    inputWaveNumberKeyValue.add(tempKeyPoint);

                }
            }
        }


        List<Double> finalInputWaveNumberKeyValue = new ArrayList<>(inputWaveNumberKeyValue);

        /**
         * 相似度计算，从内存列表中获取数据
         */
        // 初始化匹配记录
        HashMap<String, Float> matchRecord = new HashMap<>();
        // Every cas that has both a curve and key points starts with a count of 0, so it is scored
        // even with no hits. A cached cas outside this list enters matchRecord on its first hit,
        // through the null check below.
        List<String> dotWithLineDataCasList = getDotWithLineData();
        matchRecord.clear();

        for (int i = 0; i < dotWithLineDataCasList.size(); i++) {
            matchRecord.put(dotWithLineDataCasList.get(i), 0f);
        }
        long start = System.currentTimeMillis();
        HashMap<String, float[]> waveDataMap = getAllWaveHQIData();
        LogE("内存数据数量：" + waveDataMap.size());
        Iterator iter = waveDataMap.keySet().iterator();
        while (iter.hasNext()) {
            try {
                String hscode = (String) iter.next();
                float[] keyPointValue = waveDataMap.get(hscode);
                // Each cached key point adds at most 1, however many peaks lie near it. One
                // detected peak can add to several key points. For example, key points [1000,
                // 1008] with peaks [1004] and tolerance 5 give a count of 2.
                for (int i = 0; i < keyPointValue.length; i++) {
                    if (valueHaveInRange(finalInputWaveNumberKeyValue, keyPointValue[i]
                            , thresholdMatchSum)) {
//                        TODO 注意区间值设置的大小
                        float lastCount = 0;
                        Float temp = matchRecord.get(hscode);
                        if (null == temp) {
                            lastCount = 0;
                        } else {
                            lastCount = temp.floatValue();
                        }
                        matchRecord.put(hscode, lastCount + 1f);
                    } else {
                        continue;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        LogE("获取匹配数据的时间：" + (System.currentTimeMillis() - start));
        long start2 = System.currentTimeMillis();
        Iterator<Map.Entry<String, Float>> iter2 = matchRecord.entrySet().iterator();
        while (iter2.hasNext()) {
            try {
                Map.Entry<String, Float> entry = iter2.next();
                String key = entry.getKey();
                Float value = entry.getValue();
                // A cas seeded from the database but absent from the cache gets null here.
                // keyPointValue.length in the else branch then throws, the inner catch leaves the
                // divisor at 0, and 0f/0 is NaN, so the comparison below fails and the cas is
                // dropped.
                float[] keyPointValue = waveDataMap.get(key);

                int tempCasKeyPointValue = 0;
                int tempInputKeyPointValue = 0;
                try {
                    if (keyPointValue != null && keyPointValue.length > 0) {
                        tempCasKeyPointValue = keyPointValue.length;
                    } else {
                        tempCasKeyPointValue = (keyPointValue.length + 1);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty peak list uses 1 as the divisor, so the input term is 0 instead of NaN.
                if (finalInputWaveNumberKeyValue.size() > 0) {
                    tempInputKeyPointValue = finalInputWaveNumberKeyValue.size();
                } else {
                    tempInputKeyPointValue = (finalInputWaveNumberKeyValue.size() + 1);
                }
                // The rate averages hits over the cas's key-point count and hits over the
                // detected-peak count. For example, 6 hits with 8 key points and 10 peaks gives
                // (0.75 + 0.6) / 2 = 0.675. Because hits count cached points, the second term can
                // exceed 1 when several key points match around few peaks.
                float curRate = ((value.intValue() * 1f / tempCasKeyPointValue)
                        + (value.intValue() * 1f / tempInputKeyPointValue)) / 2f;


                if (curRate >= matchCompletePercent) {
                    // A passing cas is returned only when CasMaterialInfoDao has a record with a
                    // non-empty cas. Otherwise it is left out and noted in the action log file.
                    CasMaterialInfo casMaterialInfo = CasMaterialInfoDao.getCasMaterialInfoByCas(key);
                    if (casMaterialInfo != null && !TextUtils.isEmpty(casMaterialInfo.getCas())) {
                        ret.put(key, curRate);
                        LogD("queryMatchCasMaterialBean ret put key: "
                                + key + "    matchrate:" + curRate);
                        stringBuffer.append("[" + key + "]" + ":" + GsonUtils.toJson(keyPointValue));
                    } else {
                        FileUtils.saveActionInfo(AppContext.getInstance(), "有cas峰值点数据，但是没有具体信息:" + key);
                    }
                } else {
                    LogD("queryMatchCasMaterialBean: key: " + key + "    matchrate:" + curRate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
            // If sorting throws, ret keeps the iteration order of matchRecord. A null result is
            // replaced by an empty map below, so the method never returns null.
            ret = HashMapUtils.sortFloatMapByValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ret != null) {
            LogE("queryMatchCasMaterialBean ret: " + ret.toString());
        } else {
            LogE("queryMatchCasMaterialBean: ret == null");
            ret = new LinkedHashMap<>();
        }
        LogE("最后排序数据的时间：" + (System.currentTimeMillis() - start2));
        long start3 = System.currentTimeMillis();
        if (ret != null) {
            try {
                // Rescales in place: values above 0.9 become 1, and the rest are multiplied by 1.3
                // and capped at 0.99. For example, 0.6 becomes 0.78, 0.8 becomes 1.04 and is
                // capped at 0.99, and 0.92 becomes 1.
                for (Map.Entry<String, Float> entry : ret.entrySet()) {
                    float value = entry.getValue();
                    if (value > 0.9f) {
                        value = 1;
                    } else {
                        if (entry.getValue() * 1.3f >= 0.99f) {
                            value = 0.99f;
                        } else {
                            value = entry.getValue() * 1.3f;
                        }
                    }
                    entry.setValue(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 根据HQI线库点匹配计算相似度
     *
     * @param keyPoints            检测到的点
     * @param thresholdMatchSum    匹配时的波数容差
     * @param matchCompletePercent 相似度阈值
     * @param stringBuffer         记录匹配信息
     * @return 按相似度排序的cas与相似度，没有检测到点时返回null
     */
    public static LinkedHashMap<String, Float> queryMatchCasMaterialHqiBean(List<Double> keyPoints
            , int thresholdMatchSum
            , float matchCompletePercent
            , StringBuffer stringBuffer) {
        // Uses the same hit counting as queryMatchCasMaterialBean, with these differences: empty
        // input returns null, detected points are not filtered, cas with zero hits or no cached
        // points are skipped, and the rate must be strictly greater than matchCompletePercent.
        LogE("queryMatchCasMaterialBean");
        LinkedHashMap<String, Float> ret = new LinkedHashMap<>();
        List<Double> inputWaveNumberKeyValue = new ArrayList<>();


        stringBuffer.append("阈值：" + matchCompletePercent + "\n");
        stringBuffer.append("检测到的峰值：" + keyPoints.toString() + "\n");

        // Callers must handle this null return. The other matching method returns an empty map
        // instead.
        if (keyPoints.size() <= 0) {
            LogE("没有检测到HQI线库点");
            return null;
        }
        // Every detected point is used, with no 2700-bound filtering.
        for (int i = 0; i < keyPoints.size(); i++) {
            Double tempKeyPoint = keyPoints.get(i);
            inputWaveNumberKeyValue.add(tempKeyPoint);
        }


        List<Double> finalInputWaveNumberKeyValue = new ArrayList<>(inputWaveNumberKeyValue);

        /**
         * 相似度计算，从内存列表中获取数据
         */
        // 初始化匹配记录
        HashMap<String, Float> matchRecord = new HashMap<>();
        // Seeds zero counts for every cas that has a name, whether or not it has key points or a
        // curve.
        List<String> allCasMaterialWaveDataHqiCasStringList =
                getAllCasMaterialWaveDataHqiCasStringList();
        matchRecord.clear();

        for (int i = 0; i < allCasMaterialWaveDataHqiCasStringList.size(); i++) {
            matchRecord.put(allCasMaterialWaveDataHqiCasStringList.get(i), 0f);
        }
        long start = System.currentTimeMillis();
        HashMap<String, float[]> waveDataMap = getAllWaveHQIData();
        LogE("内存数据数量：" + waveDataMap.size());
        Iterator iter = waveDataMap.keySet().iterator();
        while (iter.hasNext()) {
            try {
                String hscode = (String) iter.next();
                float[] keyPointValue = waveDataMap.get(hscode);
                for (int i = 0; i < keyPointValue.length; i++) {
                    if (valueHaveInRange(finalInputWaveNumberKeyValue, keyPointValue[i]
                            , thresholdMatchSum)) {
//                        TODO 注意区间值设置的大小
                        float lastCount = 0;
                        Float temp = matchRecord.get(hscode);
                        if (null == temp) {
                            lastCount = 0;
                        } else {
                            lastCount = temp.floatValue();
                        }
                        matchRecord.put(hscode, lastCount + 1f);
                    } else {
                        continue;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        LogE("获取匹配数据的时间：" + (System.currentTimeMillis() - start));
        long start2 = System.currentTimeMillis();
        Iterator<Map.Entry<String, Float>> iter2 = matchRecord.entrySet().iterator();
        while (iter2.hasNext()) {
            try {
                Map.Entry<String, Float> entry = iter2.next();
                String key = entry.getKey();
                Float value = entry.getValue();

                // Skipping zero-hit entries means a rate is never computed for a cas that matched
                // nothing.
                if (value <= 0) {
                    continue;
                }
                float[] keyPointValue = waveDataMap.get(key);
                float curRate = 0.0f;
                // Skipping cas missing from the cache keeps the key-point divisor above zero. The
                // input divisor is already non-zero, because empty input returned early.
                if (keyPointValue == null || keyPointValue.length <= 0) {
                    continue;
                }
                // The same average as the peak method. For example, 4 hits with 5 library points
                // and 8 detected points gives (0.8 + 0.5) / 2 = 0.65.
                curRate = ((value.intValue() * 1f / keyPointValue.length) +
                        (value.intValue() * 1f / finalInputWaveNumberKeyValue.size())) / 2f;
                // The comparison is strict, so a rate exactly equal to matchCompletePercent is
                // rejected.
                if (curRate > matchCompletePercent) {
                    CasMaterialInfo casMaterialInfo =
                            CasMaterialInfoDao.getCasMaterialInfoByCas(key);
                    if (casMaterialInfo != null
                            && !TextUtils.isEmpty(casMaterialInfo.getCas())) {
                        ret.put(key, curRate);
                        LogD("queryMatchCasMaterialBean ret put key: "
                                + key + "    matchrate:" + curRate);
                        stringBuffer.append("[" + key + "]" + ":" + GsonUtils.toJson(keyPointValue));
                    } else {
                        FileUtils.saveActionInfo(AppContext.getInstance(),
                                "有cas峰值点数据，但是没有具体信息:" + key);
                    }
                } else {
                    LogD("queryMatchCasMaterialBean: key: " + key + "    matchrate:" + curRate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            ret = HashMapUtils.sortFloatMapByValue(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ret != null) {
            LogE("queryMatchCasMaterialBean ret: " + ret.toString());
        } else {
            LogE("queryMatchCasMaterialBean: ret == null");

            ret = new LinkedHashMap<>();
        }
        LogE("最后排序数据的时间：" + (System.currentTimeMillis() - start2));
        long start3 = System.currentTimeMillis();
        if (ret != null) {
            try {
                for (Map.Entry<String, Float> entry : ret.entrySet()) {
                    float value = entry.getValue();
                    if (value > 0.9f) {
                        value = 1;
                    } else {
                        if (entry.getValue() * 1.3f >= 0.99f) {
                            value = 0.99f;
                        } else {
                            value = entry.getValue() * 1.3f;
                        }
                    }
                    entry.setValue(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 在异步事务中保存数据列表
     *
     * @return 总是返回true
     */
    public static boolean saveCasMaterialWaveDataHqiList(List<CasMaterialWaveDataHqi> casMaterialWaveDataHqiList) {
        // beginTransactionAsync(...).execute() queues the work, so this method returns true before
        // any row is written. The cache is not updated here; buildallWaveHqiData must run again
        // for these rows to be matched.
        FlowManager.getDatabase(CasMaterialDBBase.class)
                .beginTransactionAsync(new ITransaction<Object>() {
                    @Override
                    public Object execute(DatabaseWrapper databaseWrapper) {
                        try {
                            for (int i = 0; i < casMaterialWaveDataHqiList.size(); i++) {
                                // An exception on one item ends the loop, so items after it are
                                // not saved. Items saved before it stay saved.
                                casMaterialWaveDataHqiList.get(i).save(FlowManager.getDatabase(CasMaterialDBBase.class));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }).execute();
        return true;
    }

    /**
     * 删除是标准仪器 数据
     */
    public static boolean removeIsStandardDataHashCodeBean() {
        // Deletes every row whose isStandardData is 1. The in-memory cache is not touched, so
        // matching can still return those cas until the cache is rebuilt. The method returns true
        // even if the delete throws.
        try {
            new Delete().from(CasMaterialWaveDataHqi.class)
                    .where(CasMaterialWaveDataHqi_Table.isStandardData.eq(1))
                    .execute(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void save(CasMaterialWaveDataHqi casMaterialWaveDataHqi) {

        // The cache is updated before the database write. If save below throws, the cache entry
        // stays, and that exception reaches the caller, since save is outside any try.
        String keyPointJson = casMaterialWaveDataHqi.getKeyPointJson();
        try {
            // The parsed key points go into the cache without the deviceType and 2700 filtering
            // used by buildallWaveHqiData.
            allWaveHQIData.put(casMaterialWaveDataHqi.getCas(),
                    GsonUtils.parserJsonArrayToFloat(keyPointJson));
            LogE("allWaveHQIData.put:" + casMaterialWaveDataHqi.getCas()
                    + "     keyPointJson:" + keyPointJson);
            LogE(casMaterialWaveDataHqi.getCas() + "    allWaveHQIData get :"
                    + GsonUtils.toJson(allWaveHQIData.get
                    (casMaterialWaveDataHqi.getCas())));
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.saveActionInfo(AppContext.getInstance(), "保存" + casMaterialWaveDataHqi.getCas() + "allWaveHQIData 失败");
        }

        try {
            casMaterialWaveDataHqi.setKeyPointJson(casMaterialWaveDataHqi.getKeyPointJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        casMaterialWaveDataHqi.save(FlowManager.getDatabase(CasMaterialDBBase.class));


    }

    public static void deleteData(String cas) {
        // The row delete and the cache removal are attempted independently, so the cache entry is
        // removed even when the database delete fails.
        try {
            new Delete().from(CasMaterialWaveDataHqi.class)
                    .where(CasMaterialWaveDataHqi_Table.cas.eq(cas))
                    .execute(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            allWaveHQIData.remove(cas);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.saveActionInfo(AppContext.getInstance(), "删除" + cas + "allWaveHQIData 失败");
        }
    }


    /**
     * Behaves like getCustomSpectrumBeanDaoByCas without the empty-cas shortcut. A missing row or
     * a failed query still gives a blank bean, never null.
     */
    public static CasMaterialWaveDataHqi returnNameByCas(String cas) {
        CasMaterialWaveDataHqi existCasMaterialWaveDataHqi = new CasMaterialWaveDataHqi();
        try {
            existCasMaterialWaveDataHqi =
                    new Select().from(CasMaterialWaveDataHqi.class).where(
                            CasMaterialWaveDataHqi_Table.cas.eq(cas)
                    ).querySingle(FlowManager.getDatabase(CasMaterialDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (existCasMaterialWaveDataHqi == null) {
            existCasMaterialWaveDataHqi = new CasMaterialWaveDataHqi();
        }
        return existCasMaterialWaveDataHqi;
    }

    /**
     * 输出错误日志
     *
     * @param str
     */
    static void LogE(String str) {

        LogUtils.LogE(TAG, str);
    }

    /**
     * 输出调试日志
     *
     * @param str
     */
    static void LogD(String str) {

        LogUtils.LogD(TAG, str);
    }

    /**
     * 判断list中是否有数值落在 inputValue ± thresholdValue 范围内
     *
     * @param inputData
     * @param inputValue
     * @param thresholdValue
     * @return
     */
    public static boolean valueHaveInRange(List<Double> inputData, float inputValue
            , int thresholdValue) {
        try {
            if (inputData != null && inputData.size() > 0) {
                for (int i = 0; i < inputData.size(); i++) {
                    Double tempKeyPoint = inputData.get(i);
                    // Unboxing a null element throws here. The catch then returns false, even if a
                    // later element would have matched.
                    if (tempKeyPoint >= inputValue - thresholdValue && tempKeyPoint <= inputValue + thresholdValue) {
                        // 找到了一个
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Widens each float to a double in the same order. A null input gives null, and an empty array
     * gives an empty array.
     */
    public static double[] convertFloatsToDoubles(float[] input)
    {
        if (input == null)
        {
            return null;
        }
        double[] output = new double[input.length];
        for (int i = 0; i < input.length; i++)
        {
            output[i] = input[i];
        }
        return output;
    }
}
