/*
 * Persists detection results in two tables linked only by equal insertTimeLong values: a
 * DetectionRecordBean summary, and a DetectionRecordDataBean holding the int arrays as JSON.
 * addDetectionRecord saves the summary first, then builds a data row carrying the same timestamp.
 * Every lookup and delete here keys on that timestamp, so both rows must share it to be found or
 * removed together. saveDetectionRecordBean also writes an action log entry and fills the
 * summary's specificInfo JSON from its match map. Most methods catch their own exceptions and
 * return an empty bean, empty list or false instead of throwing.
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
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean_Table;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;
import com.zentevel.lxm.atr1600.utils.FloatUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * explain：检测记录
 */
public class DetectionRecordBeanDao {
    /**
     * 保存数据
     *
     * @param detectionData 检测数据数组
     * @param oriData       原始数据数组
     * @return 光谱数据是否保存成功
     */
    public static boolean addDetectionRecord(DetectionRecordBean detectionRecordBean, int[] detectionData, int[] oriData, int[] detectionDataKeyPoint, int[] oriDataKeyPoint) {
        // The summary is saved before the data row so the data row can copy its insertTimeLong.
        // The returned flag reflects only the data row's save. Any exception from either save or
        // from the JSON conversion returns false, and a summary already saved stays in its table.
        boolean saved;
        try {
            detectionRecordBean.save(FlowManager.getDatabase(DBFlowDBBase.class));

            DetectionRecordDataBean detectionRecordDataBean = new DetectionRecordDataBean();
            // This shared timestamp is the only link between the two rows;
            // selectDataFromDetectionRecordDataBean and deleteItemData reach the data row through
            // it.
            detectionRecordDataBean.setInsertTimeLong(detectionRecordBean.getInsertTimeLong());
            detectionRecordDataBean.setDetectionDataJson(GsonUtils.toJson(detectionData));
            detectionRecordDataBean.setOriDataJson(GsonUtils.toJson(oriData));
            detectionRecordDataBean.setDetectionDataKeyPointJson(GsonUtils.toJson(detectionDataKeyPoint));
            detectionRecordDataBean.setOriDataKeyPointJson(GsonUtils.toJson(oriDataKeyPoint));
            saved = detectionRecordDataBean.save(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return saved;
    }

    /**
     * 保存检测记录
     * 立即保存，此为阻塞方法
     *
     * @param detectionRecordBean 检测记录
     */
    public static boolean saveDetectionRecordBean(DetectionRecordBean detectionRecordBean) {
        //============   每次进行检测的时候，都保存一个操作记录在数据库中  =================
        ActionSaveBeanDao.save(new ActionSaveBean(detectionRecordBean.getInsertTimeLong(), AppContext.systemConfigBean.getCurUserName(),
                AppContext.getInstance().getString(R.string.DetectionRecordBeanDao_user_detect) + "\t" + detectionRecordBean.getName()));

        // LinkedHashMap keeps insertion order, so the JSON lists each match's lines in the
        // iteration order of the match map.
        Map<String, String> detail = new LinkedHashMap<>();
        try {
            //——————————  保存光谱库匹配信息 ————————————
            Map<String, Float> detectionHscodeMap = detectionRecordBean.getDetectionHscodeMap();
            Iterator<Map.Entry<String, Float>> iterator = detectionHscodeMap.entrySet().iterator();
            // i numbers the matches from 1 and is incremented before next() runs, so an entry that
            // fails still uses up its number.
            int i = 1;
            while (iterator.hasNext()) {
                String prefix = AppContext.getInstance().getString(R.string.desc_detectionrecordbeandao_prefix) + (i++) + ":";
                try {
                    //  如果是错误数据
                    Map.Entry<String, Float> next = iterator.next();
                    // The error-name key stands for a failed detection and is stored as a single
                    // result line, with no CAS lookup.
                    if (next.getKey().equals(ValueConstant.ERR_DETECT_NAME)) {
                        detail.put(prefix + AppContext.getInstance().getResources().getString(R.string.activity_main_desc_detectresult), ValueConstant.ERR_DETECT_NAME);
                    } else {  // 保存匹配之后的信息
                        CasMaterialInfo casMaterialInfo = CasMaterialInfoDao.getCasMaterialInfoByCas(next.getKey());
                        // The score is scaled to a percentage before formatting: 0.8765 becomes
                        // 87.65, is passed to FloatUtils.floatTwoRetain, and gets "%" appended.
                        detail.put(prefix + AppContext.getInstance().getResources().getString(R.string.desc_match_number), FloatUtils.floatTwoRetain(next.getValue() * 100) + "%");
                        // If the CAS lookup returns null, this call throws and the inner catch
                        // skips the material lines, but the match-rate line put just above stays
                        // in the map.
                        detail.putAll(casMaterialInfo.buildCasMaterialInfoHistoryData(prefix));
                    }
                } catch (Exception e) {
                    // Catching per entry lets later matches still be recorded when one fails.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty match map, or every entry failing, leaves the map empty. It is then
        // given one error-result line, so specificInfo is never an empty object.
        if (detail.size() <= 0) {
            detail.put(AppContext.getInstance().getResources().getString(R.string.activity_main_desc_detectresult), ValueConstant.ERR_DETECT_NAME);
        }
        String content = GsonUtils.toJson(detail);
        detectionRecordBean.setSpecificInfo(content);
        // The summary row is saved again with the filled specificInfo. The result is DBFlow's save
        // flag, and exceptions from this save are not caught.
        return detectionRecordBean.save(FlowManager.getDatabase(DBFlowDBBase.class));
    }


    /**
     * 获取第一条浏览数据
     */
    public static DetectionRecordBean getFirstDetectionRecordBean() {
        // The preset empty bean survives if the query throws, and the null check below covers the
        // no-row case, so callers never get null.
        DetectionRecordBean firstbean = new DetectionRecordBean();
        try {
            // Descending order on insertTimeLong makes the single result the newest record.
            firstbean = new Select().from(DetectionRecordBean.class).orderBy(DetectionRecordBean_Table.insertTimeLong, false).querySingle(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstbean == null) {
            firstbean = new DetectionRecordBean();
        }
        return firstbean;
    }

    /***
     * 根据cas获取检测记录
     */
    public static DetectionRecordBean getDetectionRecordBeanByCas(String cas) {
        DetectionRecordBean firstbean = new DetectionRecordBean();
        try {
            // No ordering is applied, so when several records share the CAS the row returned is
            // whichever the database yields first.
            firstbean = new Select().from(DetectionRecordBean.class).where(DetectionRecordBean_Table.cas.eq(cas)).querySingle(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstbean == null) {
            firstbean = new DetectionRecordBean();
        }
        return firstbean;
    }

    /**
     * 获取一段时间的记录
     */
    public static List<DetectionRecordBean> getAllDetectionRecordBeanByTime(final long starttime, final long endtime) {
        final List<DetectionRecordBean> finalDetectionRecordBeans = new ArrayList<>();
        // The anonymous class cannot assign to a local, so results are copied into the final list
        // from inside the callback. The method returns that list, which is empty if the query
        // failed.
        FlowManager.getDatabase(DBFlowDBBase.class).executeTransaction(new ITransaction() {
            @Override
            public Object execute(DatabaseWrapper databaseWrapper) {
                try {
                    // The bounds are widened by one on each side and BETWEEN is inclusive. For
                    // starttime 1000 and endtime 2000, stamps 999 through 2001 match, listed
                    // newest first.
                    List<DetectionRecordBean> detectionRecordBeans = new Select().from(DetectionRecordBean.class).where(DetectionRecordBean_Table.insertTimeLong.between(starttime - 1).and(endtime + 1)).orderBy(DetectionRecordBean_Table.insertTimeLong, false).queryList(FlowManager.getDatabase(DBFlowDBBase.class));
                    if (detectionRecordBeans != null) {
                        finalDetectionRecordBeans.addAll(detectionRecordBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        return finalDetectionRecordBeans;
    }


    /**
     * 获取所有数据
     */
    public static List<DetectionRecordBean> getAllDetectionRecordBean() {
        List<DetectionRecordBean> listtemp = new ArrayList<>();
        try {
            // Newest first, the same order getFirstDetectionRecordBean relies on.
            List<DetectionRecordBean> detectionRecordBeans = new Select().from(DetectionRecordBean.class).orderBy(DetectionRecordBean_Table.insertTimeLong, false).queryList(FlowManager.getDatabase(DBFlowDBBase.class));
            if (detectionRecordBeans != null) {
                listtemp.addAll(detectionRecordBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listtemp;
    }

    /**
     * 删除该项目数据
     */
    public static boolean deleteItemData(final long insrtTime) {
        try {
            // Both tables are cleared for the timestamp. True means neither delete threw, even
            // when no row matched; if the first delete throws, the second is skipped and false is
            // returned.
            new Delete().from(DetectionRecordBean.class).where(DetectionRecordBean_Table.insertTimeLong.eq(insrtTime)).execute(FlowManager.getDatabase(DBFlowDBBase.class));
            new Delete().from(DetectionRecordDataBean.class).where(DetectionRecordDataBean_Table.insertTimeLong.eq(insrtTime)).execute(FlowManager.getDatabase(DBFlowDBBase.class));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更具时间戳，得到对应的记录
     */
    public static DetectionRecordBean selectDataFromDetectionRecordBean(final long insrtTime) {
        DetectionRecordBean firstbean = new DetectionRecordBean();
        try {
            firstbean = new Select().from(DetectionRecordBean.class).where(DetectionRecordBean_Table.insertTimeLong.eq(insrtTime)).querySingle(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstbean == null) {
            firstbean = new DetectionRecordBean();
        }
        return firstbean;
    }


    /**
     * 根据记录的时间戳，获取该次记录保存的光谱数据
     */
    public static DetectionRecordDataBean selectDataFromDetectionRecordDataBean(final long insrtTime) {
        DetectionRecordDataBean firstdatabean = new DetectionRecordDataBean();
        try {
            firstdatabean = new Select().from(DetectionRecordDataBean.class).where(DetectionRecordDataBean_Table.insertTimeLong.eq(insrtTime)).querySingle(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstdatabean == null) {
            firstdatabean = new DetectionRecordDataBean();
        }
        return firstdatabean;
    }

    /**
     * 删除所有数据
     */
    public static void deleteItemDataAll() {
        try {
            // Empties both tables. If the first delete fails, the second is skipped, and nothing
            // is reported to the caller.
            new Delete().from(DetectionRecordBean.class).execute(FlowManager.getDatabase(DBFlowDBBase.class));
            new Delete().from(DetectionRecordDataBean.class).execute(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 根据list删除数据
     * @param allListDataList 需要删除的记录
     */
    public static void deleteItemDataAllByTimeList(final List<DetectionRecordBean> allListDataList) {
        try {
            FlowManager.getDatabase(DBFlowDBBase.class).executeTransaction(new ITransaction() {
                @Override
                public Object execute(DatabaseWrapper databaseWrapper) {
                    try {
                        // Each record is removed through deleteItemData, which catches its own
                        // errors and returns false. That result is ignored, so one failed delete
                        // does not stop the loop.
                        for (int i = 0; i < allListDataList.size(); i++) {
                            deleteItemData(allListDataList.get(i).getInsertTimeLong());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
