/*
 * Recomputes key points for each line-dot HQI record returned by the DAO, off the main thread.
 * Each record's data is parsed into floats and passed to BuildCSVSpline with a sample rate chosen
 * by device type. The key points are saved back on the record as JSON. Afterwards it asks MtpUtils
 * to scan TXTDATA_PATH and dismisses the wait dialog.
 */
package com.zentevel.lxm.atr1600.view

import android.os.AsyncTask
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveDataHqi
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.MtpUtils

/**
 * 预处理样本用于计算的后台任务
 *
 */
internal class SetConfigActivityScanTask(private val listener:SetConfigActivityScanClickListener) : AsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg params: Void?): Boolean {
        val dbList: List<CasMaterialWaveDataHqi> = CasMaterialWaveDataHqiDao.getDotWithLineHqiData()
        // deviceType 2 selects LINEAR_SPLINE_6600, and any other value uses LINEAR_SPLINE_6500.
        val sampleRate = if (AppContext.deviceType == 2){
            ValueConstant.LINEAR_SPLINE_6600
        }else {
            ValueConstant.LINEAR_SPLINE_6500
        }

        for (item in dbList) {
            val name = FilePathConstant.TXTDATA_PATH + item.namecn + "_" + item.cas + ".txt"
            // The result is left in the shared BuildCSVSpline.keypoints, which the next line
            // reads, so these two calls must stay together and in this order.
            BuildCSVSpline.generateKeypointList(GsonUtils.parserJsonArrayToFloat(item.data), sampleRate,0)
            item.keyPointJson =GsonUtils.toJson(BuildCSVSpline.keypoints)
            // Each record is saved as soon as it is processed, so an exception partway through
            // leaves the earlier records already updated.
            CasMaterialWaveDataHqiDao.save(item)
        }
        return true
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        // Runs on the UI thread after every record is processed.
        MtpUtils.scanFileAsync(listener.activity.mContext, FilePathConstant.TXTDATA_PATH)
        listener.activity.dismissLoadDialog()

    }
}
