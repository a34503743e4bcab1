/*
 * Asks for confirmation before saving the settings. It logs the tap and shows a prompt whose
 * message includes the yes text. Only the positive button runs
 * SetConfigActivitySaveConfirmCallback, which checks the fields and saves.
 */
package com.zentevel.lxm.atr1600.view

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R

/**
 * @see SetConfigActivity
 *
 * 设置界面保存按钮监听器
 *
 */
internal class SetConfigActivitySaveClickListener(val activity: SetConfigActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.LogE("点击了保存")
        MaterialDialog.Builder(activity
        ).title("" + activity.getString(R.string.desc_prompt))
                .content(activity.getString(R.string.configactivity_desc_save_config_action_message, activity.getString(R.string.desc_yes)))
                .negativeText("" + activity.getString(R.string.desc_cancel))
                .positiveText("" + activity.getString(R.string.desc_sure))
                .onPositive(SetConfigActivitySaveConfirmCallback(this))
                .show()
    }

}
