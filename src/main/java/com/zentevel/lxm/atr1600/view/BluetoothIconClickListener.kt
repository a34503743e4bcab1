/*
 * Opens the device picker screen when the title-bar Bluetooth icon is tapped, reaching the main
 * activity through the drawer listener that installed it.
 */
package com.zentevel.lxm.atr1600.view

import android.content.Intent
import android.view.View
import com.zentevel.lxm.atr1600.ble.DeviceListActivity

/**
 * 蓝牙点击
 */
class BluetoothIconClickListener(private val listener: DrawerToggleClickListener) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        // 选择蓝牙设备
        val newIntent = Intent(listener.activity, DeviceListActivity::class.java)
        listener.activity.startActivityForResult(newIntent,
            listener.activity.REQUEST_SELECT_DEVICE)
    }
}
