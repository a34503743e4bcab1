package com.zentevel.lxm.atr1600.view

import android.widget.Toast

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class DbImportConfirmCallback(private val listener: SetConfigActivityLoadClickListener) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
        Toast.makeText(listener.activity, "choose " + dialog.selectedIndices!!.size
                , Toast.LENGTH_LONG).show()
        // Builds from the list filled by the multi-choice callback, which the dialog calls only after
        // this one, hence posted; the toast shows only the selected count.
        listener.activity.baseActivityHandler.post { listener.activity.buildDBData(listener.activity.curChoosePathList!!) }
    }
}
