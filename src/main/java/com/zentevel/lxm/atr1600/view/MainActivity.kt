/*
 * Runs the main detection screen. It binds the Bluetooth UART service, lets the user pick a
 * device, sends framed command packets to the instrument, and turns each detection into a
 * DetectionRecordBean plus a DetectionRecordDataBean, which are stored and shown in a result
 * fragment. A detection moves the screen through three button layouts: reDetectAaim (ready),
 * detectSuccessAaim (result shown) and startBuildPdfView (message and photos before the report).
 * Outgoing packets are built by sendBleData and written from Timer threads after fixed delays.
 * Those threads share currentcmd, isLifeNeedStop and recevicelist with the periodic LifeRun
 * sender. Most view changes made from worker threads are posted through mHandler,
 * baseActivityHandler or showSurplusTimeHandler.
 */
package com.zentevel.lxm.atr1600.view

import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.support.design.widget.NavigationView
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.GridImageAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.TestCurveData
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean
import com.zentevel.lxm.atr1600.ble.DeviceListActivity
import com.zentevel.lxm.atr1600.ble.UartService
import com.zentevel.lxm.atr1600.broadcastReceiver.SystemReceiver
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao
import com.zentevel.lxm.atr1600.dao.DetectionRecordDataBeanDao
import com.zentevel.lxm.atr1600.dao.Spcomm
import com.zentevel.lxm.atr1600.constants.Transport
import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryIntegerUtils
import com.zentevel.lxm.atr1600.event.BatteryEvent
import com.zentevel.lxm.atr1600.event.PostHistoryEvent
import com.zentevel.lxm.atr1600.event.RefreshChartsListAndCasInfoFragmentEvent
import com.zentevel.lxm.atr1600.fragment.CharListAndCasInfoFragment
import com.zentevel.lxm.atr1600.fragment.DetectOptionFragment
import com.zentevel.lxm.atr1600.fragment.SimpleDetectInfoShowFragment
import com.zentevel.lxm.atr1600.service.ClientService
import com.zentevel.lxm.atr1600.service.GPSService
import com.zentevel.lxm.atr1600.service.TimerService
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils
import com.zentevel.lxm.atr1600.utils.AppManager
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.DateTimeUtil
import com.zentevel.lxm.atr1600.utils.DeviceUtils
import com.zentevel.lxm.atr1600.utils.FullyGridLayoutManager
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.HashMapUtils
import com.zentevel.lxm.atr1600.utils.ImageUtils
import com.zentevel.lxm.atr1600.utils.IntegerUtils
import com.zentevel.lxm.atr1600.utils.MtpUtils
import com.zentevel.lxm.atr1600.utils.ObjectToJsonStringUtils
import com.zentevel.lxm.atr1600.utils.SplineUtils
import com.zentevel.lxm.atr1600.utils.StringUtils
import com.zentevel.lxm.atr1600.utils.T
import com.zentevel.lxm.atr1600.utils.ThreadUtils

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

