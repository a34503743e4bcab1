/*
 * Persists the baseline switch's checked state through ConfigUtils each time the switch is
 * toggled.
 */
package com.zentevel.lxm.atr1600.view

import android.widget.CompoundButton

import com.zentevel.lxm.atr1600.utils.ConfigUtils

class BaselineSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ConfigUtils.setBaseline(isChecked)
    }
}
