/*
 * Keeps the activity's curChoosePathList equal to the labels of every checked item, clearing and
 * refilling it on each selection change and always accepting the change.
 */
package com.zentevel.lxm.atr1600.view

import com.afollestad.materialdialogs.MaterialDialog

internal class DbImportMultiChoiceCallback(private val listener: SetConfigActivityLoadClickListener) : MaterialDialog.ListCallbackMultiChoice {

    override fun onSelection(dialog: MaterialDialog?, which: Array<Int?>?, text: Array<CharSequence?>?): Boolean {
        if (text != null) {
            listener.activity.curChoosePathList?.clear()
            for (i in text) {
                listener.activity.curChoosePathList?.add(i as String)
            }
        }
        return true
    }
}
