/*
 * Event object that carries one DetectionRecordBean. With no declared constructor, the default one
 * leaves the bean null until setDetectionRecordBean is called.
 */
package com.zentevel.lxm.atr1600.event;

import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;

public class ReportEvent {

    DetectionRecordBean detectionRecordBean;

    public DetectionRecordBean getDetectionRecordBean() {
        return detectionRecordBean;
    }

    public void setDetectionRecordBean(DetectionRecordBean detectionRecordBean) {
        this.detectionRecordBean = detectionRecordBean;
    }
}
