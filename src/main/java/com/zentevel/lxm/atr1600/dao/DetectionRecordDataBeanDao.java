/*
 * Reads the newest DetectionRecordDataBean row and saves data rows in the DBFlowDBBase database.
 */
package com.zentevel.lxm.atr1600.dao;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.Select;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;

/**
 * explain：检测记录
 */
public class DetectionRecordDataBeanDao {

    /**
     * 获取第一条浏览数据
     */
    public static DetectionRecordDataBean getFirstDetectionRecordDataBean() {
        DetectionRecordDataBean firstdatabean = new DetectionRecordDataBean();
        try {
            // Descending insertTimeLong order returns the newest row. No rows or a failure yield
            // an empty bean, never null.
            firstdatabean = new Select().from(DetectionRecordDataBean.class).orderBy(DetectionRecordDataBean_Table.insertTimeLong, false).querySingle(FlowManager.getDatabase(DBFlowDBBase.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstdatabean == null) {
            firstdatabean = new DetectionRecordDataBean();
        }
        return firstdatabean;
    }

    /**
     * Unlike the query above, exceptions from this save reach the caller; the result is DBFlow's
     * save flag.
     */
    public static boolean save(DetectionRecordDataBean detectionRecordDataBean) {
        return detectionRecordDataBean.save(FlowManager.getDatabase(DBFlowDBBase.class));
    }
}
