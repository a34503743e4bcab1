/*
 * Reads the CCD and main-board temperatures in the background and reports them in a message dialog
 * when done.
 */
package com.zentevel.lxm.atr1600.view

import android.os.AsyncTask
import com.zentevel.lxm.atr1600.dao.Spcomm

class TempReadTask(private val listener: TempReadClickListener):
        AsyncTask<Boolean, Boolean, Boolean>() {
    override fun doInBackground(vararg params: Boolean?): Boolean? {
        var ccdTempOut = FloatArray(1)
        var mainBoardTempOut = FloatArray(1)
        var ccdTemp =
            Spcomm.getInstance()
                .getCCDTemp(
                    ccdTempOut
                )
        var mainBoardTemp =
            Spcomm.getInstance()
                .getMainBoardTemp(
                    mainBoardTempOut
                )
        // A return of zero counts as success; on any other code the string keeps the placeholder
        // set by the click listener.
        if (ccdTemp == 0) {
            listener.ccdTempStr = "ccd温度：" + ccdTempOut[0]
        }
        if (mainBoardTemp == 0) {
            listener.mainBoardTempStr = "板子温度：" + mainBoardTempOut[0]
        }

        return true
    }

    /**
     * Runs on the UI thread, so it can dismiss the loading dialog and show both lines joined by
     * CRLF.
     */
    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)

        listener.activity.dismissLoadDialog()
        listener.activity.showUserMessage("读取温度",
                listener.ccdTempStr + "\r\n" + listener.mainBoardTempStr)
    }
}