import kotlin.system.exitProcess

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页面
 * 设置，光谱库管理，光谱统计，开始检测，报告展示
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Layout id handed to BaseActivity. Every kotlinx synthetic view field used in this class,
     * such as include_title_tv_title or powerNum, refers to a view in this layout.
     */
    override fun getContentViewId(): Int {
        return com.zentevel.lxm.atr1600.R.layout.activity_main
    }

    /**
     * Process-wide state. initWavenumRet gates the detect button in initview: while it is false, a
     * tap only shows a message. instance points at this activity from the start of onCreateAfter
     * onward.
     */
    companion object {
        var initWavenumRet = false
        var instance: MainActivity? = null
    }

    /**
     * Assigned in initWidget, so it must not be read before initWidget has run once. Because
     * reDetectAaim calls initWidget again, each call replaces this handler with a new one.
     */
    lateinit var loopDetectHandler: Handler

    private var mBtAdapter: BluetoothAdapter? = null
    /**
     * Read by LifeRun: while true, the periodic packet is skipped. Most send paths set it to true
     * just before their write. receiveDarkDetectData and receiveDetectData first set it to false,
     * so LifeRun may send during their wait, and endDetect clears it.
     */
    var isLifeNeedStop: Boolean = false
    @Volatile
    var isDetectIng: Boolean = false
    /**
     * endDetect sets it to an empty array. Any read before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recvDarkData: FloatArray
    private lateinit var mainLogo: ImageView
    private lateinit var mainTextName: TextView
    private var detectOptionFragment: DetectOptionFragment? = null
    /**
     * Only one of these two lateinit fragments is ever assigned, chosen in initCharts by
     * ConfigUtils.getIsSimpleModule. Any code touching the other one throws, so the config flag
     * must not change between initCharts and updateCharts or endDetectOnclick.
     */
    private lateinit var inventoryDisplayFragment: CharListAndCasInfoFragment
    private lateinit var simpleDetectInfoShowFragment: SimpleDetectInfoShowFragment

    //等待检测
    private var animator: ValueAnimator? = null
    /**
     * Both views are nullable. The countdown runnable in showDetectSurplusTime stops rescheduling
     * itself while surplusTimeTv is null. mainWaitDetectMessage is dereferenced with !! whenever a
     * non-empty message arrives.
     */
    var surplusTimeTv: TextView? = null
    lateinit var dialogMainactivityWaitDetectTvCancel: TextView
    var mainWaitDetectMessage: TextView? = null
    /**
     * Receives progress callbacks during a detection. showWaitDetectDialog installs a forwarding
     * listener and disDetectWaitDialog clears it.
     */
    var mDetectListener: DetectListener? = null
    private var waitDetectDialogHandler: Handler? = null
    var mHandler: Handler? = null
    /**
     * Reassigned in onCreateAfter. Every countdown callback is queued on this one handler, so
     * removeCallbacksAndMessages(null) stops a running countdown before a new one starts.
     */
    var showSurplusTimeHandler = Handler()

    private var mDevice: BluetoothDevice? = null

    /**
     * Wait in milliseconds used by startBlueTeethDetect and sendIntegerTime. It also delays the
     * read commands by needWaitTime + 1000: for example, 1000 gives a 2000 ms delay.
     */
    var needWaitTime: Int = 0

    var mService: UartService? = null

    var lastClickTime: Long = 0

    var isLifeHand: Boolean = false
    var lifeHandler: Handler? = null
    var lifeRunable: LifeRun? = null

    /**
     * Set only by updatePanel. endDetectOnclick, disSavePdfOnclick, savePdfOnclick and
     * saveDetectPdf read them, so they require a finished detection. endDetectOnclick catches the
     * exception thrown when neither has been set yet.
     */
    private lateinit var curDetectionRecordBean: DetectionRecordBean
    private lateinit var curDetectionRecordDataBean: DetectionRecordDataBean

    var mainWaitDetectDialog: android.support.v7.app.AlertDialog? = null

    /**
     * Both are reset at the start of every startBlueTeethDetect: the flag to false and the buffer
     * to a fresh 2048-element array.
     */
    var autoFinishFirstScanBoolean = false
    var autoFinishFirstScanData = FloatArray(2048)

    var spectrogramDetect = false

    var dataStartIndex: Int = 0

    var surplusTime: Long = 0

    var secendDataCas = ""

    /**
     * Each send method replaces these lists with new empty lists rather than clearing them. A
     * thread still holding the old list keeps its contents.
     */
    var recevicelist: MutableList<Float> = ArrayList()
    var receviceHexList: MutableList<Byte> = ArrayList()

    /**
     * currentcmd records the last command written. It is set from the timer thread right after the
     * write: darkCmd by receiveDarkDetectData, detectCmd by receiveDetectData, initCmd by
     * initWaveNumforAble, and otherSetCmd by the other senders and endDetect.
     */
    val darkCmd = 1
    val detectCmd = 2
    val otherSetCmd = 3
    val initCmd = 4
    var currentcmd = otherSetCmd

    /**
     * File path of the last image picked in onActivityResult. savePdfOnclick copies that image
     * beside the spectrum image and then resets the path to empty.
     */
    var path: String = ""

    private var dialog: AlertDialog? = null
    private var pop: PopupWindow? = null

    /**
     * Progress callback for a running detection. The listener from showWaitDetectDialog passes
     * startPos, endPos and time to progressAction, and passes message and time to
     * showDetectSurplusTime.
     */
    interface DetectListener {
        fun progressForTime(startPos: Int, endPos: Int, time: Long, message: String)
    }


    /**
     * The order matters. The handlers are created before initview and reDetectAaim because
     * reDetectAaim posts on mHandler with !!. initWidget runs before reDetectAaim so photoAdapter
     * exists when the posted runnable notifies it. serviceInit binds UartService, and its
     * connection callback then opens device selection.
     */
    override fun onCreateAfter(savedInstanceState: Bundle?) {

        instance = this
        mHandler = Handler()
        waitDetectDialogHandler = Handler()
        showSurplusTimeHandler = Handler()
        initview()
        startService(Intent(this, TimerService::class.java))
        startService(Intent(this, ClientService::class.java))
        startService(Intent(this, GPSService::class.java))
        EventBus.getDefault().register(this)
        mBtAdapter = BluetoothAdapter.getDefaultAdapter()

        serviceInit()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        systemReceiver = SystemReceiver()
        registerReceiver(systemReceiver, filter)
        initWidget()
        initCharts()
        reDetectAaim()
        showLoading("加载谱图库中")

        // The loading dialog shown just above stays on screen while OnCreateAfterRunnable runs on
        // its own thread, off the main thread.
        Thread(OnCreateAfterRunnable(this)).start()

    }

    /**
     * Hides the soft keyboard on every touch anywhere in the window, then dispatches the touch
     * normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DeviceUtils.disInputMethod(this)
        LogE("onTouchEvent")
        return super.dispatchTouchEvent(ev)
    }

    private fun initview() {
        include_title_tv_title.setText(R.string.activity_main_title_desc)
        include_title_img_back.setImageResource(R.mipmap.ic_main_config2)
        powerNum_rela.visibility = View.VISIBLE
        include_title_tv_secend_image.visibility = View.VISIBLE
        powerNum.visibility = View.VISIBLE

        // Opens the detection history list without changing the detection state.
        activity_main_show_detect_end_content_detect_ll_history_onclick.setOnClickListener {
            startActivity(ShowHistoryDetectDataListActivity::class.java)
        }

        val navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        // The drawer menu listener and the header name and logo are set only when a current user
        // exists. Without one, drawer items do nothing and mainTextName and mainLogo stay
        // uninitialized.
        if (null != AppContext.curUserBean) {
            navigationView.setNavigationItemSelectedListener(this)
            mainTextName = navigationView.getHeaderView(0).findViewById<View>(R.id.main_activity_header_drawer_name) as TextView
            mainLogo = navigationView.getHeaderView(0).findViewById(R.id.imageViewHead) as ImageView

            val username = AppContext.curUserBean.getUsername()
            mainTextName.text = "" + username

            if (AppContext.isNeutral) {
                mainLogo.visibility = View.INVISIBLE
            }
        }


        include_title_back_ll.setOnClickListener(DrawerToggleClickListener(this))

        // Starting a detection requires initWavenumRet, which this file sets nowhere; until it is
        // true the tap only shows a message.
        activity_main_show_detect_end_content_detect_ll_detect_bt_onclick.setOnClickListener {
            if (!MainActivity.initWavenumRet) {
                showUserMessage("初始化未成功，请重新连接蓝牙")
                return@setOnClickListener
            }
            detectOnclick()
        }

        activity_main_show_detect_end_content_add_message_end_detect_bt_onclick.setOnClickListener {
            endDetectOnclick()
        }

        // Switches to the report-building layout. It first calls progressActionEnd so any leftover
        // progress bar and countdown are hidden, and it clears the message field.
        activity_main_show_detect_end_content_detect_ll_build_pdf_onclick.setOnClickListener {
            progressActionEnd()
            startBuildPdfView()
            activity_main_show_detect_end_content_add_message.setText("")

        }

        activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt_onclick.setOnClickListener {
            savePdfOnclick()
        }

        activity_main_show_detect_end_content_add_message_end_dis_save_report_bt_onclick.setOnClickListener {
            disSavePdfOnclick()
        }

        // Debug control. It parses the edit text as an integer into
        // CasMaterialWaveDataDao.MIXTURE_SHIFT. Input such as "12a" throws NumberFormatException,
        // which is caught: the old value stays and a message is shown.
        activity_main_show_detect_end_content_debug_change_lsnr_bt.setOnClickListener {
            try {
                CasMaterialWaveDataDao.MIXTURE_SHIFT =
                        Integer.parseInt(
                                activity_main_show_detect_end_content_debug_change_lsnr_ed.text.toString()
                        )
            } catch (e: Exception) {
                e.printStackTrace()
                showUserMessage("修改阈值失败")
            }
        }
        activity_main_show_detect_end_content_debug_change_lsnr_ed.setText(CasMaterialWaveDataDao.MIXTURE_SHIFT.toString())

        include_title_tv_secendtitle.visibility = View.GONE
        include_title_tv_secendtitle.text = "采集设置"
        include_title_tv_secendtitle.setOnClickListener {
            showDetectOptionFragment()
        }

        // Substance is checked by default. The listener below copies each change into
        // AppContext.detectOptionInfo.curDetectMaterialType, which startBlueTeethDetect compares
        // to decide whether to run the library match.
        activity_cas_detect_type_substance.isChecked = true

        activity_cas_detect_type_radiogroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.activity_cas_detect_type_substance -> {

                    AppContext.detectOptionInfo.curDetectMaterialType = ValueConstant.DETECT_SUBSTANCE_DESC
                    LogE("选择纯净物")
                }
                R.id.activity_cas_detect_type_mixture -> {

                    LogE("选择混合物")
                    AppContext.detectOptionInfo.curDetectMaterialType = ValueConstant.DETECT_MIXTURE_DESC
                }
            }
        }

        var curTime: String = "未知"
        var curPlace: String = "未知"
        activity_main_show_detect_end_content_debug_show_temp_bt.setOnClickListener(
                TempReadClickListener(this)
        )
    }

    /**
     * Binding with BIND_AUTO_CREATE starts UartService if needed. Status broadcasts are received
     * through LocalBroadcastManager, so only broadcasts sent inside this process reach
     * uartStatusChangeReceiver.
     */
    private fun serviceInit() {
        //绑定蓝牙的服务
        val bindIntent = Intent(this, UartService::class.java)
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE)

        //接收从button等设备传递过来的广播包的任意数据
        LocalBroadcastManager.getInstance(this).registerReceiver(uartStatusChangeReceiver, makeGattUpdateIntentFilter())
    }

    private val uartStatusChangeReceiver: BroadcastReceiver = UartStatusChangeReceiver(this)

    val REQUEST_SELECT_DEVICE = 1

    //连接蓝牙服务
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, rawBinder: IBinder) {
            mService = (rawBinder as UartService.LocalBinder).service
            Log.d(TAG, "onServiceConnected mService= " + mService)
            if (!mService!!.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth")
                finish()
            } else {
                val newIntent = Intent(this@MainActivity, DeviceListActivity::class.java)
                startActivityForResult(newIntent, REQUEST_SELECT_DEVICE)
            }
        }

        override fun onServiceDisconnected(classname: ComponentName) {
            mService = null
        }
    }

    /**
     * The five UART service actions that UartStatusChangeReceiver listens for: connected,
     * disconnected, services discovered, data available and UART not supported.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")
        return intentFilter
    }

    /**
     * Each menu item opens one screen, except quit, which asks for confirmation first. The drawer
     * is closed in every case, and returning false leaves the tapped item unhighlighted.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        val id = item.getItemId()
        when (id) {
            R.id.mainactivity_nav_usermanager -> {
                startActivity(UserManagerActivity::class.java)

            }
            R.id.main_nav_paragerset -> {
                startActivity(ConfigActivity::class.java)
            }
            R.id.main_nav_system_config -> {
                startActivity(SetConfigActivity::class.java)
            }
            R.id.mainactivity_nav_system_info -> {
                startActivity(DeviceInfoActivity::class.java)
            }
            R.id.main_nav_spectrogram_manager -> {
                startActivity(CasMaterialManagerActivity::class.java)
            }
            R.id.main_nav_spectrogram_Statistics -> {
                startActivity(StatisticsCasMaterialActivity::class.java)
            }
            R.id.mainactivity_nav_action_save -> {
                startActivity(ShowActionDataActivity::class.java)
            }
            R.id.main_nav_history_list -> {
                startActivity(ShowHistoryDetectDataListActivity::class.java)
            }
            R.id.mainactivity_nav_quitsystem -> {
                quitSystemIcOnClick()
            }
            else -> {
            }
        }
        val drawer = findViewById<View>(R.id.activity_main_drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return false
    }

    /**
     * While the drawer is open, Back only closes it; otherwise the default Back handling runs.
     */
    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.activity_main_drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The fragment is created once and reused, so options set in it persist between openings. Both
     * branches show it under the tag "TAG".
     */
    private fun showDetectOptionFragment() {

        if (null == detectOptionFragment) {
            detectOptionFragment = DetectOptionFragment.newInstance()
            detectOptionFragment!!.showDialog(supportFragmentManager, "TAG")
        } else {
            detectOptionFragment!!.showDialog(supportFragmentManager, "TAG")

        }
    }

    /**
     * Re-entry is blocked while isDetectIng is true. The work runs on the single-thread pool from
     * ThreadUtils, so taps that pass the check before isDetectIng is set still run one after
     * another rather than concurrently.
     */
    fun detectOnclick() {
        if (isDetectIng) {
            return
        }
        activity_main_show_detect_end_content_debug_text.setText("")
        val runnable = DetectOnclickRunnable(this)
        ThreadUtils.getSinglePool().execute(runnable)
    }


    /**
     * Persists the current result and resets the screen. If no detection has completed yet,
     * reading curDetectionRecordBean throws; the catch swallows it and reDetectAaim is skipped.
     */
    fun endDetectOnclick() {
        try {
            if (ConfigUtils.getIsSimpleModule()) {
                simpleDetectInfoShowFragment.changeSaveInfo(curDetectionRecordBean)
            }
            LogE("save curDetectionRecordBean:" + curDetectionRecordBean)
            DetectionRecordBeanDao.saveDetectionRecordBean(curDetectionRecordBean)
            DetectionRecordDataBeanDao.save(curDetectionRecordDataBean)
            reDetectAaim()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Captures the result area as a JPEG named from the record's insert time. If a photo was
     * picked, it is re-saved with a "photo" suffix. saveDetectPdf must run before postSticky so
     * the posted record already carries the message and photo paths, and because saveDetectPdf
     * clears the photo list.
     */
    private fun savePdfOnclick() {


        val bitmap = ImageUtils.view2Bitmap(activity_main_show_detect_end_content_framelayout)
        ImageUtils.save(
                bitmap,
                FilePathConstant.IMAGE_WAVE_PATH + DateTimeUtil.getNowTimeToPhotoFile(curDetectionRecordBean.getInsertTimeLong()) + ".jpeg",
                Bitmap.CompressFormat.JPEG
        )
        // 保存相机数据
        if (!StringUtils.isEmpty(path)) {
            val curBitmap = BitmapFactory.decodeFile(path)
            val cameraPath = (FilePathConstant.IMAGE_WAVE_PATH
                    + DateTimeUtil.getNowTimeToPhotoFile(curDetectionRecordBean.getInsertTimeLong())
                    + "photo"
                    + ".jpeg")
            MtpUtils.scanFileAsync(
                    AppContext.getInstance(),
                    "" + FilePathConstant.IMAGE_WAVE_PATH
            )
            val save = ImageUtils.save(curBitmap, cameraPath, Bitmap.CompressFormat.JPEG)
            path = ""
            LogE("" + save)
        }
        saveDetectPdf()

        EventBus.getDefault().postSticky(curDetectionRecordBean)
        startActivity(ReportActivity::class.java)
    }

    /**
     * Same persistence as endDetectOnclick but without the simple-module info copy and without a
     * catch. It also requires a completed detection.
     */
    fun disSavePdfOnclick() {
        LogE("save curDetectionRecordBean:" + curDetectionRecordBean)
        DetectionRecordBeanDao.saveDetectionRecordBean(curDetectionRecordBean)
        DetectionRecordDataBeanDao.save(curDetectionRecordDataBean)
        reDetectAaim()
    }


    /**
     * Creates a fresh fragment on every call and replaces whatever the frame layout held.
     * reDetectAaim calls this again, which drops the previous charts.
     */
    private fun initCharts() {
        if (ConfigUtils.getIsSimpleModule()) {
            simpleDetectInfoShowFragment = SimpleDetectInfoShowFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(
                    R.id.activity_main_show_detect_end_content_framelayout,
                    simpleDetectInfoShowFragment
            ).commit()

        } else {
            inventoryDisplayFragment = CharListAndCasInfoFragment.newInstance()

            supportFragmentManager.beginTransaction().replace(
                    R.id.activity_main_show_detect_end_content_framelayout,
                    inventoryDisplayFragment
            ).commit()
        }
    }

    //显示界面
    fun updatePanel(detectionRecordBean: DetectionRecordBean, data: DetectionRecordDataBean) {

        curDetectionRecordBean = detectionRecordBean
        curDetectionRecordDataBean = data

        photoAdapter!!.setdata(curDetectionRecordBean)

        DetectionRecordBeanDao.saveDetectionRecordBean(curDetectionRecordBean)
        DetectionRecordDataBeanDao.save(curDetectionRecordDataBean)
        updateCharts(detectionRecordBean, data)
    }

    private fun updateCharts(
            detectionRecordBean: DetectionRecordBean,
            curBean: DetectionRecordDataBean?
    ) {
        LogE("detectionRecordBean :" + detectionRecordBean)

        // Every array starts as a one-element placeholder. The detection arrays are replaced only
        // when curBean is non-null, and casArray and caspointarray always stay placeholders here.
        var array: FloatArray
        var doublearray: DoubleArray

        var casArray: FloatArray
        var caspointarray: DoubleArray

        array = FloatArray(1)
        doublearray = DoubleArray(1)

        casArray = FloatArray(1)
        caspointarray = DoubleArray(1)
        if (null != curBean) {
            array = GsonUtils.parserJsonArrayToFloat(curBean.getDetectionDataJson())
            doublearray = GsonUtils.parserJsonArrayToDouble(
                    curBean.getDetectionDataKeyPointJson()
            )

            LogE("detectionData :" + array.size)
            LogE("scanKeyPoints :" + doublearray.size)

        } else {
            LogE("数据为空")
        }
        val event = RefreshChartsListAndCasInfoFragmentEvent(
                detectionRecordBean.getDetectionHscodeMap(),
                ValueConstant.CHARTS_LIST_SHOW_FRAGMENT_START_ARRY_INDEX,
                ValueConstant.CHARTS_LIST_SHOW_FRAGMENT_END_ARRY_INDEX,
                AlgorithmUtils.wavenum,
                array,
                casArray,
                IntegerUtils.arrayToList(doublearray),
                IntegerUtils.arrayToList(caspointarray),
                AlgorithmUtils.wavenumtopix
        )

        // The event goes straight to whichever fragment initCharts created, not through EventBus.
        // Getting the simple-module flag wrong reaches an uninitialized lateinit.
        if (ConfigUtils.getIsSimpleModule()) {
            simpleDetectInfoShowFragment.receiveRefreshChartsListFragmentEvent(event)

        } else {
            inventoryDisplayFragment.receiveRefreshChartsListFragmentEvent(event)

        }
    }

    /**
     * Nothing happens unless the dialog's positive button is pressed, which exits through
     * AppManager. Always returns false.
     */
    private fun quitSystemIcOnClick(): Boolean {
        showUserMessage(
                getString(R.string.desc_Warning),
                getString(R.string.activity_main_desc_quit_system),
                MaterialDialog.SingleButtonCallback { dialog, which ->
                    AppManager.getAppManager().AppExit(AppContext.getInstance())
                }
        )
        return false
    }

    /**
     * Installs a listener that turns each progress callback into a progress animation and a
     * countdown. It then posts the dialog creation to waitDetectDialogHandler so it can be called
     * from a worker thread.
     */
    fun showWaitDetectDialog() {
        setmDetectListener(object : DetectListener {
            override fun progressForTime(
                    startPos: Int,
                    endPos: Int,
                    time: Long,
                    message: String
            ) {
                LogE("startPos:" + startPos + "    endPos:" + endPos + "    actionTime:" + time)
                progressAction(
                        startPos,
                        endPos,
                        time
                )
                showDetectSurplusTime("" + message, time)
            }
        })

        waitDetectDialogHandler!!.post(ShowWaitDetectDialogRunnable(this))
    }

    /**
     * 取消显示等待检测的信息
     */
    fun disDetectWaitDialog() {
        setmDetectListener(null)
        mHandler!!.post(object : Runnable {
            override fun run() {
                if (null != mainWaitDetectDialog) {
                    mainWaitDetectDialog!!.dismiss()
                }
            }
        })
    }

    /**
     * 设置检测过程中的动态监听
     */
    fun setmDetectListener(listener: DetectListener?) {
        mDetectListener = listener
    }


    /**
     * Cancels any pending countdown tick, then blanks the remaining-time text.
     */
    private fun disShowDetectSurplusTime() {

        showSurplusTimeHandler.removeCallbacksAndMessages(null)
        showSurplusTimeHandler.post(object : Runnable {
            override fun run() {
                if (null != surplusTimeTv) {
                    surplusTimeTv!!.text = ""
                }
            }
        })
    }

    /**
     * Restarts the countdown. Each tick shows surplusTime / 1000 using integer division,
     * reschedules itself one second later and subtracts 1000. For example, 3000 shows 3, 2, 1,
     * then blank. The ticks keep running with a blank text until another call removes them. A null
     * surplusTimeTv ends the loop.
     */
    fun showDetectSurplusTime(message: String, time: Long) {
        surplusTime = time
        LogE("surplusTime:" + surplusTime)

        showSurplusTimeHandler.removeCallbacksAndMessages(null)
        showSurplusTimeHandler.post(object : Runnable {
            override fun run() {
                if (null != surplusTimeTv) {
                    if (surplusTime <= 0) {
                        surplusTimeTv!!.text = ""
                    } else {
                        val time = (surplusTime / 1000).toString()
                        surplusTimeTv!!.text = Html.fromHtml(
                                AppContext.getInstance().getString(R.string.estimate_the_remaining_time)
                                        + "<b><big><big><i>" + time + " </i></big></big></b>"
                                        + AppContext.getInstance().getString(R.string.desc_second)
                        )
                    }
                    LogE("surplusTime:" + (surplusTime / 1000).toString())
                    showSurplusTimeHandler.postDelayed(this, 1000)
                    if (!StringUtils.isEmpty(message)) {
                        mainWaitDetectMessage!!.text = "" + message
                    }
                } else {
                    LogE("surplusTimeTv == null")
                }
                surplusTime -= 1000
            }
        })
    }

    /**
     * Sets up a three-column photo grid whose adapter shares localPhotoSelectList. Tapping an item
     * previews it by media type: 1 image, 2 video, 3 audio, as returned by
     * PictureMimeType.pictureToVideo. The debug text mian_text is shown only when
     * AppContext.isDebug is set.
     */
    private fun initWidget() {

        val gridLayoutManager = FullyGridLayoutManager(
                this, 3,
                GridLayoutManager.VERTICAL, false
        )
        activity_main_show_detect_end_content_add_photo_recycler.setLayoutManager(gridLayoutManager)
        photoAdapter = GridImageAdapter(this, onAddPicClickListener)
        photoAdapter!!.setList(localPhotoSelectList)
        photoAdapter!!.setSelectMax(maxSelectNum)
        activity_main_show_detect_end_content_add_photo_recycler.setAdapter(photoAdapter)
        photoAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                if (localPhotoSelectList.size > 0) {
                    val media = localPhotoSelectList[position]
                    val pictureType = media.getPictureType()
                    val mediaType = PictureMimeType.pictureToVideo(pictureType)
                    when (mediaType) {
                        1 ->
                            // 预览图片
                            PictureSelector.create(this@MainActivity).externalPicturePreview(position, localPhotoSelectList)
                        2 ->
                            // 预览视频
                            PictureSelector.create(this@MainActivity).externalPictureVideo(media.getPath())
                        3 ->
                            // 预览音频
                            PictureSelector.create(this@MainActivity).externalPictureAudio(media.getPath())
                    }
                }
            }
        })

        val btimg = findViewById<View>(R.id.include_title_blueteeth) as ImageView
        btimg.visibility = View.VISIBLE
        loopDetectHandler = Handler()
        if (AppContext.isDebug) {
            mian_text.visibility = View.VISIBLE
        } else {
            mian_text.visibility = View.GONE
        }

        mian_text.setOnClickListener(StartDetectClickListener(this))
    }

    // 底部弹出的选图方式菜单
    private fun showPop() {
        val bottomView = View.inflate(this, R.layout.select_photo_layout_bottom_dialog, null)
        val mAlbum = bottomView.findViewById<View>(R.id.tv_album) as TextView
        val mCamera = bottomView.findViewById<View>(R.id.tv_camera) as TextView
        val mCancel = bottomView.findViewById<View>(R.id.tv_cancel) as TextView
        pop = PopupWindow(bottomView, -1, -2)
        pop!!.setBackgroundDrawable(ColorDrawable(0))
        pop!!.isOutsideTouchable = true
        pop!!.isFocusable = true
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        pop!!.setOnDismissListener {
            val params = window.attributes
            params.alpha = 1f
            window.attributes = params
        }
        pop!!.animationStyle = R.style.main_menu_photo_anim
        pop!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        // Album and camera results both return under PictureConfig.CHOOSE_REQUEST and are merged
        // into the photo list in onActivityResult. Every button, cancel included, closes the
        // popup.
        val clickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.tv_album ->
                    // 相册
                    PictureSelector.create(this@MainActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(maxSelectNum)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(2)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                R.id.tv_camera ->
                    // 拍照
                    PictureSelector.create(this@MainActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                else -> {
                }
            }
            closePopupWindow()
        }
        mAlbum.setOnClickListener(clickListener)
        mCamera.setOnClickListener(clickListener)
        mCancel.setOnClickListener(clickListener)
    }

    /**
     * Dismisses the popup only if it is currently showing, and drops the reference only in that
     * case.
     */
    private fun closePopupWindow() {
        if (pop != null && pop!!.isShowing) {
            pop!!.dismiss()
            pop = null
        }
    }

    // 保存检测信息及所选图片
    private fun saveDetectPdf() {
        val msg = activity_main_show_detect_end_content_add_message.text.toString()
        curDetectionRecordBean.setMsg(msg)
        val photoPathList = ArrayList<String>()
        for (i in 0 until localPhotoSelectList.size) {
            val media = localPhotoSelectList[i]
            val photoPath: String
            if (media.isCut() && !media.isCompressed()) {
                photoPath = media.getCutPath()
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                photoPath = media.getCompressPath()
            } else {
                photoPath = media.getPath()
            }
            photoPathList.add(photoPath)
        }
        curDetectionRecordBean.setPhotoPathListJson(ObjectToJsonStringUtils.stringArrayToJson(photoPathList))
        DetectionRecordBeanDao.saveDetectionRecordBean(curDetectionRecordBean)
        DetectionRecordDataBeanDao.save(curDetectionRecordDataBean)

        val event = PostHistoryEvent()
        event.setBean(curDetectionRecordBean)
        EventBus.getDefault().post(event)

        localPhotoSelectList.clear()
        photoAdapter!!.notifyDataSetChanged()
        reDetectAaim()
        LogE("PhotoPathListJson :" + curDetectionRecordBean.getPhotoPathListJson())
    }

    // 恢复到可以重新检测的界面
    fun reDetectAaim() {
        activity_main_show_detect_end_content_debug_text.setText("")
        progressActionEnd()
        mHandler!!.post(object : Runnable {
            override fun run() {
                initWidget()
                initCharts()
                activity_main_show_detect_end_content_detect_ll_history.visibility = View.VISIBLE
                activity_main_show_detect_end_content_detect_ll_build_pdf.visibility = View.GONE
                activity_main_show_detect_end_content_detect_ll_detect_bt.visibility = View.VISIBLE
                activity_main_show_detect_end_content_add_message_end_detect_bt.visibility = View.GONE
                activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt.visibility = View.GONE
                activity_main_show_detect_end_content_show_save_detect_pdf_ll.visibility = View.GONE
                activity_main_show_detect_end_content_add_message_end_no_save_report_bt.visibility = View.GONE
                localPhotoSelectList.clear()
                photoAdapter!!.notifyDataSetChanged()
            }
        })
    }

    // 切换到生成报告的界面
    private fun startBuildPdfView() {
        mHandler!!.post(object : Runnable {
            override fun run() {
                activity_main_show_detect_end_content_detect_ll_history.visibility = View.GONE
                activity_main_show_detect_end_content_detect_ll_build_pdf.visibility = View.GONE
                activity_main_show_detect_end_content_detect_ll_detect_bt.visibility = View.GONE
                activity_main_show_detect_end_content_add_message_end_detect_bt.visibility = View.GONE
                activity_main_show_detect_end_content_add_message_end_no_save_report_bt.visibility = View.VISIBLE
                activity_main_show_detect_end_content_show_save_detect_pdf_ll.visibility = View.VISIBLE
                activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt.visibility = View.VISIBLE
            }
        })
    }

    // 检测完成后的界面
    fun detectSuccessAaim() {
        mHandler!!.post(object : Runnable {
            override fun run() {
                activity_main_show_detect_end_content_detect_ll_history.visibility = View.GONE
                activity_main_show_detect_end_content_detect_ll_build_pdf.visibility = View.VISIBLE
                activity_main_show_detect_end_content_detect_ll_detect_bt.visibility = View.GONE
                activity_main_show_detect_end_content_add_message_end_detect_bt.visibility = View.VISIBLE
                activity_main_show_detect_end_content_add_message_end_no_save_report_bt.visibility = View.GONE
                activity_main_show_detect_end_content_show_save_detect_pdf_ll.visibility = View.GONE
                activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt.visibility = View.GONE
            }
        })
    }


    /**
     * 进行加载动画
     */
    fun progressAction(startPos: Int, endPos: Int, actionTime: Long) {
        baseActivityHandler.post(ProgressActionRunnable(this, startPos, endPos, actionTime))
    }

    /**
     * 默认取消操作
     */
    fun progressActionEnd() {
        disShowDetectSurplusTime()
        baseActivityHandler.post(object : Runnable {
            override fun run() {
                if (null != animator) {
                    animator!!.removeAllUpdateListeners()
                    animator!!.cancel()
                }
                activity_main_show_detect_end_content_progressbar.progress = 0
                activity_main_show_detect_end_content_progressbar_tv.text = "" + 0 + " %"

                activity_main_show_detect_end_content_progressbar_ll.visibility = View.GONE

            }
        })
    }

    /**
     * Stops the animator only, leaving the bar visible at whatever value it reached.
     */
    fun progressActionStop() {
        baseActivityHandler.post(object : Runnable {
            override fun run() {
                if (null != animator) {
                    animator!!.removeAllUpdateListeners()
                    animator!!.cancel()

                }
            }
        })
    }

    /**
     * Runs on every resume. While Bluetooth is off it asks the system to enable it again each
     * time.
     */
    override fun onResume() {
        super.onResume()

        if (!mBtAdapter!!.isEnabled()) {
            Log.i(TAG, "onResume - BT not enabled yet")
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }

    /**
     * Consumes Back on key-down so that onKeyUp decides: Back goes through exitApp's double press,
     * not onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK ->
                true
            else -> super.onKeyDown(keyCode, event)
        }

    }

    /**
     * The Enter or A key, on release and while no detection runs, saves the current result and
     * starts a new detection, so a single key both finishes and restarts. Key-down events and
     * presses during a detection fall through to default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_ENTER == event.keyCode || KeyEvent.KEYCODE_A == event.keyCode) {
            if (KeyEvent.ACTION_UP == event.action) {
                if (isDetectIng) {
                    return super.dispatchKeyEvent(event)
                } else {
                    endDetectOnclick()
                    detectOnclick()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Tears down in reverse of onCreateAfter. The battery receiver and the three services are
     * stopped, the main board is closed, and the local receiver and EventBus registration are
     * removed inside a catch. Then the UART service is unbound and stopped, using mService!!.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogE("onDestroy")
        unregisterReceiver(systemReceiver)
        stopService(Intent(this, TimerService::class.java))
        stopService(Intent(this, ClientService::class.java))
        stopService(Intent(this, GPSService::class.java))
        AppContext.getInstance().ioManager.closeMainBoard()
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(uartStatusChangeReceiver)
            EventBus.getDefault().unregister(this)
        } catch (ignore: Exception) {
            Log.e(TAG, ignore.toString())
        }

        unbindService(mServiceConnection)
        mService!!.stopSelf()
        mService = null

    }

    /**
     * Three request codes are handled. CHOOSE_REQUEST appends the picked media to the photo list.
     * 123, returning from app settings, does nothing. REQUEST_SELECT_DEVICE connects to the
     * returned address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST//图片选择
            -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // With several items selected, path ends up holding only the last item's path,
                    // chosen by the same cut, compress or original rule as saveDetectPdf.
                    for (media in selectList) {
                        val mimeType = media.getMimeType()
                        if (media.isCut() && !media.isCompressed()) {
                            path = media.getCutPath()
                        } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                            path = media.getCompressPath()
                        } else {
                            path = media.getPath()
                        }
                    }

                    localPhotoSelectList.addAll(selectList)
                    photoAdapter!!.setList(localPhotoSelectList)
                    photoAdapter!!.notifyDataSetChanged()
                }
            }
            // 从应用设置界面返回
            123 -> {
            }

            REQUEST_SELECT_DEVICE ->
                //When the DeviceListActivity return, with the selected device address
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val deviceAddress = data.getStringExtra(BluetoothDevice.EXTRA_DEVICE)
                    mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress)

                    Log.d(TAG, "... onActivityResultdevice.address==" + mDevice + "mserviceValue" + mService)
                    mService!!.connect(deviceAddress)
                }
        }
    }

    /**
     * Makes up to three attempts, two seconds apart, and stops early once isInitSuccess is true at
     * the start of an attempt. Each attempt blocks its own thread for about 2.5 s in total.
     */
    fun initDevice() {
        isInitSuccess = false
        Thread(Runnable {
            for (i in 0 until 3) {
                if (isInitSuccess) {
                    return@Runnable
                }
                initWaveNumforAble()
                Thread.sleep(2000)
            }
        }).start()


    }

    var isInitSuccess = false

    /**
     * Sets the device-wide parameters used by the algorithms: CCD length 512, device type 2, shift
     * and time limits. It then sends the calibration read command with payload 0x04 after a 500 ms
     * pause. isLifeNeedStop is set first so LifeRun stays silent during the exchange; any
     * exception is printed and ignored.
     */
    private fun initWaveNumforAble() {
        try {
            AlgorithmUtils.deviceCcdDataLength = 512
            AppContext.deviceTypeInfo = "ATR1600"
            ValueConstant.DEFAULT_READ_CCD_LEN = 4

            AlgorithmUtils.LSNR_THRESHOLD = 10//将信号判断点设置成十

            AlgorithmUtils.std_wavenum = intArrayOf(381, 920, 1376, 2254)
            ValueConstant.DEFAULT_SET_MAX_POWER_LASER = 100

            ValueConstant.MAX_SHIFT = 4
            AppContext.deviceType = 2


            ValueConstant.DEFULT_MAX_AUTO_INTERAL_TIME = 60 * 1000
            ValueConstant.DEFULT_AUTO_TIME_INTERVAL_TIME_MAX = 10 * 1000
            ValueConstant.DEFULT_AUTO_INTERVAL_FIRST_TIME = 1000

            AlgorithmUtils.resetInitCCDLength()

            recevicelist = ArrayList<Float>()

            var sendData = this.sendBleData(Transport.ROMAN_READ_CALIBRATION_DATA_CMD, byteArrayOf(0x04))
            Thread.sleep(500)
            isLifeNeedStop = true
            mService!!.writeRXCharacteristic(sendData)
            LogE("发送定标数据完成")
            currentcmd = initCmd

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * 把要发送的数据按照上/下位机的通信协议打包,数据格式为：0xAA,0x55,len_H,len_L,cmd,data0,data1,...,dataN,check_sum 其中len
     * = cmd+N+1
     *
     * @param data
     * 表示要发送的数据 length = sizeof(cmd)+sizeof(data0)+sizeof(data1)+...+sizeof(dataN)
     */
    private fun sendBleData(cmd: Byte, data: ByteArray): ByteArray {
        val str = StringBuffer()
        val sendDataLenght = Transport.UART_DATA_HEADER_CODE.size + Transport.UART_DATA_PACKAGE_LENGTH_BYTE_LEN + Transport.UART_DATA_CMD_BYTE_LEN + data.size + Transport.UART_DATA_CHECK_NUMBER_BYTE_LEN
        str.append(
                "sendDataLenght:" + sendDataLenght + "  data:" + DeviceLibraryIntegerUtils.intToByte(
                        sendDataLenght
                )[2] +
                        "  " + DeviceLibraryIntegerUtils.intToByte(sendDataLenght)[3]
        )

        val sendData = ByteArray(sendDataLenght)
        sendData[0] = Transport.UART_DATA_HEADER_CODE[0]
        sendData[1] = Transport.UART_DATA_HEADER_CODE[1]
        // 数据长度
        val dataLen = DeviceLibraryIntegerUtils.intToByte(sendDataLenght - Transport.UART_DATA_HEADER_CODE.size)
        sendData[2] = dataLen[2]
        sendData[3] = dataLen[3]
        str.append("  cmd:$cmd")
        sendData[4] = cmd
        System.arraycopy(data, 0, sendData, 5, data.size)
        val checkSum = checkSum(sendData, sendData.size)
        str.append("  checkSum:$checkSum")
        sendData[sendData.size - 1] = checkSum
        str.append("  send Data:" + StringUtils.printHexString(sendData, sendDataLenght))
        LogE("准备发送SendData 参数：$str")
        return sendData
    }

    /**
     * 校验和
     *
     * @param sendData
     * 收到的数据包
     * @param reLen
     * 本次回复的数据长度(包含校验字节)
     * @return 返回校验字节
     */
    private fun checkSum(sendData: ByteArray, reLen: Int): Byte {
        var checkSum = 0
        if (sendData.size < reLen)
            return 0
        for (i in 2 until reLen - 1) {
            checkSum += sendData[i]
        }
        checkSum = checkSum and 0xff
        return checkSum.toByte()
    }
    lateinit var systemReceiver: SystemReceiver

    /**
     * Modal dialog: the positive button opens app settings with request 123, and the negative
     * button closes this activity.
     */
    private fun showDialogTipUserGoToAppSettting() {
        dialog = AlertDialog.Builder(this)
                .setTitle("存储或定位权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启",
                        DialogInterface.OnClickListener { dialog, which -> goToAppSetting() })
                .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        finish()
                    }
                })

                .setCancelable(false)
                .show()
    }

    // 跳转到当前应用的设置界面
    private fun goToAppSetting() {
        val intent = Intent()
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", getPackageName(), null)
        intent.setData(uri)
        startActivityForResult(intent, 123)

    }

    /**
     * Two paths. With AppContext.isUseTestData, it runs a whole detection on the calling thread
     * from stored test data. It shows a per-second delay countdown, a 3 s progress bar, library
     * matching, record building and saving. Otherwise it only sends the integration time, and the
     * real exchange continues elsewhere.
     */
    fun startBlueTeethDetect() {
        autoFinishFirstScanData = FloatArray(2048)
        autoFinishFirstScanBoolean = false
        if (AppContext.systemConfigBean.getIntegralType() == 0) {
            needWaitTime = 1000
        } else {
            needWaitTime = ConfigUtils.getIntegralTime()
        }
        if (AppContext.isUseTestData) {
            Spcomm.isNeedStopDetect = false
            if (AppContext.systemConfigBean.getDelayScanTime() > 0) {
                // Counts down from the configured delay to 1, showing each number for one second
                // before the scan proceeds.
                for (i in AppContext.systemConfigBean.getDelayScanTime() downTo 1) {
                    baseActivityHandler.post(object : Runnable {
                        override fun run() {
                            showLoading("" + resources.getString(R.string.desc_delay_scan, "" + i.toString()))
                        }
                    })

                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
                dismissLoadDialog()
            }
            progressAction(0, 100, (3 * 1000).toLong())
            showDetectSurplusTime("", (3 * 1000).toLong())


            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            Spcomm.isDetectDataSuccess = true
            var name = ValueConstant.ERR_DETECT_NAME
            var type = ValueConstant.NONA_MESSAGE
            val curDetectionRecordBean = DetectionRecordBean()
            val curDetectionDatarecord = DetectionRecordDataBean()

            AlgorithmUtils.inputPointData = TestCurveData.getData()
            AlgorithmUtils.wavenum = GsonUtils.parserJsonArrayToDouble(TestCurveData.atr6600wavenum)

            var detectionResult: Boolean = AlgorithmUtils.generateKeypointList()
            val newdata: Array<FloatArray>
            val newxs: FloatArray
            // initWaveNumforAble sets deviceType to 2, which selects the LINEAR_SPLINE_6600
            // resampling. Any other type uses LINEAR_SPLINE_6500.
            if (AppContext.deviceType == 2) {
                newdata = SplineUtils.newLinearSpline2(AlgorithmUtils.wavenum, AlgorithmUtils.inputPointData, ValueConstant.LINEAR_SPLINE_6600)
                newxs = SplineUtils.cutDataLine(newdata[0], newdata[1], ValueConstant.LINEAR_SPLINE_6600)
            } else {
                newdata = SplineUtils.newLinearSpline2(AlgorithmUtils.wavenum, AlgorithmUtils.inputPointData, ValueConstant.LINEAR_SPLINE_6500)
                newxs = SplineUtils.cutDataLine(newdata[0], newdata[1], ValueConstant.LINEAR_SPLINE_6500)
            }
            val maxY = SplineUtils.retMaxFloat(newdata[0], newdata[1])
            val sb = StringBuffer()
            var head: MutableMap.MutableEntry<String, Float>? = null
            val maxrange = 50

            // Only substance detection queries the library. The best entry is the head of the
            // returned map, and it is named only when a library spectrum with a non-empty cas
            // exists. Otherwise the record keeps ERR_DETECT_NAME and NONA_MESSAGE, and mixture
            // detection always does.
            if (AppContext.detectOptionInfo.curDetectMaterialType === ValueConstant.DETECT_SUBSTANCE_DESC) {
                LogE("检测纯净物")
                val hscodeMaps = CasMaterialWaveDataDao.queryMatchCasMaterialBean2(AlgorithmUtils.keypoints, newxs, ValueConstant.MAX_SHIFT, AppContext.systemConfigBean.getAccurateMatchThreshold(), maxrange, sb)
                LogE("debugStringBuffer:$sb")
                try {
                    head = HashMapUtils.getHead(hscodeMaps)
                    LogE("head  getKey:" + head!!.key + "  getValue:" + head!!.value)
                } catch (e: Exception) {
                    LogE("head == null")
                }
                if (head != null) {
                    curDetectionRecordBean.setCas(head!!.key)
                    val curCustomSpectrumBeanDao = CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas(head!!.key)
                    val casMaterialInfo = CasMaterialInfoDao.getCasMaterialInfoByCas(head!!.key)
                    if (curCustomSpectrumBeanDao != null && !TextUtils.isEmpty(
                                            curCustomSpectrumBeanDao.getCas()
                                    )
                    ) {
                        if (casMaterialInfo != null) {
                            name = casMaterialInfo.name
                            type = casMaterialInfo.materialType
                        }
                        val tempMap = LinkedHashMap<String, Float>()
                        tempMap.put(head!!.key, head!!.value)
                        curDetectionRecordBean.setDetectionHscodeJson(GsonUtils.toJson(tempMap))
                    }
                }
            }
            curDetectionRecordBean.setName(StringUtils.jsonSpecialStringReversal(name))
            curDetectionRecordBean.setType(type)

            curDetectionDatarecord.setDetectionDataJson(GsonUtils.toJson(AlgorithmUtils.inputPointData))
            curDetectionDatarecord.setDetectionDataKeyPointJson(
                    GsonUtils.toJson(IntegerUtils.listToDoubleArr(AlgorithmUtils.keypoints))
            )
            curDetectionDatarecord.setDarkdata(GsonUtils.toJson(Spcomm.getInstance().retDarkCCDData))
            curDetectionDatarecord.setRawdata(GsonUtils.toJson(Spcomm.getInstance().retPowerCCDData))

            // The posted updatePanel receives the same bean objects that the lines below keep
            // changing. Fields set after the post are saved again by the explicit save calls
            // further down.
            mHandler!!.post(object : Runnable {
                override fun run() {
                    updatePanel(curDetectionRecordBean, curDetectionDatarecord)
                    detectSuccessAaim()
                }
            })

            val nowTimeLong = System.currentTimeMillis()
            curDetectionRecordBean.setInsertTimeLong(nowTimeLong)
            curDetectionRecordBean.setOperator(AppContext.curUserBean.getUsername())
            curDetectionRecordBean.setLongitude(GPSService.longtude)
            curDetectionRecordBean.setLatitude(GPSService.latitude)
            curDetectionRecordBean.setPoser(ConfigUtils.getPower())
            curDetectionRecordBean.setIntegerTime(ConfigUtils.getIntegralTime())
            curDetectionDatarecord.setInsertTimeLong(nowTimeLong)
            // Name priority on failure: a stop request overrides the serial error name, and both
            // clear the data and key points. A key-point failure only clears the key points and
            // keeps the spectrum.
            if (!Spcomm.isDetectDataSuccess) {
                curDetectionRecordBean.setName(resources.getString(R.string.desc_serial_connect_err))
                if (Spcomm.isNeedStopDetect) {
                    curDetectionRecordBean.setName(resources.getString(R.string.desc_diss_detect))
                }
                curDetectionDatarecord.setDetectionDataJson("")
                curDetectionDatarecord.setDetectionDataKeyPointJson("")
            } else if (!detectionResult) {
                curDetectionRecordBean.setName(resources.getString(R.string.desc_generatekeypoint_err))
                curDetectionDatarecord.setDetectionDataKeyPointJson("")
            }
            DetectionRecordBeanDao.saveDetectionRecordBean(curDetectionRecordBean)
            DetectionRecordDataBeanDao.save(curDetectionDatarecord)

            // Ends the test run: the progress is hidden, the wait dialog closed and isDetectIng
            // cleared, so the next detectOnclick is accepted.
            progressActionEnd()
            disDetectWaitDialog()
            isDetectIng = false

        } else {
            sendIntegerTime(needWaitTime)
        }
    }

    /**
     * Photo selection state shared by the grid adapter, the picker result and saveDetectPdf. The
     * list is cleared after every save and reset.
     */
    private val maxSelectNum = ValueConstant.DEFAULT_SELECT_PHOTO_MAX_NUMBER

    private var photoAdapter: GridImageAdapter? = null
    private val localPhotoSelectList = ArrayList<LocalMedia>()

    /**
     *
     * @return true  是发送数据成功
     *         否则失败
     */
    fun sendDarkData(): Boolean {
        if (!mBtAdapter!!.isEnabled()) {
            Log.i(TAG, "onClick - BT not enabled yet")
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        recevicelist = ArrayList<Float>()
        var sendData = this.sendBleData(Transport.ROMAN_GET_DRAK_CURRENT_CMD, byteArrayOf())

        var isSendSuccess: Boolean = false
        val timerTask = object : TimerTask() {
            override fun run() {

                isSendSuccess = mService!!.writeRXCharacteristic(sendData)
                currentcmd = otherSetCmd
            }
        }

        val timer = Timer()
        timer.schedule(timerTask, 100)
        return isSendSuccess

    }

    /**
     * Opens the CCD scan with a one-byte zero payload, written 500 ms later. LifeRun is silenced
     * first.
     */
    fun sendStartDetectData() {
        if (!mBtAdapter!!.isEnabled()) {
            Log.i(TAG, "onClick - BT not enabled yet")
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        recevicelist = ArrayList<Float>()
        var sendData = this.sendBleData(Transport.ROMAN_OPEN_CCD_SCAN_CMD, ByteArray(1))
        val timerTask = object : TimerTask() {
            override fun run() {
                isLifeNeedStop = true
                mService!!.writeRXCharacteristic(sendData)
                currentcmd = otherSetCmd
            }
        }
        val timer = Timer()
        timer.schedule(timerTask, 500)
    }

    /**
     * Asks for CCD data after needWaitTime + 1000 ms and marks the reply as dark data. LifeRun may
     * send during the wait because isLifeNeedStop is false until the timer fires.
     */
    fun receiveDarkDetectData() {
        if (!mBtAdapter!!.isEnabled()) {
            Log.i(TAG, "onClick - BT not enabled yet")
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        recevicelist = ArrayList<Float>()
        receviceHexList = ArrayList<Byte>()
        var sendData = this.sendBleData(Transport.ROMAN_READ_CCD_DATA_CMD, byteArrayOf())
        isLifeNeedStop = false
        val timerTask = object : TimerTask() {
            override fun run() {
                isLifeNeedStop = true
                mService!!.writeRXCharacteristic(sendData)
                currentcmd = darkCmd
            }
        }
        val timer = Timer()
        timer.schedule(timerTask, (needWaitTime + 1000).toLong())
    }

    /**
     * Same timing as receiveDarkDetectData, but marks the expected reply as detection data with
     * detectCmd.
     */
    fun receiveDetectData() {
        if (!mBtAdapter!!.isEnabled()) {
            Log.i(TAG, "onClick - BT not enabled yet")
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        recevicelist = ArrayList<Float>()
        receviceHexList = ArrayList<Byte>()
        var sendData = this.sendBleData(Transport.ROMAN_READ_CCD_DATA_CMD, byteArrayOf())
        isLifeNeedStop = false
        val timerTask = object : TimerTask() {
            override fun run() {
                isLifeNeedStop = true
                mService!!.writeRXCharacteristic(sendData)
                currentcmd = detectCmd
            }
        }
        val timer = Timer()
        timer.schedule(timerTask, (needWaitTime + 1000).toLong())


    }

    /**
     * Sends the laser working current as two big-endian bytes after 200 ms. For example, 100 is
     * sent as 0x00, 0x64.
     */
    fun sendLaserPower(power: Int) {
        if (!mBtAdapter!!.isEnabled()) {
            Log.i(TAG, "onClick - BT not enabled yet")
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        recevicelist = ArrayList<Float>()
        var data = intToBytes(power, 2)
        var sendData = this.sendBleData(Transport.ROMAN_SET_LD_WORK_CURRENT_CMD, data)
        val timerTask = object : TimerTask() {
            override fun run() {
                mService!!.writeRXCharacteristic(sendData)
                currentcmd = otherSetCmd
            }
        }
        val timer = Timer()
        timer.schedule(timerTask, 200)

    }

    /**
     * Sends the CCD exposure time as two big-endian bytes after 200 ms, with LifeRun silenced.
     * needWaitTime 1000 becomes 0x03, 0xE8.
     */
    private fun sendIntegerTime(time: Int) {
        if (!mBtAdapter!!.isEnabled()) {
            Log.i(TAG, "onClick - BT not enabled yet")
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
        isLifeNeedStop = true
        recevicelist = ArrayList<Float>()
        var data = intToBytes(time, 2)
        var sendData = this.sendBleData(Transport.ROMAN_SET_CCD_EXPOTIME_CMD, data)
        val timerTask = object : TimerTask() {
            override fun run() {
                mService!!.writeRXCharacteristic(sendData)
                currentcmd = otherSetCmd
            }
        }
        val timer = Timer()
        timer.schedule(timerTask, 200)

    }

    //10进制转化为两位的16进制数据 当前为两字节，若要转化为4字节修改为4即可
    private fun intToBytes(source: Int, byteSize: Int): ByteArray {
        val b = ByteArray(byteSize)
        for (i in 0 until byteSize)
            b[i] = ((source shr 8 * (byteSize - 1 - i)) and 0xFF).toByte()
        return b
    }

    /**
     * Returns all detection state to idle: it clears the received bytes, progress, stop flags and
     * the dark buffer, sets currentcmd to otherSetCmd and closes the wait dialog. LifeRun calls it
     * when a write fails.
     */
    fun endDetect() {
        receviceHexList.clear()
        progressActionEnd()
        Spcomm.isNeedStopDetect = false
        isLifeNeedStop = false
        recvDarkData = floatArrayOf()
        isDetectIng = false
        currentcmd = otherSetCmd

        disDetectWaitDialog()
    }


    /**
     * The maximum starts at 0, so an empty array or one with only negative values returns 0.0.
     */
    fun arrayMax(arr: FloatArray): Float {
        var maxValue = 0.0f
        val len = arr.size
        for (i in 0 until len) {
            if (arr[i] > maxValue) {
                maxValue = arr[i]
            }
        }
        return maxValue
    }


    /**
     * Only the value 1 starts a detection. It runs on the main thread, marking spectrogramDetect
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(msg: Int?) {

        if (msg != null && msg == 1) {
            spectrogramDetect = true
            startBlueTeethDetect()
        }
    }

    /**
     * The battery level SystemReceiver passes on, shown beside the title's battery icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBatteryEvent(event: BatteryEvent) {
        // The level is shown as received, with no unit added.
        powerNum.text = "" + event.level
    }


    /**
     * Starts or continues the 3 s cycle. Each call posts another delayed run of the same LifeRun,
     * so calling it twice leaves two overlapping cycles on one handler.
     */
    fun sendLife() {
        isLifeHand = true
        if (lifeHandler == null) {
            lifeHandler = Handler()
            if (lifeRunable == null) {
                lifeRunable = LifeRun()
            }
            lifeHandler!!.postDelayed(lifeRunable, 3000)
        } else {
            if (lifeRunable == null) {
                lifeRunable = LifeRun()
            }
            lifeHandler!!.postDelayed(lifeRunable, 3000)
        }
    }


    /**
     * Every 3 s it sends a packet with command byte 0x99 and no payload, unless isLifeNeedStop is
     * set or no service is bound. A failed write ends the detection through endDetect. It reposts
     * itself while isLifeHand stays true.
     */
    inner class LifeRun : Runnable {

        override fun run() {
            if (!isLifeNeedStop && mService != null) {
                var data = ByteArray(0)
                var sendData = sendBleData(0x99.toByte(), data)

                val isSend = mService!!.writeRXCharacteristic(sendData)
                if (!isSend) {
                    endDetect()
                }
            }
            if (isLifeHand) {
                lifeHandler!!.postDelayed(this, 3000)
            }
        }


    }

    /**
     * exitFirstClickTime holds the time of the first Back press; exitApp compares against it.
     */
    var FAST_CLICK_DELAY_TIME = 1000  // 快速点击间隔
    private var exitFirstClickTime: Long = 0
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            showPop()
        }
    }
    /**
     * Back release goes to exitApp and is always consumed. onKeyDown already swallowed the
     * matching key-down.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Two Back presses less than 2000 ms apart finish the activity and end the process. Otherwise
     * a hint is shown and the time is recorded.
     */
    private fun exitApp() {
        if (System.currentTimeMillis() - exitFirstClickTime < 2000) {
            this@MainActivity.finish()
            exitProcess(0)
        } else {
            T.show(this@MainActivity, "再次点击退出程序", 1000)
            exitFirstClickTime = System.currentTimeMillis()
        }
    }

    /**
     * Combines two bytes as an unsigned big-endian value: 0x12, 0x34 gives 4660, and 0xFF, 0xFF
     * gives 65535.
     */
    fun convertUnSignInt(xb: Byte, xb2: Byte): Int {
        var data = xb.toInt() and 0xff shl 8
        return data or (0x00 shl 8 or (xb2.toInt() and 0xff))
    }
    /**
     * Combines four bytes big-endian into an Int before converting to Float. For example, 0x00,
     * 0x00, 0x01, 0x00 gives 256.0. A first byte of 0x80 or above yields a negative value, and
     * values above 2^24 may lose precision in the Float.
     */
    fun convertWaveUnSignInt(xb: Byte, xb2: Byte,xb3: Byte,xb4: Byte): Float {
        var data = xb.toInt() and 0xff shl 8
        data = data or (xb2.toInt() and 0xff)
        data = data shl 8
        data =  data or (xb3.toInt() and 0xff)
        data = data shl 8
        data = data or (xb4.toInt() and 0xff)

        return data.toFloat()
    }

    /**
     * Accessors for the animator that progressActionEnd and progressActionStop cancel.
     */
    fun getAnimator(): ValueAnimator? {
        return animator
    }

    fun setAnimator(animator: ValueAnimator?) {
        this.animator = animator
    }

}
