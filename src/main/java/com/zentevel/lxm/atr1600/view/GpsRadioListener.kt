/*
 * Stores the GPS on/off choice in the shared system config when one of the two GPS radio buttons
 * is checked; any other checked id is ignored.
 */
package com.zentevel.lxm.atr1600.view

import android.widget.RadioGroup

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.constants.ValueConstant

class GpsRadioListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.activity_system_config_type_open_gps -> AppContext.systemConfigBean.setIsOpenGps(ValueConstant.OPEN_GPS)
            R.id.activity_system_config_type_close_gps -> AppContext.systemConfigBean.setIsOpenGps(ValueConstant.CLOSE_GPS)
        }
    }
}
