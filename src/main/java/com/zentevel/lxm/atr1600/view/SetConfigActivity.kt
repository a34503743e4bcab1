/*
 * Android screen for viewing and editing the device's system configuration. setView runs first and
 * wires all listeners, so later code that checks a radio button or selects a spinner item can fire
 * those listeners. Radio-group changes write straight into the shared AppContext.systemConfigBean
 * and log an ActionSaveBean. Serial-port spinner changes persist through ConfigUtils at once. The
 * typed fields are written back only by saveSetConfigData, which parses them, logs a summary,
 * saves the bean, flags Spcomm to reconfigure the scan device and closes the screen when the
 * dialog is dismissed.
 */
package com.zentevel.lxm.atr1600.view

import android.lhs.IOManager
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.CardView
import android.support.v7.widget.SwitchCompat
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.ActionSaveBeanDao
import com.zentevel.lxm.atr1600.dao.Spcomm
import com.zentevel.lxm.atr1600.serial.SerialPortFinder
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.DeviceUtils

class SetConfigActivity : BaseActivity() {
    /**
     * Both adapters wrap the same allSerialData list, so the two spinners always offer the same
     * device paths.
     */
    private var mainboardAdapter: ArrayAdapter<String>? = null
    private var gpsAdapter: ArrayAdapter<String>? = null
    /**
     * Spinner listeners index this list by position, so it must stay in step with the adapters. It
     * is filled only by loadSerialPath, so outside debug mode it stays empty.
     */
    private var allSerialData = ArrayList<String>()

    var curChoosePathList: java.util.ArrayList<String>? = null

    /**
     * setView must run before loadConfigData. loadConfigData looks up views whose visibility
     * setView has already set, and its programmatic radio checks reach the group listeners that
     * setView attaches. The special-login check here shows the integration section again even if
     * setView hid it.
     */
    override fun onCreateAfter(savedInstanceState: Bundle?) {

        setView()
        viewChangeByUserRole()

        loadConfigData()

        if (AppContext.isspeclogin) {
            var setIntegrationLL: LinearLayout = findViewById(R.id.set_integration_ll)
            setIntegrationLL.visibility = View.VISIBLE
        }

    }

    /**
     * Calls DeviceUtils.disInputMethod on every touch before normal dispatch, so this runs for
     * touches anywhere on the screen.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        DeviceUtils.disInputMethod(this)
        LogE("onTouchEvent")
        return super.dispatchTouchEvent(ev)
    }

    /**
     * COMMOM_ROLE keeps every section. ADMIN_ROLE hides the database data manager, and
     * SUPPORT_ADMIN_ROLE hides the serial settings. Any other role value leaves the layout
     * unchanged.
     */
    private fun viewChangeByUserRole() {
        val curUserBean = AppContext.curUserBean
        when (curUserBean.role) {
            ValueConstant.COMMOM_ROLE -> {

            }
            ValueConstant.ADMIN_ROLE -> {
                val dbManagerLL = findViewById<LinearLayout>(R.id.activity_system_config_dbdata_manager_ll)!!
                dbManagerLL.visibility = View.GONE
            }
            ValueConstant.SUPPORT_ADMIN_ROLE -> {
                val serialSetlL = findViewById<LinearLayout>(R.id.activity_system_config_serial_ll)!!
                serialSetlL.visibility = View.GONE
            }

        }
    }

