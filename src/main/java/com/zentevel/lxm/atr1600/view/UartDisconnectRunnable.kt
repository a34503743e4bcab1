/*
 * Handles a UART disconnect: clears isLifeHand and isDetectIng, hides the loading dialog, shows a
 * message, and closes the activity's service.
 */
package com.zentevel.lxm.atr1600.view

import android.util.Log
import com.zentevel.lxm.atr1600.utils.T

class UartDisconnectRunnable(val activity: MainActivity) :
        Runnable {
    override fun run() {
        Log.d(activity.TAG, "UART_DISCONNECT_MSG")
        activity.isLifeHand = false
        activity.dismissLoadDialog()
        T.show(activity.mContext, "蓝牙断开", 1000)
        activity.isDetectIng = false
        activity.mService!!.close()
    }
}
