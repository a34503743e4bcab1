/*
 * Hides the loading dialog once startup wave-data building has finished.
 */
package com.zentevel.lxm.atr1600.view

/**
 * 隐藏 加载框
 */
class DismissLoadDialogRunnable(private val onCreateAfter: OnCreateAfterRunnable) :
        Runnable {
    override fun run() {
        onCreateAfter.activity.dismissLoadDialog()
    }
}
