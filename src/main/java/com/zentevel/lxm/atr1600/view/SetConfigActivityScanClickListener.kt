/*
 * Shows a wait dialog and starts SetConfigActivityScanTask on the thread pool executor, and that
 * task dismisses the dialog.
 */
package com.zentevel.lxm.atr1600.view

import android.os.AsyncTask
import android.view.View

internal class SetConfigActivityScanClickListener(val activity: SetConfigActivity):View.OnClickListener{
    override fun onClick(view: View?) {
        activity.showLoading("请稍等")
        SetConfigActivityScanTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
