/*
 * Handles the cancel button in the wait-for-detection dialog. It raises the shared stop flag,
 * clears the countdown, swaps the dialog message, and animates the progress bar from its current
 * value down to zero.
 */
package com.zentevel.lxm.atr1600.view

import android.view.View
import android.widget.ProgressBar
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.Spcomm

/**
 * 取消等待检测 监听
 */
class CancelWaitDetectClickListener(
        private val listener: ShowWaitDetectDialogRunnable) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        // The loop-detection runnable reads this shared flag and stops rescheduling once it is
        // true.
        Spcomm.isNeedStopDetect = true
        listener.activity.surplusTimeTv!!.text = ""
        listener.activity.showSurplusTimeHandler.removeCallbacksAndMessages(null)
        listener.activity.mainWaitDetectMessage!!.text = "" + AppContext.getInstance().getString(
            R.string.desc_wait_end_detect)
        listener.activity.dialogMainactivityWaitDetectTvCancel!!.visibility = View.GONE
        val progress = listener.activity.findViewById<ProgressBar>(R.id.activity_main_show_detect_end_content_progressbar).progress
        if (listener.activity.getAnimator() != null) {
            listener.activity.getAnimator()!!.removeAllUpdateListeners()
            listener.activity.getAnimator()!!.cancel()
        }
        // Animates back to zero over the configured maximum interval plus three seconds.
        listener.activity.progressAction(progress, 0, (ValueConstant.DEFULT_AUTO_TIME_INTERVAL_TIME_MAX + 3000).toLong())
    }
}
