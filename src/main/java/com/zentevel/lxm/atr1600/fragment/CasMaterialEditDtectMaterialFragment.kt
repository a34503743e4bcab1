/*
 * Drives the material detection step of adding a material: a button starts a scan, the resulting
 * curve and its keypoints are drawn by a child chart fragment, and a next button stores them in
 * the activity's wave bean before navigating on. startDetect runs on a single background thread,
 * waits for an integer event of 0 from EventBus, then runs the keypoint and spline routines.
 * Results go back to the main thread through mHandler and reach the chart as a sticky event.
 * onResume reloads any saved wave from the activity once the chart fragment resumes. The lower
 * half holds wait-dialog helpers and a frame builder with its checksum.
 */
package com.zentevel.lxm.atr1600.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.Navigation

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.bean.TestCurveData
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.Spcomm
import com.zentevel.lxm.atr1600.constants.Transport
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.device.utils.DeviceLibraryIntegerUtils
import com.zentevel.lxm.atr1600.event.RefreshChartsListFragmentEvent
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.IntegerUtils
import com.zentevel.lxm.atr1600.utils.LogUtils
import com.zentevel.lxm.atr1600.utils.SplineUtils
import com.zentevel.lxm.atr1600.utils.StringUtils
import com.zentevel.lxm.atr1600.utils.ThreadUtils
import com.zentevel.lxm.atr1600.view.AddCasMaterialActivity
import com.zentevel.lxm.atr1600.view.MainActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//检测材料 Fragment
class CasMaterialEditDtectMaterialFragment : Fragment() {
    /**
     * Keypoints of the shown curve; the next button refuses to proceed while this or curData is
     * empty.
     */
    var curKeypointData:DoubleArray = doubleArrayOf()
    /**
     * The curve last drawn: after a scan, the processed point data; after a reload, the saved
     * resampled data.
     */
    var curData = floatArrayOf()
    /**
     * Copy of the raw scan data taken before keypoint generation may replace
     * AlgorithmUtils.inputPointData.
     */
    var curFristData = floatArrayOf()
    /**
     * Spline-resampled scan data; this, not curData, is what the next button saves as the wave's
     * data.
     */
    var curCutData = floatArrayOf()
    var myActivity: AddCasMaterialActivity?=null
    var mHandler:Handler?= null
    /**
     * Written on the main thread by onEventBus and polled by the scan thread, so it must be
     * volatile for the poll loop to see the change.
     */
    @Volatile var isResultData = false
    /**
     * Created in initCharts, which runs in onActivityCreated, so onResume relies on that having
     * happened first.
     */
    lateinit var  chartFragment: CharListShowFragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogE("onCreateView")
        return inflater.inflate(R.layout.fragment_cas_material_edit_edtect_material, container, false)
    }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        // The cast throws if the host is any other activity; every later myActivity!! call depends
        // on it.
        myActivity = context as AddCasMaterialActivity
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogE("onActivityCreated")
        // Created on the main thread, so each post from the scan thread runs UI work on the main
        // thread.
        mHandler=Handler()
        // Registered here and unregistered in onDestroy. This runs again each time the view is
        // recreated, e.g. back from the next step, so the isRegistered checks avoid registering
        // or unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initCharts()
        requireView().findViewById<FButton>(R.id.fragment_cas_material_edit_edtect_material_next_bt).setOnClickListener {
            if (curData.size==0||curKeypointData.size==0) {
                myActivity!!.showUserMessage(getString(R.string.CasMaterialEditDtectMaterialFragment_no_detect_wave))
                return@setOnClickListener
            }
            // Serializes the resampled data and keypoints into the activity's current wave bean;
            // onResume parses the same two fields back.
            myActivity!!.getCurCasMaterialBeanWave()!!.data=GsonUtils.toJson(curCutData)
            myActivity!!.getCurCasMaterialBeanWave()!!.keyPointJson=GsonUtils.toJson(curKeypointData)
            Navigation.findNavController(it).navigate(R.id.CasMaterialEditEdtectMaterialFragment_action1)
        }
        //开始检测
        requireView().findViewById<LinearLayout>(R.id.fragment_cas_material_edit_edtect_material_detect_bt_onclick).setOnClickListener {
            LogE("开始检测")
           startDetect()
       }
    }

    override fun onResume() {
        super.onResume()
        // Waiting for the chart fragment's own ON_RESUME ensures it exists before the reload posts
        // its sticky refresh event.
        chartFragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {
                mHandler!!.post {
                    if (myActivity!!.getCurCasMaterialBeanWave() != null) {
                        // Restores the saved wave, so returning from the next step shows what was
                        // stored; updateCharts is asked for the cut-length x axis because this
                        // data is already resampled.
                        curCutData = GsonUtils.parserJsonArrayToFloat(myActivity!!.getCurCasMaterialBeanWave()!!.data)
                        curKeypointData = GsonUtils.parserJsonArrayToDouble(myActivity!!.getCurCasMaterialBeanWave()!!.keyPointJson)
                        LogE("onResume updateCharts")
                        updateCharts(curCutData, curKeypointData, true)
                    }
                }
            }
        })
    }

    private fun startDetect() {
        // Without the wavenumber initialisation from MainActivity the spline step has no valid
        // axis, so the scan is refused.
        if (!MainActivity.initWavenumRet) {
            myActivity!!.showUserMessage("设备未连接")
            return
        }
            // Cleared before the scan so a result event from an earlier run cannot end this run's
            // wait.
            isResultData = false
            myActivity!!.showLoading(getString(R.string.desc_wait))
            ThreadUtils.getSinglePool().execute {
                if (AppContext.systemConfigBean.delayScanTime>0) {
                    // Counts from delayScanTime down to 0 inclusive, so a delay of 3 shows 3, 2,
                    // 1, 0 and sleeps four seconds in all.
                    for (i in AppContext.systemConfigBean.delayScanTime.downTo(0)) {
                        try {
                            ShowWaitDialog("" + resources.getString(R.string.desc_delay_scan, "" + i))
                            Thread.sleep(1000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Signals on the bus that a scan should begin; this fragment's own Int subscriber
                // also receives the 1 and ignores it.
                EventBus.getDefault().post(1)
                val curTime=System.currentTimeMillis()
                if (AppContext.isUseTestData) {   //使用模拟数据
                    Thread.sleep(1000)
                    Spcomm.isDetectDataSuccess   = true
                    AlgorithmUtils.inputPointData = TestCurveData.getData()
                }else{
                    // Polls every 500 ms until onEventBus receives 0; with no such event this
                    // thread never leaves the loop.
                    while (true) {
                        if (isResultData) break
                        Thread.sleep(500)
                    }
                }
                // Keeps the raw data before the optional step below replaces inputPointData with
                // the line curve.
                AlgorithmUtils.firstInputPointData = AlgorithmUtils.inputPointData

                val ret:Boolean= if (AppContext.isUsbNewgenerateKeypoint) {
                  val ret= AlgorithmUtils.generateKeypointList()
                    AlgorithmUtils.inputPointData = AlgorithmUtils.curShowLineData
                  ret
                } else {
                    AlgorithmUtils.generateKeypointList()
                }


                // Device type 2 resamples with the LINEAR_SPLINE_6600 constant and every other
                // type with LINEAR_SPLINE_6500, always from the raw copy over
                // AlgorithmUtils.wavenum.
                val splineData = if (AppContext.deviceType == 2) {
                    SplineUtils.newLinearSpline(
                        AlgorithmUtils.wavenum, AlgorithmUtils.firstInputPointData, ValueConstant.LINEAR_SPLINE_6600)
                } else {
                    SplineUtils.newLinearSpline(
                        AlgorithmUtils.wavenum, AlgorithmUtils.firstInputPointData, ValueConstant.LINEAR_SPLINE_6500)
                }
                if (ret) {    //检测扫描成功
                    LogE("检测花费的时间："+(System.currentTimeMillis()-curTime))
                    curData= AlgorithmUtils.inputPointData
                    curFristData= AlgorithmUtils.firstInputPointData
                    curCutData= splineData
                        curKeypointData =
                            IntegerUtils.listToDoubleArr(AlgorithmUtils.keypoints)
                        //显示折线图数据
                    mHandler!!.post{
                        if(myActivity!!.getCurCasMaterialBeanWave()==null){
                            myActivity!!.setCurCasMaterialBeanWave(CasMaterialWaveData())
                        }
                        // Passes false for needSpline because the processed curve is not on the
                        // fixed cut-length axis.
                        updateCharts(curData,curKeypointData,false)
                    }

                } else { // 扫描失败
                    myActivity!!.showUserMessage(getString(R.string.desc_Warning),getString(R.string.err1))
                }
                myActivity!!.dismissLoadDialog()
            }

    }
    private fun initCharts() {
        // Replaces the frame's content with a new chart fragment each time the view is created.
        chartFragment=CharListShowFragment.newInstance()
        val fm = fragmentManager
        val transaction = fm!!.beginTransaction()
        transaction.replace(R.id.fragment_cas_material_edit_edtect_material_framelayout,chartFragment).commit()
    }

    ///更新折线图数据
    fun updateCharts(detectionData: FloatArray?, scanKeypoints: DoubleArray?, needSpline:Boolean) {
        // Null inputs become empty arrays and both are also stored in the fields, so a redraw also
        // changes what the next-button check sees.
        val curData: FloatArray=detectionData?:floatArrayOf()
        val curKeypointData:DoubleArray=scanKeypoints?:doubleArrayOf()
        this.curData = curData
        this.curKeypointData = curKeypointData
        var listScale:DoubleArray= doubleArrayOf()
        if (needSpline) {
            // The x axis is the index plus 300: index 0 maps to 300.0 and index n-1 to n+299, with
            // n the device type's cut length.
            if (AppContext.deviceType == 2) {
                listScale = DoubleArray(ValueConstant.ATR6600_CUT_DATA_LENGTH) {
                    it.toDouble() + 300.0
                }
            } else {
                listScale = DoubleArray(ValueConstant.ATR6500_CUT_DATA_LENGTH) {
                    it.toDouble() + 300.0
                }
            }

        } else {
            listScale = doubleArrayOf()
        }
            val refreshChartsListFragmentEvent =
                RefreshChartsListFragmentEvent(curData, IntegerUtils.arrayToList(curKeypointData),listScale)
            // Posted sticky so the chart fragment receives it even if it subscribes after the
            // post.
            EventBus.getDefault().postSticky(refreshChartsListFragmentEvent)

    }

    /**
     * Tags every message of this fragment with one fixed tag for the log.
     */
    fun LogE(message:String){
        LogUtils.LogE("EetectMaterialFragment",""+message)
    }

    ///******************************************************************************************///
    ///******************************************************************************************///
    ///*******************************************分割线*******************************************///
    ///******************************************************************************************///
    ///******************************************************************************************///

    internal lateinit var  mainLogo: ImageView
    internal lateinit var  mainTextName: TextView

    var animator: ValueAnimator? = null
    private val waitDetectDialogHandler: Handler? = null
    //显示时间HANDLER
    var showSurplusTimeHandler = Handler()
    var mainWaitDetectDialog: AlertDialog? = null
    var mainWaitDetectMessage: TextView? = null
    var surplusTimeTv: TextView? = null
    //结束检测
    var dialogMainactivityWaitDetectTvCancel: TextView? = null

    var surplusTime: Long = 0
    /**
     * Posts to the main thread so the scan thread can update the loading text during the delay
     * countdown.
     */
    fun ShowWaitDialog(message: String) {
        mHandler!!.post{
            myActivity!!.showLoading("" + message)
        }
    }

    fun disWaitDialog() {
        mHandler!!.post{
            myActivity!!.dismissLoadDialog()
        }
    }

    fun ShowWaitDetectDialog() {
        // Each detect progress callback restarts the remaining-time countdown with the reported
        // message and action time.
        Spcomm.getInstance().setmDetectListener { startPos, endPos, actionTime, message ->
            LogE("startPos:$startPos    endPos:$endPos    actionTime:$actionTime")
            showDetectSurplusTime("" + message, actionTime.toLong())
        }
        mHandler!!.post{
            // The dialog and its views are built once and reused; later calls only reset the
            // message and show the cancel button again.
            if (mainWaitDetectDialog == null) {
                val view = layoutInflater.inflate(R.layout.dialog_mainactivity_wait_detect, null)
                mainWaitDetectMessage = myActivity!!.findView<TextView>(R.id.dialog_mainactivity_wait_detect_show_message, view)
                surplusTimeTv = myActivity!!.findView<TextView>(R.id.dialog_mainactivity_wait_detect_show_surplus_time, view)
                dialogMainactivityWaitDetectTvCancel = myActivity!!.findView<TextView>(R.id.dialog_mainactivity_wait_detect_tv_cancel, view)
                dialogMainactivityWaitDetectTvCancel!!.setOnClickListener {
                    // Sets the Spcomm stop flag, stops the countdown and hides cancel so it cannot
                    // be pressed twice.
                    Spcomm.isNeedStopDetect = true
                    surplusTimeTv!!.text = ""
                    showSurplusTimeHandler.removeCallbacksAndMessages(null)
                    mainWaitDetectMessage!!.text = "" + AppContext.getInstance().getString(R.string.desc_wait_end_detect)
                    dialogMainactivityWaitDetectTvCancel!!.visibility = View.GONE
                }
                mainWaitDetectDialog = AlertDialog.Builder(activity!!, android.R.style.Theme_InputMethod)
                        .setView(view).setCancelable(false).create()
            }
            dialogMainactivityWaitDetectTvCancel!!.visibility = View.VISIBLE
            mainWaitDetectMessage!!.text = "" + AppContext.getInstance().resources.getString(R.string.Spcomm_start_detect)
            mainWaitDetectDialog!!.show()

        }

    }

    fun showDetectSurplusTime(message: String, time: Long) {
        surplusTime = time
        LogE("surplusTime:$surplusTime")
        // Dropping pending ticks first keeps only one countdown running when a new time arrives.
        showSurplusTimeHandler.removeCallbacksAndMessages(null)
        showSurplusTimeHandler.post(object : Runnable {
            override fun run() {
                if (surplusTimeTv != null) {
                    // Shows whole seconds by integer division: 3500 ms shows 3, then 2, 1 and 0
                    // (for 500 ms), then blank once it reaches -500.
                    if (surplusTime <= 0) {
                        surplusTimeTv!!.text = ""
                    } else {
                        val time = Html.fromHtml(AppContext.getInstance().getString(R.string.estimate_the_remaining_time) + "<b><big><big><i>" + (surplusTime / 1000).toString() + " </i></big></big></b>" + AppContext.getInstance().getString(R.string.desc_second))
                        surplusTimeTv!!.text = time
                    }
                    LogE("surplusTime:" + (surplusTime / 1000).toString())
                    // Reschedules itself every second until removeCallbacksAndMessages is called;
                    // when surplusTimeTv is null it logs and stops.
                    showSurplusTimeHandler.postDelayed(this, 1000)
                    if (!StringUtils.isEmpty(message)) {
                        mainWaitDetectMessage!!.text = "" + message
                    }
                } else {
                    LogE("surplusTimeTv == null")
                }
                surplusTime = surplusTime - 1000
            }
        })
    }

    fun disDetectWaitDialog() {
        // Clears the Spcomm listener first so no late callback restarts the countdown after
        // dismissal.
        Spcomm.getInstance().setmDetectListener(null)
        mHandler!!.post{
            if (mainWaitDetectDialog != null) {
                mainWaitDetectDialog!!.dismiss()
            }
        }

    }



    private fun SendBleData(cmd: Byte, data: ByteArray): ByteArray {
        val stringBuffer = StringBuffer()
        // Frame layout: header bytes, two length bytes, the command byte, the payload, then one
        // checksum byte.
        val sendDataLenght = (Transport.UART_DATA_HEADER_CODE.size + 2 + 1 + data.size + 1)
        val sendData = ByteArray(sendDataLenght)
        sendData[0] = Integer.parseInt("AA", 16).toByte()                //协议中的第一个字节,开始信息
        sendData[1] = 0x55
        // The length field counts the bytes after the header, 2+1+data.size+1, so 7 for a
        // three-byte payload, taken from indexes 2 and 3 of intToByte.
        sendData[2] = DeviceLibraryIntegerUtils.intToByte(sendDataLenght - Transport.UART_DATA_HEADER_CODE.size)[2]
        sendData[3] = DeviceLibraryIntegerUtils.intToByte(sendDataLenght - Transport.UART_DATA_HEADER_CODE.size)[3]
        stringBuffer.append("sendDataLenght:" + sendDataLenght + "  data:" + DeviceLibraryIntegerUtils.intToByte((sendDataLenght))[2] + "  " + DeviceLibraryIntegerUtils.intToByte(sendDataLenght)[3])
        sendData[4] = cmd
        stringBuffer.append("  cmd:" + cmd)

        System.arraycopy(data, 0, sendData, 5, data.size)
        // The checksum is computed while the last byte is still 0, which checkSum skips anyway.
        val checkSum = checkSum(sendData, sendData.size)    //校验和
        stringBuffer.append("  checkSum:" + checkSum)
        sendData[sendData.size - 1] = checkSum              //协议中最后一位，数据校验位
        stringBuffer.append("  send Data:" + StringUtils.printHexString(sendData, sendDataLenght))
        LogE("准备发送SendData 参数：" + stringBuffer)
        return sendData
    }

    fun checkSum(data: ByteArray, len: Int): Byte {
        var checkSum = 0
        val length = data.size
        // Returns 0 when the buffer is shorter than the requested length instead of reading past
        // its end.
        if (length < len) {
            return 0
        }

        // Sums signed bytes from index 2 up to the one before the last; masking with 0xff keeps
        // the sum modulo 256, so 0x01, 0x02, 0xFF sum to 2 and give 0x02.
        for (i in 2 until len - 1) {
            checkSum += data[i]
        }
        return (checkSum and 0xff).toByte()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registered, matching the guarded register in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(message: Int?) {
        if (message != null) {
            when(message){
                // Only 0 counts as the scan result arriving; it releases the polling loop in
                // startDetect, and other values, including the 1 posted at scan start, are
                // ignored.
                0->  isResultData = true
            }

        }

    }
}
