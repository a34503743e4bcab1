/*
 * Shows the wait-for-detection dialog. It builds the dialog on first use and stores its message,
 * remaining-time and cancel views on the main activity, where the cancel handler and other code
 * update them.
 */
package com.zentevel.lxm.atr1600.view

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext

/**
 * 显示等待检测 框
 */
class ShowWaitDetectDialogRunnable(val activity: MainActivity):
        Runnable {
    override fun run() {
        // The dialog is built only while the activity holds none; later runs reuse the same dialog
        // and views.
        if (activity.mainWaitDetectDialog == null) {
            val inflate = (activity
                    .getLayoutInflater().inflate(
                        R.layout.dialog_mainactivity_wait_detect, null))

            activity.mainWaitDetectMessage = activity.findView(
                R.id.dialog_mainactivity_wait_detect_show_message, inflate) as TextView

            activity.surplusTimeTv = activity.findView(
                R.id.dialog_mainactivity_wait_detect_show_surplus_time, inflate) as TextView

            activity.dialogMainactivityWaitDetectTvCancel = activity.findView(
                R.id.dialog_mainactivity_wait_detect_tv_cancel,
                    inflate) as TextView

            activity.dialogMainactivityWaitDetectTvCancel!!
                    .setOnClickListener(CancelWaitDetectClickListener(this))
            // Not cancelable, so only code can close the dialog, not the back key or a tap outside
            // it.
            activity.mainWaitDetectDialog = AlertDialog.Builder(activity,
                    android.R.style.Theme_InputMethod)
                    .setView(inflate).setCancelable(false)
                    .create()
        }

        // Each show resets the cancel button and the message, because the cancel handler hides the
        // one and changes the other.
        activity.dialogMainactivityWaitDetectTvCancel!!.visibility = View.VISIBLE
        activity.mainWaitDetectMessage!!.text = "" + AppContext.getInstance().getResources().getString(
                R.string.Spcomm_start_detect)
        activity.mainWaitDetectDialog!!.show()
    }
}
