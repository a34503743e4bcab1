/*
 * Asks for confirmation before changing the simple-module setting, because changing it restarts
 * the app. Confirming saves the new state and then restarts. However the dialog closes, the switch
 * is reset to the saved value.
 */
package com.zentevel.lxm.atr1600.view

import android.support.v7.widget.SwitchCompat
import android.widget.CompoundButton

import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.utils.AppManager
import com.zentevel.lxm.atr1600.utils.ConfigUtils

class SimpleModuleSwitchListener(private val mActivity: SetConfigActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        MaterialDialog.Builder(mActivity)
                .title("" + mActivity.getString(R.string.desc_Warning))
                .content(mActivity.getString(R.string.desc_restart_app_choose_simple))
                .positiveText("" + mActivity.getString(R.string.desc_sure))
                .negativeText("" + mActivity.getString(R.string.desc_cancel))
                .onPositive { dialog, which ->
                    ConfigUtils.setIsSimpleModule(isChecked)
                    // The setting is written before the restart so that the restarted app reads
                    // the new value.
                    AppManager.getAppManager().restartApp(AppContext.getInstance())
                }.onNegative { dialog, which -> }
                .dismissListener { dialog ->
                    // 对话框关闭后按已保存的设置恢复开关状态
                    val isSimpleModule = ConfigUtils.getIsSimpleModule()
                    val simpleSwitchView: SwitchCompat = mActivity.findViewById<SwitchCompat>(R.id.activity_system_config_deteect_simple_module_switch)
                    // After confirming, the saved value already equals isChecked, so the switch
                    // stays where the user put it.
                    simpleSwitchView.setChecked(isSimpleModule)
                }.show()
    }
}
