/*
 * Persists whether warning sounds play through ConfigUtils each time the switch is toggled.
 */
package com.zentevel.lxm.atr1600.view

import android.widget.CompoundButton

import com.zentevel.lxm.atr1600.utils.ConfigUtils

class PlayWarningSoundListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ConfigUtils.setIsPlayWaringSound(isChecked)
    }
}
