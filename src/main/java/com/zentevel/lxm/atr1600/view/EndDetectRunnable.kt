/*
 * Finishes a detection in a fixed order: end the detection state, play the success animation, then
 * show the given record and its data on the panel.
 */
package com.zentevel.lxm.atr1600.view

import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean

/**
 * 检测结束 执行的runnable
 */
class EndDetectRunnable(
        val activity: MainActivity,
        val detectionRecordBean: DetectionRecordBean,
        val detectionRecordDataBean: DetectionRecordDataBean
):
        Runnable {
    override fun run() {
        activity.endDetect()
        activity.detectSuccessAaim()
        activity.updatePanel(detectionRecordBean, detectionRecordDataBean)
    }
}
