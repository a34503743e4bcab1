/*
 * Turns Wi-Fi and connectivity broadcasts into NetChangeEvent posts on the default EventBus.
 * onReceive tests the intent action against three actions in turn, and each branch reads only that
 * action's extras. The Wi-Fi on/off branch only logs. The Wi-Fi network-state branch posts
 * connected or not from the attached NetworkInfo, and the connectivity branch posts the active
 * network's isConnected value. Because both of the last two branches post, subscribers can get an
 * event from each of them.
 */
package com.zentevel.lxm.atr1600.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Parcelable

import com.zentevel.lxm.atr1600.event.NetChangeEvent
import com.zentevel.lxm.atr1600.utils.LogUtils

import org.greenrobot.eventbus.EventBus

class NetChangeReceiver: BroadcastReceiver() {

    var TAG="NetChangeReceiver"
    override fun onReceive(context: Context, intent: Intent) {

        /**
         * 这个监听wifi的打开与关闭，与wifi的连接无关
         */
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
            // A missing extra reads as 0, which equals WifiManager.WIFI_STATE_DISABLING, so the
            // log cannot tell the two apart.
            val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            LogE("wifiState" + wifiState)
        }
        /**
         * 这个监听wifi的连接状态即是否连上了一个有效无线路由，当上边广播的状态是WifiManager
         * .WIFI_STATE_DISABLING，和WIFI_STATE_DISABLED的时候，根本不会接到这个广播。
         * 在上边广播接到广播是WifiManager.WIFI_STATE_ENABLED状态的同时也会接到这个广播
         * 当然刚打开wifi肯定还没有连接到有效的无线
         */
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
            val parcelableExtra = intent
                    .getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO)
            if (null != parcelableExtra) {
                // The null check above keeps the !! on the next line from failing; an extra that
                // is not a NetworkInfo would throw ClassCastException at this cast.
                val networkInfo: NetworkInfo? = parcelableExtra as NetworkInfo?
                val state: NetworkInfo.State? = networkInfo!!.state
                // Any state other than CONNECTED, such as CONNECTING or SUSPENDED, is reported as
                // disconnected.
                val isConnected = state === NetworkInfo.State.CONNECTED// 当然，这边可以更精确的确定状态
                LogE("isConnected$isConnected")
                // Both branches post a fresh event that differs only in the connected flag.
                if (isConnected) {
                    val event = NetChangeEvent()
                    event.setConnected(true)

                    EventBus.getDefault().post(event)

                } else {
                    val event = NetChangeEvent()
                    event.setConnected(false)
                    EventBus.getDefault().post(event)

                }
            } else {
                LogE("parcelableExtra == null")
            }
        }
        /**
         * 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。.
         * 最好用的还是这个监听。wifi如果打开，关闭，以及连接上可用的连接都会接到监听。
         * 这个广播的最大弊端是比上边两个广播的反应要慢，如果只是要监听wifi，我觉得还是用上边两个配合比较合适
         */
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            //获取联网状态的NetworkInfo对象
            val manager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            LogE("CONNECTIVITY_ACTION")
            // Null when there is no active network; then nothing is posted, so this branch never
            // reports a disconnect in that case.
            val info = manager.activeNetworkInfo
            //获取的State对象则代表着连接成功与否等状态
            if (info != null) {
                //判断网络是否已经连接
                val success = info.isConnected
                val event = NetChangeEvent()
                event.setConnected(success)
                LogE("isConnected:" + info.isConnected)
                EventBus.getDefault().post(event)

                if (info.isConnected) {
                    if (info.type == ConnectivityManager.TYPE_WIFI) {
                    } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                    }
                }
            }
        }
    }

    /**
     * Prefixes the message with an empty string and logs it under TAG.
     */
    fun LogE(str: String){
        LogUtils.LogE(TAG,""+str)
    }

}
