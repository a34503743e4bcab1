/*
 * Synchronises the device clock with network time when clicked. The work runs on a new thread
 * because TrueTime initialisation does network I/O. An IOException is only printed, and the later
 * isInitialized check decides between two paths: logging and setting the fetched time and
 * reporting success, or showing a failure message.
 */
package com.zentevel.lxm.atr1600.view

import android.view.View

import com.instacart.library.truetime.TrueTime
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.utils.DateTimeUtil
import com.zentevel.lxm.atr1600.utils.FileUtils
import com.zentevel.lxm.atr1600.utils.SystemControl

import java.io.IOException

internal class SyncTimeClickListener(private val activity: SetConfigActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        Thread {
            try {
                TrueTime.build().initialize()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (TrueTime.isInitialized()) {
                val trueTime = TrueTime.now()
                // The formatted time is used only for the log entries; setTime receives the raw
                // milliseconds.
                val appStartTime = DateTimeUtil.getTime(trueTime.time)
                FileUtils.saveActionInfo(AppContext.getInstance(), "获取同步的时间：$appStartTime")
                activity.LogE("获取同步的时间：$appStartTime")
                SystemControl.setTime(trueTime.time)
                activity.showUserMessage("" + activity.getString(R.string.desc_success))
            } else {
                activity.showUserMessage("同步时间失败")
            }
        }.start()
    }
}
