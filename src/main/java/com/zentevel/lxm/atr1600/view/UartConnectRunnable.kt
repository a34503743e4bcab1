/*
 * Logs the UART connect event and shows a message through the activity context.
 */
package com.zentevel.lxm.atr1600.view

import android.util.Log
import com.zentevel.lxm.atr1600.utils.T

class UartConnectRunnable(
        val activity: MainActivity):
        Runnable {
    override fun run() {
        Log.d(activity.TAG, "UART_CONNECT_MSG")
        T.show(activity.mContext, "数据验证中", 1000)
    }
}
