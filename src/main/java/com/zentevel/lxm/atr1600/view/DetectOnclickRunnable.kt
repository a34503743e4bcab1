/*
 * Starts one detection. It rejects clicks inside the fast-click window, marks detection as
 * running, counts down any configured delay, opens the wait dialog, starts the progress estimate,
 * then starts the Bluetooth detection.
 */
package com.zentevel.lxm.atr1600.view

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.utils.ConfigUtils

/**
 * 检测按钮点击
 */
class DetectOnclickRunnable(val activity: MainActivity):
        Runnable {
    override fun run() {
        // A rejected click still refreshes the timestamp, so rapid repeated clicks keep extending
        // the lockout.
        if (System.currentTimeMillis() - activity.lastClickTime < activity.FAST_CLICK_DELAY_TIME) {
            activity.lastClickTime = System.currentTimeMillis()
            activity.LogE("/*/*/多次点击")
            return
        }

        activity.spectrogramDetect = false
        activity.isDetectIng = true
        activity.lastClickTime = System.currentTimeMillis()

        if (AppContext.systemConfigBean.delayScanTime > 0) {
            // Each tick sleeps one second on this thread; a delay of 3 shows 3, 2 and 1, then
            // dismisses the dialog after about three seconds.
            for (i in AppContext.systemConfigBean.delayScanTime downTo 1) {
                activity.baseActivityHandler.post(
                        DelayScanTick(this, i))

                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
            activity.dismissLoadDialog()
        }

        activity.LogE("开始检测")
        activity.showWaitDetectDialog()
        if (activity.mDetectListener != null) {
            if (AppContext.systemConfigBean.integralType == 0) {
                // Type 0 passes 0, 20 and a fixed 6000 ms; any other type passes 0, 100 and twice
                // the integral time plus 4000 ms, so an integral time of 1000 also gives 6000 ms.
                activity.mDetectListener!!.progressForTime(0,
                    20,
                        2000L + 4000,
                        AppContext.getInstance().getString(R.string.desc_calculate_estimated_waiting_time)
                    )
            } else {
                var millis = ConfigUtils.getIntegralTime()
                activity.mDetectListener!!.progressForTime(0,
                    100,
                        millis * 2 + 4000L,
                        AppContext.getInstance().getString(R.string.estimate_the_remaining_time)
                    )
            }
        }

        activity.startBlueTeethDetect()
    }
}