    /**
     * Copies stored settings into the widgets. Setting a radio button's isChecked here can change
     * a RadioGroup's selection, which runs the listener from setView, so loading can itself update
     * the bean and write an action log entry.
     */
    fun loadConfigData() {
        val includeTV = findViewById<TextView>(R.id.include_title_tv_title)
        includeTV.setText(getString(R.string.configactivity_title_desc))
        val includeSetTV = findViewById<TextView>(R.id.include_title_tv_secendtitle)
        includeSetTV.setText(getString(R.string.desc_save))
        includeSetTV.visibility = View.VISIBLE

        val systemConfigBean = AppContext.systemConfigBean

        // 0: quick detect, 1: detail detect
        when (systemConfigBean.matchType) {

            // In both detect modes the dark-current button stays hidden. A matchType other than
            // these two constants leaves neither radio checked.
            ValueConstant.FAST_DETECT -> {
                val darkCurrentBt = findViewById<FButton>(R.id.activity_system_config_cur_darkcurrent_bt)!!
                darkCurrentBt.visibility = View.GONE
                val quickDetectRadioBt = findViewById<AppCompatRadioButton>(R.id.activity_system_config_radio_quickdetect)!!
                quickDetectRadioBt.isChecked = true
            }
            ValueConstant.EXACT_DETECT -> {
                val darkCurrentBt = findViewById<FButton>(R.id.activity_system_config_cur_darkcurrent_bt)!!
                darkCurrentBt.visibility = View.GONE
                val detailDetectRadioBt = findViewById<AppCompatRadioButton>(R.id.activity_system_config_radio_detaildetect)!!
                detailDetectRadioBt.isChecked = true
            }

        }

        // 0: auto integrate, 1: manual integrate
        when (systemConfigBean.integralType) {
            // 0 selects auto integration and 1 selects manual, matching the values the
            // integrate-type listener writes. Any other value checks nothing.
            0 -> {
                val autoIntegrateRadio = findViewById<AppCompatRadioButton>(R.id.activity_system_config_radio_integrate_type_autointegrate)!!
                autoIntegrateRadio.isChecked = true

            }
            1 -> {
                val manualIntegrateRadio = findViewById<AppCompatRadioButton>(R.id.activity_system_config_radio_quickdetect_manualintegrate)!!
                manualIntegrateRadio.isChecked = true
            }

        }

        when(systemConfigBean.isOpenGps){
            ValueConstant.CLOSE_GPS -> {
                val closeGpsRadio = findViewById<AppCompatRadioButton>(R.id.activity_system_config_type_close_gps)!!
                closeGpsRadio.isChecked = true

            }
            ValueConstant.OPEN_GPS -> {
                val openGpsRadio = findViewById<AppCompatRadioButton>(R.id.activity_system_config_type_open_gps)!!
                openGpsRadio.isChecked = true
            }
        }

        // The LSNR threshold is a static on AlgorithmUtils rather than a bean field, so it is
        // shared process-wide and is not stored by systemConfigBean.save().
        val LSNRED = findViewById<EditText>(R.id.activity_system_config_LSNR_THRESHOLD_ed)!!
        LSNRED.setText(AlgorithmUtils.LSNR_THRESHOLD.toString() + "")

        var multiple = findViewById<EditText>(R.id.activity_system_config_Multiple_ed)
        multiple.setText(systemConfigBean.scanNumber.toString()+"")

        val detailMatchThredEd = findViewById<EditText>(R.id.activity_system_config_match_thread_of_detaildetect_ed)!!
        detailMatchThredEd.setText(systemConfigBean.accurateMatchThreshold.toString())

        val quickMatchThredEd = findViewById<EditText>(R.id.activity_system_config_match_thread_of_quickdetect_ed)!!
        quickMatchThredEd.setText(systemConfigBean.fastMatchThreshold.toString())

        // integralTime is in milliseconds and is split across two fields. For example, 2500 shows
        // 2 in the seconds field and 500 in the milliseconds field, and saveSetConfigData rebuilds
        // it as 2*1000+500.
        val integralTime = systemConfigBean.integralTime
        val integralSencond = integralTime / 1000
        val integralMillSencond = integralTime % 1000
        val scondtimes = findViewById<EditText>(R.id.activity_system_config_integral_sencond_times_ed)!!
        scondtimes.setText(integralSencond.toString())
        val MillScondtimes = findViewById<EditText>(R.id.activity_system_config_integral_Millisencond_times_ed)
        MillScondtimes!!.setText(integralMillSencond.toString())

        val powerOfLasewerEd = findViewById<EditText>(R.id.activity_system_config_power_of_lasewer_ed)!!
        powerOfLasewerEd.setText(systemConfigBean.laserPower.toString())


        val delayScanTimeEd = findViewById<EditText>(R.id.activity_atr_system_delay_scan_time_ed)!!
        delayScanTimeEd.setText(systemConfigBean.delayScanTime.toString())
        loadAddSpectrogramPath()
        findViewById<EditText>(R.id.activity_system_config_line_dot_ed)!!.setText(ConfigUtils.getLineDotThreshould().toString() + "")
        // Serial port choices are loaded only in debug builds. A failure while listing devices is
        // printed and otherwise ignored, leaving the spinners without adapters.
        if (AppContext.isDebug) {
            try {
                loadSerialPath()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The GPIO switch only shows IOManager.isGpioUp. No listener is attached to it here.
        findViewById<SwitchCompat>(R.id.activity_system_config_gpio_state)!!.isChecked = IOManager.isGpioUp

    }

    /**
     * Appends every path from SerialPortFinder to allSerialData without clearing it, so each call
     * adds the device list again. Both spinners then select the stored path, or index 0 when that
     * path is absent.
     */
    private fun loadSerialPath() {
        val serialPortFinder = SerialPortFinder()
        val allDevicesPath = serialPortFinder.getAllDevicesPath()
        allSerialData.addAll(allDevicesPath)
        LogE("allSerialData:" + allSerialData.toString())
        mainboardAdapter = ArrayAdapter(this, R.layout.simple_spinner_cur_show_item, allSerialData)
        mainboardAdapter!!.setDropDownViewResource(R.layout.simple_spinder_dropdown_list_item)
        val dataSpinner = findViewById<Spinner>(R.id.activity_system_config_mainboard_serial_spinner)!!
        dataSpinner.setAdapter(mainboardAdapter)
        gpsAdapter = ArrayAdapter(this, R.layout.simple_spinner_cur_show_item, allSerialData)
        gpsAdapter!!.setDropDownViewResource(R.layout.simple_spinder_dropdown_list_item)
        val gpsSpinner = findViewById<Spinner>(R.id.activity_system_config_gps_serial_spinner)!!
        gpsSpinner.setAdapter(gpsAdapter)
        val curMainBoardPath = ConfigUtils.getMainBoardSerialPath()
        val curGPSBoardPath = ConfigUtils.getGPSBoardSerialPath()
        var tempIndexMain = allSerialData.indexOf(curMainBoardPath)
        var tempIndexGPS = allSerialData.indexOf(curGPSBoardPath)
        // indexOf returns -1 for a stored path no longer present, so this falls back to the first
        // device. The mainboard spinner's selection listener can then persist that first path in
        // place of the old one.
        if (tempIndexMain < 0) {
            tempIndexMain = 0
        }
        if (tempIndexGPS < 0) {
            tempIndexGPS = 0
        }
        findViewById<Spinner>(R.id.activity_system_config_mainboard_serial_spinner).setSelection(tempIndexMain)
        findViewById<Spinner>(R.id.activity_system_config_gps_serial_spinner).setSelection(tempIndexGPS)

    }

    /**
     * Lists each configured spectrogram path on its own line. A thrown exception leaves the list
     * null, so errors, null and an empty list all show the "no additions" message.
     */
    fun loadAddSpectrogramPath() {
        var curInFileList: List<String>? = null
        try {
            curInFileList = ConfigUtils.getAddSpectrogramPath()
        } catch (e: Exception) {
            e.printStackTrace()

        }

        if (curInFileList != null && curInFileList.size > 0) {
            // The text is cleared first because entries are added with append, and a second load
            // would otherwise repeat them.
            findViewById<TextView>(R.id.activity_system_config_cur_input_dbdata_list_tv)!!.setText("")
            curInFileList.forEach { t ->
                findViewById<TextView>(R.id.activity_system_config_cur_input_dbdata_list_tv)!!.append(t + "\r\n")
            }

        } else {
            findViewById<TextView>(R.id.activity_system_config_cur_input_dbdata_list_tv)!!.setText(getString(R.string.configactivity_desc_no_add_cas_manager))

        }

    }

    /**
     * Sets section visibility from the police and special-login flags, loads the switch and
     * threshold values kept in ConfigUtils, and attaches every listener on the screen. Radio and
     * spinner listeners act as soon as they fire, not on save.
     */
    fun setView() {
        // A police login without special login hides the HQI, line-dot, LSNR and integration
        // sections. Any other login shows all of them except line-dot, which only special login
        // shows.
        if (AppContext.isPolice&&!AppContext.isspeclogin) {
            findViewById<LinearLayout>(R.id.activity_atr_config_dehqi_linear).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_system_config_line_dot_ll).visibility = View.GONE
            findViewById<TextView>(R.id.activity_system_config_signal_nosie_tv).visibility = View.GONE
            findViewById<EditText>(R.id.activity_system_config_LSNR_THRESHOLD_ed).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_system_config_line_dot_ll).visibility = View.GONE
            findViewById<TextView>(R.id.integertime_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.set_integration_ll).visibility = View.GONE

        }else{
            findViewById<TextView>(R.id.activity_system_config_signal_nosie_tv).visibility = View.VISIBLE
            findViewById<EditText>(R.id.activity_system_config_LSNR_THRESHOLD_ed).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.activity_atr_config_dehqi_linear).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.set_integration_ll).visibility = View.VISIBLE
        }

        if(AppContext.isspeclogin){
            findViewById<LinearLayout>(R.id.activity_system_config_line_dot_ll).visibility = View.VISIBLE
        }


        var mTVPower = findViewById<TextView>(R.id.activity_system_config_power_of_lasewer_tv)
        // The laser power label is formatted with the maximum laser power constant so the user
        // sees the allowed upper value.
        mTVPower.setText(getString(R.string.configactivity_desc_power_of_lasewer, ValueConstant.DEFAULT_SET_MAX_POWER_LASER.toString() + ""))
        findViewById<EditText>(R.id.activity_system_config_de_hqi_THRESHOLD_ed)!!.setText(ConfigUtils.getDeHQIThreshould().toString() + "")
        val detectTypeRG = findViewById<RadioGroup>(R.id.activity_system_config_deteect_type_choose_radiogroup)!!
        // Writes the new matchType into the shared bean at once and records the change with the
        // user name and time. Choosing detail detection also re-enables the auto-integrate radio.
        detectTypeRG.setOnCheckedChangeListener({ radioGroup, i ->
            when (i) {
                R.id.activity_system_config_radio_detaildetect -> {
                    AppContext.systemConfigBean.matchType = ValueConstant.EXACT_DETECT
                    val darkCurrentBt = findViewById<FButton>(R.id.activity_system_config_cur_darkcurrent_bt)!!
                    darkCurrentBt.visibility = View.GONE

                    val autoIntegrateRadio = findViewById<AppCompatRadioButton>(R.id.activity_system_config_radio_integrate_type_autointegrate)!!
                    autoIntegrateRadio.isEnabled = true

                }
                R.id.activity_system_config_radio_quickdetect -> {
                    val darkCurrentBt = findViewById<FButton>(R.id.activity_system_config_cur_darkcurrent_bt)!!
                    darkCurrentBt.visibility = View.GONE
                    AppContext.systemConfigBean.matchType = ValueConstant.FAST_DETECT
                }
            }
            val systemConfigBean = AppContext.systemConfigBean
            // The log text is taken from the bean after the update. Any checked id other than the
            // two handled leaves matchType unchanged, and that unchanged value is what gets
            // logged.
            var detailDetectStr = if (systemConfigBean.matchType == ValueConstant.EXACT_DETECT)
                AppContext.getInstance().getString(R.string.configactivity_detaildetect_desc)
            else
                AppContext.getInstance().getString(R.string.configactivity_quickdetect_desc)

            val currentTimeMillis = System.currentTimeMillis()
            var curUserName = systemConfigBean.curUserName
            val actionStr = getString(R.string.configactivity_desc_user_change_detect_type) + "\t" + detailDetectStr

            ActionSaveBeanDao.save(ActionSaveBean(currentTimeMillis, curUserName, actionStr))
        })
        val integrateTypeRG = findViewById<RadioGroup>(R.id.activity_system_integrate_type_radiogroup)!!
        // Stores integralType as 0 or 1 immediately and logs it. In manual mode the log holds the
        // current integralTime in milliseconds instead of a mode name, and that value is the
        // stored one, not what is typed in the fields.
        integrateTypeRG.setOnCheckedChangeListener({ radioGroup, i ->
            when (i) {
                R.id.activity_system_config_radio_integrate_type_autointegrate -> {
                    AppContext.systemConfigBean.integralType = 0
                }
                R.id.activity_system_config_radio_quickdetect_manualintegrate -> {
                    AppContext.systemConfigBean.integralType = 1
                }
            }

            val systemConfigBean = AppContext.systemConfigBean
            var detailDetectStr = if (systemConfigBean.integralType == 0)
                AppContext.getInstance().getString(R.string.report_inter_auto)
            else
                AppContext.systemConfigBean.integralTime.toString()

            val currentTimeMillis = System.currentTimeMillis()
            var curUserName = systemConfigBean.curUserName
            val actionStr = getString(R.string.configactivity_desc_save_action_intergrate_type) + "\t" + detailDetectStr

            ActionSaveBeanDao.save(ActionSaveBean(currentTimeMillis, curUserName, actionStr))
        })
        findViewById<RadioGroup>(R.id.activity_system_enable_gps_type_radiogroup)!!.setOnCheckedChangeListener(GpsRadioListener())

        findViewById<RelativeLayout>(R.id.include_title_back_ll)!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                finish()
            }
        })
        val addDBDataCurrent = findViewById<CardView>(R.id.activity_system_config_cur_input_dbdata_list_change_bt)
        // These click listeners receive the activity itself, so they can call back into its public
        // methods such as buildDBData or saveSetConfigData.
        addDBDataCurrent!!.setOnClickListener(SetConfigActivityLoadClickListener(this))

        findViewById<FButton>(R.id.activity_system_config_creat_point_txt_bt)!!.setOnClickListener(SetConfigActivityScanClickListener(this))
        // The secondary title text, set to the save label in loadConfigData, acts as the save
        // button.
        findViewById<TextView>(R.id.include_title_tv_secendtitle)!!.setOnClickListener(SetConfigActivitySaveClickListener(this))
        findViewById<FButton>(R.id.activity_system_config_cur_darkcurrent_bt)!!.setOnClickListener(SetConfigActivityDarkCurrentClickListener(this))

        val mainboardSpinner = findViewById<Spinner>(R.id.activity_system_config_mainboard_serial_spinner)!!
        // Each selection immediately persists the chosen path. This also runs for selections made
        // in code, such as setSelection in loadSerialPath.
        mainboardSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                ConfigUtils.saveMainBoardSerialPath(allSerialData[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        val GPSSpinner = findViewById<Spinner>(R.id.activity_system_config_gps_serial_spinner)!!
        GPSSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                ConfigUtils.saveGPSBoardSerialPath(allSerialData[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // Each switch gets its stored state before its listener is attached, so setting the
        // initial state does not reach these listeners.
        val playWaringSoundOpen = ConfigUtils.getIsPlayWaringSound()

        findViewById<SwitchCompat>(R.id.desc_system_config_detect_end_wraing_sound_switch)!!.isChecked = playWaringSoundOpen
        findViewById<SwitchCompat>(R.id.desc_system_config_detect_end_wraing_sound_switch)!!.setOnCheckedChangeListener(PlayWarningSoundListener())


        val baseline = ConfigUtils.getBaseline()

        findViewById<SwitchCompat>(R.id.desc_system_config_detect_baseline_switch)!!.isChecked = baseline
        findViewById<SwitchCompat>(R.id.desc_system_config_detect_baseline_switch)!!.setOnCheckedChangeListener(BaselineSwitchListener())

        findViewById<SwitchCompat>(R.id.desc_system_config_usbnew_get_key_point)!!.isChecked = AppContext.isUsbNewgenerateKeypoint
        findViewById<SwitchCompat>(R.id.desc_system_config_usbnew_get_key_point)!!.setOnCheckedChangeListener(UsbKeypointSwitchListener())



        findViewById<FButton>(R.id.desc_system_config_net_auto_set_time)!!.setOnClickListener(SyncTimeClickListener(this))

        val isSimpleModule = ConfigUtils.getIsSimpleModule()
        findViewById<SwitchCompat>(R.id.activity_system_config_deteect_simple_module_switch)!!.isChecked = isSimpleModule
        findViewById<SwitchCompat>(R.id.activity_system_config_deteect_simple_module_switch)!!.setOnCheckedChangeListener(SimpleModuleSwitchListener(this))

    }

    /**
     * Every Integer.parseInt throws NumberFormatException on empty or non-numeric text. Fields are
     * applied in order, so values parsed before a failure are already in the shared bean and
     * ConfigUtils, but the log entry, bean save and success dialog are skipped.
     */
    fun saveSetConfigData() {

        LogE("saveSetConfigData")

        val systemConfigBean = AppContext.systemConfigBean
        val detailMatchThredEd = findViewById<EditText>(R.id.activity_system_config_match_thread_of_detaildetect_ed)!!
        systemConfigBean.accurateMatchThreshold = java.lang.Integer.parseInt(detailMatchThredEd.text.toString())
        val quickMatchThredEd = findViewById<EditText>(R.id.activity_system_config_match_thread_of_quickdetect_ed)!!
        systemConfigBean.fastMatchThreshold = java.lang.Integer.parseInt(quickMatchThredEd.text.toString())
        val hqiThread = java.lang.Integer.parseInt(findViewById<EditText>(R.id.activity_system_config_de_hqi_THRESHOLD_ed)!!.text.toString())
        ConfigUtils.setDeHQIThreshould(hqiThread)
        // The seconds field is multiplied by 1000 and added to the milliseconds field. The
        // milliseconds value is not limited to 0–999, so 1 and 1500 store 2500.
        val secondTime = java.lang.Integer.parseInt(findViewById<EditText>(R.id.activity_system_config_integral_sencond_times_ed)!!.text.toString())*1000
        val MillsecondTime = java.lang.Integer.parseInt(findViewById<EditText>(R.id.activity_system_config_integral_Millisencond_times_ed)!!.text.toString())


        val integralTime = secondTime+MillsecondTime
        systemConfigBean.integralTime = integralTime
        systemConfigBean.laserPower = java.lang.Integer.parseInt(findViewById<EditText>(R.id.activity_system_config_power_of_lasewer_ed)!!.text.toString())

        AlgorithmUtils.LSNR_THRESHOLD = java.lang.Integer.parseInt(findViewById<EditText>(R.id.activity_system_config_LSNR_THRESHOLD_ed)!!.text.toString())


        val scanNumber = findViewById<EditText>(R.id.activity_system_config_Multiple_ed)
        systemConfigBean.scanNumber = java.lang.Integer.parseInt(scanNumber.text.toString())

        systemConfigBean.delayScanTime = java.lang.Integer.parseInt(findViewById<EditText>(R.id.activity_atr_system_delay_scan_time_ed)!!.text.toString())

        ConfigUtils.setLineDotThreshould(java.lang.Integer.parseInt(findViewById<EditText>(R.id.activity_system_config_line_dot_ed)!!.text.toString()))
        // The log summary reads detect and integrate type from the radio buttons, not the bean. It
        // includes only the detail-detect match threshold and the LSNR value, not the quick-detect
        // threshold.
        val stringBuffer = StringBuffer()
        val radidBDetailDetect = findViewById<AppCompatRadioButton>(R.id.activity_system_config_radio_detaildetect)!!
        val detectTypeBack = if (radidBDetailDetect.isChecked) getString(R.string.configactivity_detaildetect_desc) else getString(R.string.configactivity_quickdetect_desc)
        val autoIntegrateRadio = findViewById<AppCompatRadioButton>(R.id.activity_system_config_radio_integrate_type_autointegrate)!!
        var intergrateTypeStr = if (autoIntegrateRadio.isChecked) getString(R.string.configactivity_integrate_type_autointegrate_desc) else getString(R.string.configactivity_integrate_type_manualintegrate_desc) + ":\t" + integralTime
        stringBuffer.append(getString(R.string.configactivity_detect_type_desc) + ":\t" + detectTypeBack).append("\r\n").append("\t" + getString(R.string.configactivity_integrate_type_desc) + ":\t" + intergrateTypeStr).append("\r\n")
        val laserPowerStr = getString(R.string.configactivity_desc_laserPower_set_er)
        stringBuffer.append("\t" + laserPowerStr + ":\t" + systemConfigBean.laserPower).append("\r\n")
        val matchThredStr = getString(R.string.configactivity_desc_match_thread)
        stringBuffer.append("\t" + matchThredStr + ":\t" + systemConfigBean.accurateMatchThreshold).append("\r\n").append("\t" + getString(R.string.desc_lnsr_set) + ":\t" + AlgorithmUtils.LSNR_THRESHOLD)
        val currentTimeMillis = System.currentTimeMillis()
        var curUserName = systemConfigBean.curUserName
        var actionMessageStr = stringBuffer.toString()

        // The action log is written before the bean is saved. Setting isNeedSetScanDevice marks
        // that the scan device must be reconfigured with the new values.
        ActionSaveBeanDao.save(ActionSaveBean(currentTimeMillis, curUserName, actionMessageStr))

        AppContext.systemConfigBean.save()
        Spcomm.isNeedSetScanDevice = true

        // Dismissing the success dialog in any way closes the activity.
        MaterialDialog.Builder(this)
                .title("" + getString(R.string.desc_prompt))
                .content(getString(R.string.desc_success))

                .dismissListener { finish() }
                .show()


    }

    /**
     * Logs the chosen files, where the list's toString gives text such as "[a, b]". It then runs
     * BuildDbTask on the shared thread pool rather than the default serial executor, so it does
     * not wait behind other serially queued AsyncTasks.
     */
    fun buildDBData(dbFilePath: ArrayList<String>) {
        val currentTimeMillis = System.currentTimeMillis()
        val systemConfigBean = AppContext.systemConfigBean
        var curUserName = systemConfigBean.curUserName
        var actionMessageStr = getString(R.string.activity_atr_system_desc_action_message_dbfile_title) + dbFilePath
        ActionSaveBeanDao.save(ActionSaveBean(currentTimeMillis, curUserName, actionMessageStr))

        // The loading dialog is shown on the calling thread before the task starts. The task is
        // expected to close it through dismissLoadDialog.
        showLoading(getString(R.string.activity_atr_system_desc_wait_db_build))
        BuildDbTask(this, dbFilePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Posts to baseActivityHandler so callers on any thread can request the dialog, and the call
     * runs on that handler's thread. The handler must be non-null, or the !! throws.
     */
    fun ShowWaitDialog(message: String) {
        baseActivityHandler!!.post(object : Runnable {
            override fun run() {
                showLoading("" + message)
            }
        })
    }

    /**
     * Counterpart of ShowWaitDialog. It closes the loading dialog by posting dismissLoadDialog
     * through the same handler.
     */
    fun disWaitDialog() {
        baseActivityHandler!!.post(object : Runnable {
            override fun run() {
                dismissLoadDialog()
            }
        })
    }

    /**
     * BaseActivity inflates this layout, and every findViewById in this class expects its ids.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_system_config
    }
}
