/*
 * Runs the dark-current collection on an anonymous AsyncTask started on the thread pool executor,
 * not the default serial one. Its background step updates the wait text and calls Spcomm. Its
 * UI-thread step dismisses the dialog and reports one of three outcomes.
 */
package com.zentevel.lxm.atr1600.view

import android.os.AsyncTask
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.bean.DetectResultData
import com.zentevel.lxm.atr1600.dao.Spcomm
import com.zentevel.lxm.atr1600.utils.ConfigUtils

/**
 * Posted by the click listener at once; the AsyncTask below counts the delay down, then collects
 * and shows the result message.
 */
internal class SetConfigActivityDarkCurrentRunnable(private val listener: SetConfigActivityDarkCurrentClickListener) : Runnable {

    override fun run() {
        object : AsyncTask<Void, Void, DetectResultData>() {
            override fun doInBackground(vararg params: Void): DetectResultData? {
                if (AppContext.systemConfigBean.delayScanTime > 0) {
                    // downTo 0 includes 0, so a delay of 3 shows 3, 2, 1, 0 and sleeps four
                    // seconds in all, one more than the set value.
                    for (i in AppContext.systemConfigBean.delayScanTime downTo 0) {
                        try {
                            listener.activity.ShowWaitDialog(listener.activity.getString(R.string.desc_delay_scan, "" + i))
                            Thread.sleep(1000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                listener.activity.ShowWaitDialog("" + listener.activity.getString(R.string.desc_detect))
                listener.activity.LogE("doInBackground点击采集暗电流")
                // A null result from this call is treated as a failure in onPostExecute.
                return Spcomm.getInstance().onlayGetDarkCurrent()
            }

            override fun onPostExecute(bean: DetectResultData?) {
                super.onPostExecute(bean)
                // Runs on the UI thread after doInBackground returns, and the wait dialog is
                // dismissed whatever the outcome.
                listener.activity.dismissLoadDialog()
                if (bean == null) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.desc_detect_fail))
                } else if (bean.getRet() != 0) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.desc_detect_fail) + ": " + bean.getMessage())
                } else {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.activity_atr_system_desc_get_darkcurrent_success))
                    // The collected points are saved through ConfigUtils only when ret is 0, so a
                    // failure leaves the stored dark current as it was.
                    ConfigUtils.saveDarkCurrent(bean.getReceiveInputPonitData())
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
