/*
 * Handles the password entered to unlock importing database files. When the input matches a fixed
 * literal, it lists the .db files in the import directory, preselects those named in the saved
 * path list, and opens a multi-choice dialog. The dialog's selection callback fills the activity's
 * curChoosePathList, and the positive button posts buildDBData with that list. A missing or empty
 * directory, or a wrong password, only shows a message.
 */
package com.zentevel.lxm.atr1600.view

import android.graphics.Color
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.FileUtils

import java.io.File

internal class DbImportInputCallback(private val listener: SetConfigActivityLoadClickListener) : MaterialDialog.InputCallback {


    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
        // The comparison is exact and case-sensitive.
        if (input.toString() == "Optosky") {
            val dbFile = File(FilePathConstant.INPUT_DATABASE_PATH)
            if (dbFile.exists() && dbFile.list().size > 0) {
                val files = dbFile.list { dir, name ->
                    FileUtils.getFileEnd(name).toLowerCase() == "db"
                }
                // A failure reading the saved list is printed and treated like having no saved
                // entries, so nothing is preselected.
                var savedPaths: List<String>? = null
                try {
                    savedPaths = ConfigUtils.getAddSpectrogramPath()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 已加载过的库文件默认勾选
                val indexList = ArrayList<Int>()
                // Entries from list() are bare file names, so a saved entry preselects an item
                // only when it equals that name exactly; index i is added once for each matching
                // saved entry.
                if (savedPaths != null && savedPaths.size > 0) {
                    for (i in files.indices) {
                        val curFile = files[i]
                        for (path in savedPaths) {
                            if (path == curFile) {
                                indexList.add(i)
                                listener.activity.LogE("复选择：$path")
                            }
                        }
                    }
                }
                val curChooseIndexArray: Array<Int> = Array<Int>(indexList.size) { i -> indexList[i] }

                // Item labels come from FileUtils.getFileName, while their indices stay aligned
                // with files.
                val names = arrayOfNulls<String>(files.size)
                for (i in names.indices) {
                    names[i] = FileUtils.getFileName(files[i])
                }

                // The list is reset before the dialog opens so that selections from an earlier
                // dialog do not carry over.
                listener.activity.curChoosePathList = ArrayList()

                MaterialDialog.Builder(listener.activity)
                        .title("" + listener.activity.getString(R.string.desc_change_load_cas_manager_title))
                        .content("" + listener.activity.getString(R.string.desc_change_load_cas_manager_content))
                        .items(*names)
                        .positiveText("" + listener.activity.getString(R.string.desc_sure))
                        .widgetColor(Color.RED)
                        .itemsCallbackMultiChoice(curChooseIndexArray
                        ) { dialog, which, text ->
                            if (text != null) {
                                // The list is rebuilt on every change from the labels of all
                                // checked items, so it holds the displayed labels rather than the
                                // entries of files.
                                listener.activity.curChoosePathList?.clear()
                                for (i in text) {
                                    listener.activity.curChoosePathList?.add(i as String)
                                }
                            }
                            // Returning true lets the check change stand.
                            true
                        }
                        .onPositive { dialog, which ->
                            dialog.dismiss()
                            Toast.makeText(listener.activity, "choose " + dialog.selectedIndices!!.size
                                    , Toast.LENGTH_LONG).show()
                            // Builds from what the selection callback stores; the dialog calls it after this one.
                            listener.activity.baseActivityHandler.post { listener.activity.buildDBData(listener.activity.curChoosePathList!!) }
                        }.show()
            } else {
                listener.activity.showUserMessage(listener.activity.getString(R.string.desc_err), listener.activity.getString(R.string.desc_err_nofile))
            }
        } else {
            listener.activity.showUserMessage(listener.activity.getString(R.string.activity_config_desc_password_err))
        }
    }
}
