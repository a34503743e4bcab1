/*
 * Imports the chosen database files in the background while the settings screen shows progress.
 * doInBackground copies the files through DBUtils and relays each progress message to the
 * activity's handler, so the loading dialog updates on the main thread. On success it saves the
 * path list and rebuilds both cached wave-data sets. onPostExecute then closes the dialog, reports
 * success or failure, and asks the activity to reload the saved paths.
 */
package com.zentevel.lxm.atr1600.view

import android.os.AsyncTask

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.DBUtils
import com.zentevel.lxm.atr1600.utils.FileUtils

class BuildDbTask(private val activity: SetConfigActivity, private val dbFilePath: ArrayList<String>) : AsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg params: Void): Boolean? {
        val mesageStr = StringBuffer()
        try {
            val isSuccess = DBUtils.copyOtherDBLibraryDataFun(dbFilePath, mesageStr, object : DBUtils.CopyDBListener {
                override fun update(threshold: Int, message: String?) {
                    activity.baseActivityHandler.post {
                        activity.showLoading("" + message)
                    }
                }
            })
            // A failed copy writes the messages collected in mesageStr to the action log and skips
            // both saving the paths and the rebuilds.
            if (!isSuccess) {
                FileUtils.saveActionInfo(AppContext.getInstance(), mesageStr.toString())
                return false
            }

            ConfigUtils.saveAddSpectrogramPath(dbFilePath)

            val startTime = System.currentTimeMillis()
            CasMaterialWaveDataDao.buildallWaveData()
            CasMaterialWaveDataHqiDao.buildallWaveHqiData()
            activity.LogE("加载波形的时间：" + (System.currentTimeMillis() - startTime))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        activity.dismissLoadDialog()
        // result is never null here, since doInBackground returns only true or false.
        val message = if (result!!)
            activity.getString(R.string.activity_atr_system_desc_dbfile_build_success)
        else
            activity.getString(R.string.activity_atr_system_desc_dbfile_build_err)
        activity.showUserMessage("" + activity.getString(R.string.desc_prompt), "" + message)

        // 刷新下内容
        activity.loadAddSpectrogramPath()
    }
}
