/*
 * Mirrors the USB keypoint switch into the global AppContext flag on every toggle, without
 * persisting it.
 */
package com.zentevel.lxm.atr1600.view

import android.widget.CompoundButton

import com.zentevel.lxm.atr1600.base.AppContext

class UsbKeypointSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppContext.isUsbNewgenerateKeypoint = isChecked
    }
}
