/*
 * Device information screen. initView fills the spectral and power range texts from
 * AppContext.deviceType, the product name line, the app version and the serial number, and loads
 * the editable device name from ConfigUtils. The name is written back only from the title bar's
 * back control, and only when it is not empty; otherwise a message is shown and the screen stays
 * open. When AppContext.isNeutral is set, the logo and company contact fields are hidden.
 */
package com.zentevel.lxm.atr1600.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.DeviceUtils
import com.zentevel.lxm.atr1600.utils.StringUtils

/**
 * 系统信息界面
 *
 */
class DeviceInfoActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_device_info
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        // Only deviceType 2 gets the 200 ~ 2600 cm-1 range; any other value shows 200 ~ 4000 cm-1.
        // The power range text is the same in both branches.
        if (AppContext.deviceType == 2) {
            findViewById<TextView>(R.id.activity_device_info_excitation_wavelength_range_text).text = "200 ~ 2600cm-1"
            findViewById<TextView>(R.id.activity_device_info_excitation_power_range_text).text = "0 ~ 100mW"
        } else {
            findViewById<TextView>(R.id.activity_device_info_excitation_wavelength_range_text).text = "200 ~ 4000cm-1"
            findViewById<TextView>(R.id.activity_device_info_excitation_power_range_text).text = "0 ~ 100mW"
        }

        val barTitleTV = findViewById<TextView>(R.id.include_title_tv_title)
        barTitleTV.text = getString(R.string.main_activity_drawer_layout_drawer_system_message)

        val titleRightTV = findViewById<TextView>(R.id.include_title_tv_secendtitle)
        titleRightTV.text = getString(R.string.desc_save)
        // The title's save text is set but hidden, so saving happens through the back control
        // below.
        titleRightTV.visibility = View.GONE

        findViewById<TextView>(R.id.activity_device_info_device_name).text=getString(R.string.desc_product_name)+getString(R.string.desc_product)+com.zentevel.lxm.atr1600.constants.ValueConstant.MAX_SHIFT

        findViewById<TextView>(R.id.activity_device_info_safe_version).text=getString(R.string.desc_product_sofe_version)+DeviceUtils.getVersionName(this)
        val sn = StringBuffer().append("SN:  ").append(AppContext.deviceSNInfo)
        findViewById<TextView>(R.id.activity_device_info_message).text = sn.toString()

        val deviceName = findViewById<EditText>(R.id.activity_device_info_device_name_ed)
        deviceName.setText(ConfigUtils.getDeviceName())

        //返回按钮
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener {
            val devName = findViewById<EditText>(R.id.activity_device_info_device_name_ed)
            val name = devName.text.toString()
            // An empty name shows an error and returns from the lambda, so nothing is saved and
            // the activity is not finished.
            if(StringUtils.isEmpty(name)){
                showUserMessage(getString(R.string.activity_device_info_device_name_err))
                return@setOnClickListener
            }
            ConfigUtils.setDeviceName(name)
            this.finish()
        }

        if(AppContext.isNeutral){
            // INVISIBLE keeps the logo's layout space, while GONE removes the text rows entirely.
            findViewById<ImageView>(R.id.infor_logo).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.infor_company).visibility = View.GONE
            findViewById<TextView>(R.id.infor_address).visibility = View.GONE
            findViewById<TextView>(R.id.infor_contant).visibility = View.GONE
            findViewById<TextView>(R.id.infor_web).visibility = View.GONE
        }
    }
}
