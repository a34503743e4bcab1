/*
 * Toggles the main activity's start-side drawer on each click. Each time it also attaches the
 * Bluetooth-icon listener, so the icon opens the device picker only after this toggle has been
 * clicked once.
 */
package com.zentevel.lxm.atr1600.view

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.zentevel.lxm.atr1600.R

/**
 * 打开侧滑 监听
 */
class DrawerToggleClickListener(
        val activity: MainActivity) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.findViewById<DrawerLayout>(R.id.activity_main_drawer_layout)!!.isDrawerOpen(
                Gravity.START
            )) {
            activity.findViewById<DrawerLayout>(R.id.activity_main_drawer_layout)!!.closeDrawer(
                    Gravity.START)
        } else {
            activity.findViewById<DrawerLayout>(R.id.activity_main_drawer_layout)!!.openDrawer(
                    Gravity.START)
        }
        // Setting the listener replaces any earlier one, so repeated toggles leave just one on the
        // icon.
        activity.findViewById<ImageView>(R.id.include_title_blueteeth)
                .setOnClickListener(BluetoothIconClickListener(this))
    }
}
