/*
 * Builds both sets of wave data, then posts the loading-dialog dismissal through runOnUiThread so
 * that it runs on the UI thread whichever thread ran this.
 */
package com.zentevel.lxm.atr1600.view

import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao

class OnCreateAfterRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        // 创建波形数据
        CasMaterialWaveDataDao.buildallWaveData()
        CasMaterialWaveDataHqiDao.buildallWaveHqiData()

        activity.runOnUiThread(DismissLoadDialogRunnable(this))
    }
}
