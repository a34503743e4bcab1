/*
 * Opens the import flow for database input files, either through a password prompt or straight to
 * a multi-choice list of files from INPUT_DATABASE_PATH. Files whose names match saved entries
 * from ConfigUtils.getAddSpectrogramPath() start checked. The choices and the confirmation go to
 * DbImportMultiChoiceCallback and DbImportConfirmCallback. Each callback gets this listener and
 * reaches the activity through it.
 */
package com.zentevel.lxm.atr1600.view

import android.graphics.Color
import android.text.InputType
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.FileUtils
import java.io.File

/**
 * @see SetConfigActivity
 *
 * 设置界面加载输入文件按钮监听器
 *
 */
internal class SetConfigActivityLoadClickListener(val activity: SetConfigActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // In police mode a password is asked for first, and the entered text goes to
        // DbImportInputCallback with this listener. Otherwise the file list opens
        // directly.
        if (AppContext.isPolice) {
            MaterialDialog.Builder(activity.mContext)
                    .title(activity.getString(R.string.desc_prompt))
                    .content(activity.getString(R.string.activity_user_manager_add_err_no_password))
                    .negativeText(activity.getString(R.string.desc_cancel))
                    .positiveText(activity.getString(R.string.desc_sure))
                    .input(null, null, DbImportInputCallback(this))
                    .inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD).show()
        } else {
            val dir = File(FilePathConstant.INPUT_DATABASE_PATH)
            // The emptiness check counts every entry, filtered or not, so a folder that holds only
            // non-matching files gets past it and opens an empty list.
            if (!dir.exists() || dir.list().size <= 0) {
                activity.showUserMessage(activity.getString(R.string.desc_err), activity.getString(R.string.desc_err_nofile))
                return
            }
            // Only names accepted by DbFileNameFilter are listed. All indices
            // below refer to positions in this filtered array.
            val items = dir.list(DbFileNameFilter())
            //选中项
            var chooseItemList: List<String>? = null
            try {
                // If reading the saved entries fails, the error is only printed and the dialog
                // opens with nothing checked.
                chooseItemList = ConfigUtils.getAddSpectrogramPath()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val chooseIdList = ArrayList<Int>()
            // Saved entries are compared to the bare names by exact string equality. For example,
            // saved ["b.db"] against items ["a.db", "b.db"] gives indices [1]. A saved entry
            // listed twice adds its index twice.
            if (chooseItemList != null && chooseItemList.size > 0) {
                for (i in items.indices) {
                    for (cItem in chooseItemList) {
                        if (cItem == items[i]) {
                            chooseIdList.add(i)
                            activity.LogE("复选择：$cItem")
                        }
                    }
                }
            }
            val indices = chooseIdList.toTypedArray()
            // Labels come from FileUtils.getFileName, while their positions still match items, so
            // the checked indices line up with the labels.
            val names = Array(items.size) { "" }
            for (i in items.indices) {
                names[i] = FileUtils.getFileName(items[i])
            }
            // A fresh empty list each time the dialog opens, whatever indices start checked.
            activity.curChoosePathList = ArrayList<String>()
            MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.desc_change_load_cas_manager_title))
                    .content(activity.getString(R.string.desc_change_load_cas_manager_content))
                    .items(*names)
                    .positiveText("" + activity.getString(R.string.desc_sure))
                    .widgetColor(Color.RED)
                    .itemsCallbackMultiChoice(indices, DbImportMultiChoiceCallback(this))
                    .onPositive(DbImportConfirmCallback(this))
                    .show()
        }
    }
}
