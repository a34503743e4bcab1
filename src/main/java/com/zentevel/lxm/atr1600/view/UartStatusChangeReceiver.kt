package com.zentevel.lxm.atr1600.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zentevel.lxm.atr1600.utils.T

class UartStatusChangeReceiver internal constructor(val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // An intent carries one action, so at most one of these branches runs even though they are
        // not chained with else.
        if (action == "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED") {
            activity.runOnUiThread(UartConnectRunnable(activity))
        }

        if (action == "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED") {
            activity.runOnUiThread(UartDisconnectRunnable(activity))
        }

        if (action == "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED") {
            activity.showLoading("蓝牙初始化")

            // Both sleeps, about 3.3 s in total before initDevice runs, are on a thread of their
            // own, so the main thread delivering this broadcast is not blocked.
            Thread(Runnable {
                //等待初始化结束后才能够继续发送数据
                try {
                    Thread.sleep(300)
                    // A null mService throws here and lands in the catch, which reports an empty
                    // Bluetooth connection.
                    val enable = activity.mService!!.enableTXNotification()
                    if (enable) {
                    } else return@Runnable
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity.runOnUiThread { T.show(activity.mContext, "蓝牙为空，请重新连接", 1000) }
                    return@Runnable
                }

                Thread.sleep(3000)
                activity.initDevice()
            }).start()
        }

        if (action == "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE") {
            // txValue is null when the extra is missing, and UartDataRunnable receives it as is.
            val txValue = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA")
            activity.runOnUiThread(UartDataRunnable(this, txValue))
        }
        if (action == "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART") {
            activity.mService!!.disconnect()
            T.showShort(MainActivity.instance, "没有连接到蓝牙设备")
            activity.endDetect()
        }
    }
}
