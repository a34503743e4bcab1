/*
 * Lets the user view and change device settings and import spectral library database files. On
 * start, loadView fills the input fields from ConfigUtils, AlgorithmUtils and
 * AppContext.systemConfigBean and lists the imported libraries. The title-bar save action runs
 * saveConfig behind a confirm dialog. The import card lists the .db files in
 * FilePathConstant.INPUT_DATABASE_PATH and prechecks the ones already recorded. The checked names
 * are collected in curChoosePathList and passed to buildDBData, which copies them on a background
 * thread and then refreshes the list through loadAddSpectrogramPath.
 */
package com.zentevel.lxm.atr1600.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.ActionSaveBeanDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao
import com.zentevel.lxm.atr1600.dao.SystemConfigBeanDao
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.DBUtils
import com.zentevel.lxm.atr1600.utils.FileUtils
import java.io.File
import java.io.FilenameFilter

class ConfigActivity : BaseActivity() {
    /**
     * Holds the names checked in the import dialog. It gets a fresh empty list each time that
     * dialog opens, and the multi-choice callback refills it. The posted runnable in the positive
     * handler reads it and passes it to buildDBData.
     */
    var curChoosePathList: ArrayList<String>? = null

    /**
     * loadView runs first, so the fields show the stored values before any listener can read them.
     */
    override fun onCreateAfter(savedInstanceState: Bundle?) {
        loadView()
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.include_title_tv_title).text = getString(R.string.configactivity_title_desc)
        findViewById<TextView>(R.id.include_title_tv_secendtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.include_title_tv_secendtitle).text = getString(R.string.desc_save)
        // The activity closes only when saveConfig returns true. On false, saveConfig has already
        // shown the message for the failing field, and the screen stays open with the user's input
        // intact.
        findViewById<TextView>(R.id.include_title_tv_secendtitle).setOnClickListener {
            MaterialDialog.Builder(this@ConfigActivity).title(getString(R.string.desc_prompt).toString() + ""
            ).content(getString(R.string.configactivity_desc_save_config_action_message, getString(R.string.desc_yes))).
                    negativeText(getString(R.string.desc_cancel).toString() + ""
                    ).positiveText(getString(R.string.desc_sure).toString() + ""
                    ).onPositive { dialog, which ->
                        if (saveConfig()) {
                            finish()
                        }
                    }.show()
        }
        findViewById<CardView>(R.id.config_activity_import_lib_bt).setOnClickListener {
            // This branch shows the import list only after the typed input matches a fixed string;
            // the else branch below runs the same listing with no prompt.
            if (AppContext.isPolice) {
                MaterialDialog.Builder(mContext).title(getString(R.string.desc_prompt)).
                        content(getString(R.string.activity_user_manager_add_err_no_password)).negativeText(getString(R.string.desc_cancel)).
                        positiveText(getString(R.string.desc_sure)).input(null, null, MaterialDialog.InputCallback { dialog, input ->
                    if(input.toString().equals("Raman")){
                        // The same listing and dialog code runs here and in the else branch at
                        // 141. Any change to one copy has to be made in the other too.
                        val dir = File(FilePathConstant.INPUT_DATABASE_PATH)
                        if (dir.exists()) {
                            val files = dir.list()
                            // This check counts every entry in the folder, not just .db files. A
                            // folder holding only other files therefore still opens the selection
                            // dialog, with an empty item list.
                            if (files.isNotEmpty()) {
                                // Keeps only names whose FileUtils.getFileEnd result, lowercased,
                                // equals "db". For example, an end of "DB" passes, while "txt" is
                                // dropped.
                                val myFilterDB = dir.list(object : FilenameFilter {
                                    override fun accept(file: File?, s: String?): Boolean {
                                        var b = false
                                        val fileEnd = FileUtils.getFileEnd(s)
                                        if (fileEnd.toLowerCase() == "db") {
                                            b = true
                                        }
                                        return b
                                    }
                                })

                                var allAddFileList: List<String>? = null
                                // A failure to read the recorded list is only logged. It is then
                                // treated as no recorded libraries, so no item is prechecked.
                                try {
                                    allAddFileList = ConfigUtils.getAddSpectrogramPath()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                //获取当前已添加的数据
                                val index = ArrayList<Int>()
                                // Compares every listed file name with every recorded entry by
                                // exact string equality. For example, with files ["a.db", "b.db"]
                                // and recorded ["b.db"], index becomes [1]. A name recorded twice
                                // adds the same index twice.
                                if (allAddFileList != null && allAddFileList.size > 0) {
                                    for (i in myFilterDB!!.indices) {
                                        for (addFile in allAddFileList) {
                                            if (addFile.equals(myFilterDB!![i])) {
                                                index.add(i)
                                                LogE("复选择：" + addFile)
                                            }
                                        }
                                    }
                                }

                                // Copies the indices into an Array<Int?>, because
                                // itemsCallbackMultiChoice takes the preselected positions as an
                                // Integer array.
                                val indexInt = Array<Int?>(index.size) { null }
                                for (i in index.indices) {
                                    indexInt[i] = index[i]
                                }
                                // These display names, not the raw listing entries, are the item
                                // texts that the multi-choice callback hands back. So
                                // curChoosePathList and buildDBData receive the strings produced
                                // by FileUtils.getFileName.
                                val names = Array<String?>(myFilterDB!!.size) { null }

                                for (i in myFilterDB!!.indices) {
                                    names[i] = FileUtils.getFileName(myFilterDB!![i])
                                }

                                curChoosePathList = ArrayList<String>()
                                MaterialDialog.Builder(this@ConfigActivity).title(getString(R.string.desc_change_load_cas_manager_title)).
                                        content(getString(R.string.desc_change_load_cas_manager_content)).
                                        items(*names!!).positiveText("" + getString(R.string.desc_sure)).
                                        widgetColor(Color.RED).itemsCallbackMultiChoice(indexInt, MaterialDialog. ListCallbackMultiChoice { dialog, which, text ->
                                            if (text != null) {
                                                // Clears the list before refilling it, so it holds
                                                // only the latest selection. If text is null, the
                                                // previous contents are kept. Returning true lets
                                                // the dialog accept the selection.
                                                curChoosePathList!!.clear()
                                                for (str in text) {
                                                    curChoosePathList!!.add(str as String)
                                                }
                                            }
                                            true
                                        }).onPositive(object : MaterialDialog.SingleButtonCallback {
                                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                                dialog.dismiss()
                                                // The toast count comes from the dialog's selected
                                                // indices, not from curChoosePathList.
                                                Toast.makeText(this@ConfigActivity, "choose " + dialog!!.selectedIndices!!.size, Toast.LENGTH_LONG).show()
                                                // Posted: the dialog hands the checked items to the multi-choice callback only after this one.
                                                baseActivityHandler.post { buildDBData(curChoosePathList!!) }
                                            }
                                        }).show()

                            } else {
                                showUserMessage(getString(R.string.desc_err), getString(R.string.desc_err_nofile))
                            }
                        } else {
                            showUserMessage(getString(R.string.desc_err), getString(R.string.desc_err_nofile))
                        }
                    }else {
                        showUserMessage(getString(R.string.activity_config_desc_password_err))
                    }
                }).inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD).show()
            } else {
                val dir = File(FilePathConstant.INPUT_DATABASE_PATH)
                if (dir.exists()) {
                    val files = dir.list()
                    if (files.isNotEmpty()) {
                        val myFilterDB = dir.list(object : FilenameFilter {
                            override fun accept(file: File?, s: String?): Boolean {
                                var b = false
                                val fileEnd = FileUtils.getFileEnd(s)
                                if (fileEnd.toLowerCase() == "db") {
                                    b = true
                                }
                                return b
                            }
                        })

                        var allAddFileList: List<String>? = null
                        try {
                            allAddFileList = ConfigUtils.getAddSpectrogramPath()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        //获取当前已添加的数据
                        val index = ArrayList<Int>()
                        if (allAddFileList != null && allAddFileList.size > 0) {
                            for (i in myFilterDB!!.indices) {
                                for (addFile in allAddFileList) {
                                    if (addFile.equals(myFilterDB!![i])) {
                                        index.add(i)
                                        LogE("复选择：" + addFile)
                                    }
                                }
                            }
                        }

                        val indexInt = Array<Int?>(index.size) { null }
                        for (i in index.indices) {
                            indexInt[i] = index[i]
                        }
                        val names = Array<String?>(myFilterDB!!.size) { null }

                        for (i in myFilterDB!!.indices) {
                            names[i] = FileUtils.getFileName(myFilterDB!![i])
                        }

                        // A new list is created before the dialog is shown. This way, a selection
                        // left over from an earlier dialog cannot be imported again.
                        curChoosePathList = ArrayList<String>()
                        MaterialDialog.Builder(this@ConfigActivity).title(getString(R.string.desc_change_load_cas_manager_title)).
                                content(getString(R.string.desc_change_load_cas_manager_content)).
                                items(*names!!).positiveText("" + getString(R.string.desc_sure)).
                                widgetColor(Color.RED).itemsCallbackMultiChoice(indexInt, MaterialDialog. ListCallbackMultiChoice { dialog, which, text ->
                                    if (text != null) {
                                        // This copy uses safe calls. If the list were null, the
                                        // selection would be skipped silently instead of throwing
                                        // as in the branch above.
                                        curChoosePathList?.clear()
                                        for (str in text) {
                                            curChoosePathList?.add(str as String)
                                        }
                                    }
                                    true
                                }).onPositive(object : MaterialDialog.SingleButtonCallback {
                                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                        dialog.dismiss()
                                        Toast.makeText(this@ConfigActivity, "choose " + dialog!!.selectedIndices!!.size, Toast.LENGTH_LONG).show()
                                        baseActivityHandler.post { buildDBData(curChoosePathList!!) }
                                    }
                                }).show()

                    } else {
                        showUserMessage(getString(R.string.desc_err), getString(R.string.desc_err_nofile))
                    }
                } else {
                    showUserMessage(getString(R.string.desc_err), getString(R.string.desc_err_nofile))
                }

            }
        }
    }

    /**
     * Splits the stored integral time, which is in milliseconds, into two fields. For example,
     * 2500 shows as 2 seconds and 500 milliseconds. It also calls loadAddSpectrogramPath to fill
     * the imported-library list.
     */
    private fun loadView(){
        loadAddSpectrogramPath()
        var inter_time = ConfigUtils.getIntegralTime()
        val second = inter_time/1000
        val msecond = inter_time%1000
        findViewById<EditText>(R.id.config_activity_integer_second_ed).setText(second.toString())
        findViewById<EditText>(R.id.config_activity_integer_ms_ed).setText(msecond.toString())

        // The SNR field reads the static AlgorithmUtils.LSNR_THRESHOLD. The delay-scan and
        // key-point fields read the shared systemConfigBean.
        findViewById<EditText>(R.id.config_laser_power_ed).setText(""+ConfigUtils.getPower())
        findViewById<EditText>(R.id.config_activity_snr_threshold_ed).setText(""+ AlgorithmUtils.LSNR_THRESHOLD)
        findViewById<EditText>(R.id.config_activity_match_threshold_ed).setText(""+ConfigUtils.getDeHQIThreshould())
        findViewById<EditText>(R.id.config_delay_scan_time_ed).setText(""+AppContext.systemConfigBean.delayScanTime)
        findViewById<EditText>(R.id.config_activity_key_point_match_threshold_ed).setText(""+ AppContext.systemConfigBean.accurateMatchThreshold)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_config_new;
    }

    /**
     * Checks six fields in a fixed order: integral time, power, HQI threshold, key-point
     * threshold, SNR, and delay scan. At the first failure it shows that field's message and
     * returns false. Nothing is written until every check passes, so a failed save leaves all
     * settings unchanged. Empty or non-integer text throws NumberFormatException, which is caught
     * and reported as that field's error.
     */
    fun saveConfig():Boolean{
        //积分时间
        try {
            var second = findViewById<EditText>(R.id.config_activity_integer_second_ed).text.toString().toInt()
            var msecond = findViewById<EditText>(R.id.config_activity_integer_ms_ed).text.toString().toInt()
            // Valid totals are 1 to 60000 ms. For example, 1 s and 500 ms gives 1500 and is
            // accepted, while 60 s and 1 ms gives 60001 and is rejected. The milliseconds field
            // has no bound of its own: 0 s and 1500 ms passes, and it reloads as 1 s and 500 ms.
            var inter_time = second*1000+msecond
            if(inter_time<=0||inter_time>60000){
                showUserMessage(getString(R.string.configactivity_desc_intergral_time_set_er ))
                return false
            }
        }catch (e : Exception) {
            e.printStackTrace()
            showUserMessage(getString(R.string.configactivity_desc_intergral_time_set_er ))
            return false
        }
        //激光功率
        try {
            var power = findViewById<EditText>(R.id.config_laser_power_ed).text.toString().toInt()
            // Accepts 1 up to ValueConstant.DEFAULT_SET_MAX_POWER_LASER inclusive.
            if(power<=0||power>ValueConstant.DEFAULT_SET_MAX_POWER_LASER){
                showUserMessage(getString(R.string.configactivity_desc_power_set_err ))
                return false
            }
        }catch (e : Exception) {
            e.printStackTrace()
            showUserMessage(getString(R.string.configactivity_desc_power_set_err ))
            return false
        }
        //详细检测
        try {
            var hqiThreshold = findViewById<EditText>(R.id.config_activity_match_threshold_ed).text.toString().toInt()
            // Accepts 0 to 100 inclusive, so a zero threshold is allowed here, unlike SNR.
            if(hqiThreshold<0||hqiThreshold>100){
                showUserMessage(getString(R.string.configactivity_desc_Match_thread_of_detaildetect_set_er ))
                return false
            }
        }catch (e : Exception) {
            e.printStackTrace()
            showUserMessage(getString(R.string.configactivity_desc_Match_thread_of_detaildetect_set_er ))
            return false
        }

        //关键点匹配阈值
        try {
            var keyPointThreshold = findViewById<EditText>(R.id.config_activity_key_point_match_threshold_ed).text.toString().toInt()
            if(keyPointThreshold<0||keyPointThreshold>100){
                showUserMessage(getString(R.string.configactivity_desc_key_point_Match_thread_of_detaildetect_set_er ))
                return false
            }
        }catch (e : Exception) {
            e.printStackTrace()
            showUserMessage(getString(R.string.configactivity_desc_key_point_Match_thread_of_detaildetect_set_er ))
            return false
        }
        //信噪比阈值
        try {
            var snr = findViewById<EditText>(R.id.config_activity_snr_threshold_ed).text.toString().toInt()
            // Any positive integer is accepted, with no upper bound.
            if(snr<=0){
                showUserMessage(getString(R.string.desc_lsnr_limt_desc ))
                return false
            }
        }catch (e : Exception) {
            e.printStackTrace()
            showUserMessage(getString(R.string.desc_lsnr_limt_desc ))
            return false
        }

        //延时扫描时间
        try {
            var scanTime = findViewById<EditText>(R.id.config_delay_scan_time_ed).text.toString().toInt()
            // Accepts 0 to 1800 (30*60) inclusive. For example, 1800 passes and 1801 fails.
            if(scanTime>30*60||scanTime<0){
                showUserMessage(getString(R.string.configactivity_desc_delay_scan_time_range_set_err ))
                return false
            }
        }catch (e : Exception) {
            e.printStackTrace()
            showUserMessage(getString(R.string.configactivity_desc_delay_scan_time_range_set_err ))
            return false
        }

        //输入正确 保存修改
        ConfigUtils.setIntegralTime(findViewById<EditText>(R.id.config_activity_integer_second_ed).text.toString().toInt()*1000
        +findViewById<EditText>(R.id.config_activity_integer_ms_ed).text.toString().toInt())
        ConfigUtils.setPower(findViewById<EditText>(R.id.config_laser_power_ed).text.toString().toInt())
        ConfigUtils.setDeHQIThreshould(findViewById<EditText>(R.id.config_activity_match_threshold_ed).text.toString().toInt())
        AppContext.systemConfigBean.accurateMatchThreshold = findViewById<EditText>(R.id.config_activity_key_point_match_threshold_ed).text.toString().toInt()
        // The SNR threshold goes only into the static AlgorithmUtils field. The DAO call below
        // receives only systemConfigBean, which holds the key-point threshold and the delay scan
        // time.
        AlgorithmUtils.LSNR_THRESHOLD = findViewById<EditText>(R.id.config_activity_snr_threshold_ed).text.toString().toInt()
        AppContext.systemConfigBean.delayScanTime =findViewById<EditText>(R.id.config_delay_scan_time_ed).text.toString().toInt()
        SystemConfigBeanDao.saveSystemConfigBean(AppContext.systemConfigBean)

        return true
    }

    /**
     * Records the import in the action log with the current time, the user name, and the list's
     * toString, for example "[a.db, b.db]". It then shows a loading dialog and runs the copy and
     * rebuild on AsyncTask.THREAD_POOL_EXECUTOR, so the UI thread is not blocked.
     */
    fun buildDBData(dbFilePath: ArrayList<String>){
        val now = System.currentTimeMillis()
        ActionSaveBeanDao.save(
                ActionSaveBean(now,
                        AppContext.systemConfigBean.curUserName,
                        getString(R.string.activity_atr_system_desc_action_message_dbfile_title) + dbFilePath))
        showLoading(getString(R.string.activity_atr_system_desc_wait_db_build));

        @SuppressLint("StaticFieldLeak")
        object : AsyncTask<Void, Void, Boolean>() {
            override fun doInBackground(vararg params: Void): Boolean? {
                var sb = StringBuffer()
                try {
                    // Progress callbacks arrive on the worker thread. They are posted to
                    // baseActivityHandler so the loading text is updated on the UI thread. If the
                    // copy reports false, whatever it wrote into sb is saved through
                    // FileUtils.saveActionInfo. The task then ends without recording the paths or
                    // rebuilding the wave data.
                    if (!DBUtils.copyOtherDBLibraryDataFun(dbFilePath
                                , sb, object : DBUtils.CopyDBListener {
                                override fun update(progress: Int, show_msg: String) {
                                    baseActivityHandler.post { showLoading("" + show_msg) }
                                }
                            })) {
                        FileUtils.saveActionInfo(AppContext.getInstance(), sb.toString())
                        return false
                    }
                    // The paths are recorded only after a successful copy. Both wave data sets are
                    // then rebuilt, and the time taken is logged in milliseconds.
                    ConfigUtils.saveAddSpectrogramPath(dbFilePath)

                    //tips: 每次导入新库都重新加载了列表
                    val startTime = System.currentTimeMillis()
                    CasMaterialWaveDataDao.buildallWaveData()
                    CasMaterialWaveDataHqiDao.buildallWaveHqiData()
                    val endTime = System.currentTimeMillis()

                    LogE("加载波形的时间：" + (endTime - startTime))

                    // Any exception thrown from the copy, the recording or the rebuild is caught
                    // and turned into false. If the exception comes after saveAddSpectrogramPath,
                    // the paths stay recorded even though failure is reported.
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return false
            }

            /**
             * Runs on the UI thread after doInBackground. It dismisses the loading dialog and
             * reports success or failure. doInBackground as shown only returns true or false,
             * never null. The list is refreshed either way.
             */
            override fun onPostExecute(isSuccess: Boolean?) {
                super.onPostExecute(isSuccess)
                dismissLoadDialog()
                var msg = if (isSuccess!!) getString(R.string.activity_atr_system_desc_dbfile_build_success) else getString(R.string.activity_atr_system_desc_dbfile_build_err)
                showUserMessage("" + getString(R.string.desc_prompt), "" + msg)

                loadAddSpectrogramPath()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Rebuilds the text view from the recorded paths, one per line with "\r\n" endings. The text
     * is cleared first, so the appends do not pile onto the previous contents. An empty list or a
     * failed read shows the no-library message instead.
     */
    fun loadAddSpectrogramPath(){
        var allAddFileList: List<String>? = null
        try {
            allAddFileList = ConfigUtils.getAddSpectrogramPath()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if(allAddFileList != null && allAddFileList.isNotEmpty()){
            findViewById<TextView>(R.id.activity_system_config_cur_input_dbdata_list_tv).setText("")
            for (s in allAddFileList){
                findViewById<TextView>(R.id.activity_system_config_cur_input_dbdata_list_tv).append(s+"\r\n")
            }
        }else{
            findViewById<TextView>(R.id.activity_system_config_cur_input_dbdata_list_tv).text = getString(R.string.configactivity_desc_no_add_cas_manager)
        }
    }
}
