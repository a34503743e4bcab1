/*
 * Turns each battery-changed broadcast into a new BatteryEvent on the default EventBus and ignores
 * any other action.
 */
package com.zentevel.lxm.atr1600.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

import com.zentevel.lxm.atr1600.event.BatteryEvent

import org.greenrobot.eventbus.EventBus

/**
 * Registered by MainActivity for ACTION_BATTERY_CHANGED; passes the battery level on as a
 * BatteryEvent.
 */
class SystemReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
            val event = BatteryEvent()
            // A broadcast without the level extra yields 0, so subscribers see the same value as
            // an empty battery.
            event.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            EventBus.getDefault().post(event)
        }
    }
}
