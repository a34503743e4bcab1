/*
 * Handles the dark-current collection button: it logs the tap, shows a wait dialog, shows the
 * delay notice as well when a scan delay is set, and posts a SetConfigActivityDarkCurrentRunnable
 * to the activity handler to do the collection.
 */
package com.zentevel.lxm.atr1600.view

import android.view.View
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext

/**
 * @see SetConfigActivity
 *
 * 设置界面暗电流采集按钮监听器
 *
 */
internal class SetConfigActivityDarkCurrentClickListener(val activity: SetConfigActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.LogE("点击采集暗电流")
        activity.showLoading(activity.getString(R.string.activity_atr_system_desc_wait_get_darkcurrent))
        // A delay of 0 or less skips the delay notice and leaves only the wait text.
        if (AppContext.systemConfigBean.delayScanTime > 0) {
            activity.showLoading(activity.getString(R.string.desc_delay_scan, "" + AppContext.systemConfigBean.delayScanTime))
        }
        // Posted without delay: the runnable's task counts the delay down itself.
        activity.baseActivityHandler.post(SetConfigActivityDarkCurrentRunnable(this))
    }

}
