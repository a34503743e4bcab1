/*
 * Event object that holds one DetectionRecordBean. The bean is created eagerly, so getBean returns
 * null only after setBean has been passed null.
 */
package com.zentevel.lxm.atr1600.event;

import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;

public class PostHistoryEvent {
    DetectionRecordBean bean= new DetectionRecordBean();

    public PostHistoryEvent() {
    }

    public DetectionRecordBean getBean() {
        return bean;
    }

    public void setBean(DetectionRecordBean bean) {
        this.bean = bean;
    }
}
