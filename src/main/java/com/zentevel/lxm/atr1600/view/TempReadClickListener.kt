/*
 * Shows a waiting dialog, resets both temperature strings to their placeholder, and reads the
 * temperatures on the thread-pool executor.
 */
package com.zentevel.lxm.atr1600.view

import android.os.AsyncTask
import android.view.View

class TempReadClickListener (val activity: MainActivity) :
        View.OnClickListener {

    internal var ccdTempStr = ""
    internal var mainBoardTempStr = ""

    override fun onClick(v: View?) {
        activity.showLoading("等待")
        ccdTempStr = "未知"
        mainBoardTempStr = "未知"


        TempReadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
