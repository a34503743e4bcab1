/*
 * Shows one stored detection record: a chart fragment plots its detection curve and key points,
 * and a list shows the key/value pairs decoded from its specificInfo JSON. The record arrives as a
 * sticky EventBus DetectionRecordBean. It is delivered during register in onCreateAfter and kept
 * in curDetectionRecordBean, and onResume then reads that field to load the waveform through
 * DetectionRecordBeanDao and refill the list. Two buttons act on the same record: one exports it
 * as TXT under a user-chosen name on a background thread, and the other saves a JPEG snapshot of
 * the chart area and hands the record to ReportActivity through a sticky ReportEvent.
 */
package com.zentevel.lxm.atr1600.view

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.ShowDetailsDialogRecyclerviewAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.ShowDetailsDialogItemBean
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao
import com.zentevel.lxm.atr1600.event.RefreshChartsListFragmentEvent
import com.zentevel.lxm.atr1600.event.ReportEvent
import com.zentevel.lxm.atr1600.fragment.CharListShowFragment
import com.zentevel.lxm.atr1600.utils.DateTimeUtil
import com.zentevel.lxm.atr1600.utils.GenerateConstantUtils
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.ImageUtils
import com.zentevel.lxm.atr1600.utils.IntegerUtils
import com.zentevel.lxm.atr1600.utils.MtpUtils
import com.zentevel.lxm.atr1600.utils.RegexUtils
import com.zentevel.lxm.atr1600.utils.StringUtils
import com.zentevel.lxm.atr1600.utils.T

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowHistoryDetectDataDetailActivity:BaseActivity() {


    /**
     * Created in onCreateAfter; onStop clears any callbacks and messages queued on it.
     */
    var handler:Handler? = null

    /**
     * Created and attached in initCharts during onCreate, and updateCharts pushes data into it
     * directly, so it must exist before the first onResume.
     */
    internal lateinit var charListShowFragment: CharListShowFragment
    /**
     * Backing list shared with the adapter by reference; updateRecyclerview clears and refills
     * this same instance, so it must not be reassigned.
     */
    internal var showDetailsDialogItemBeanList: MutableList<ShowDetailsDialogItemBean> = java.util.ArrayList<ShowDetailsDialogItemBean>()
    internal var mShowDetailsDialogRecyclerviewAdapter: ShowDetailsDialogRecyclerviewAdapter? = null
    /**
     * Set by the sticky subscriber and again by updateCharts, and read by both buttons and by
     * onResume, so a DetectionRecordBean sticky event must be posted before this activity starts.
     */
    internal lateinit var curDetectionRecordBean: DetectionRecordBean




    override fun getContentViewId(): Int {
        return R.layout.activity_show_history_detect_data_detail
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        handler = Handler()
        // Registering delivers any pending sticky DetectionRecordBean at once on this main thread,
        // which fills curDetectionRecordBean before onResume reads it.
        EventBus.getDefault().register(this)
        initView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreateAfter so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        val mTV_title = findViewById<TextView>(R.id.include_title_tv_title)
        mTV_title.text = getString(R.string.activity_show_history_detect_data_detail_title)

        val mbackLl = findViewById<RelativeLayout>(R.id.include_title_back_ll)
        mbackLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })


        // Attaches the chart fragment now so updateCharts can use it in onResume.
        initCharts()

        //导出TXT
        val mBtnExportTxt = findViewById<FButton>(R.id.activity_show_history_detect_export_data_btn)
        mBtnExportTxt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (curDetectionRecordBean==null) {
                    T.showShort(this@ShowHistoryDetectDataDetailActivity,""+getString(R.string.historyactivity_detectdata_desc_first_choose_listtory_data))
                    return
                }

                // The default name is the record's insert time as formatted by DateTimeUtil, then
                // operator and name, joined by underscores; the user can edit it in the dialog.
                val defaultFileName=DateTimeUtil.getNowTimeToPhotoFile(curDetectionRecordBean.insertTimeLong)+"_"+curDetectionRecordBean.operator+"_"+curDetectionRecordBean.name
                LogE("defaultFileName:"+defaultFileName)
                MaterialDialog.Builder(this@ShowHistoryDetectDataDetailActivity)
                        .title(getString(R.string.activity_show_history_detect_data_detail_set_out_put_file_name))
                        .input("", defaultFileName, object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, input: CharSequence) {

                                // An empty input is rejected first, then
                                // RegexUtils.isValidFileName is checked; either failure only shows
                                // a toast and nothing is exported.
                                if(input.length<=0){
                                    T.showShort(mContext,getString(R.string.activity_show_history_detect_data_detail_save_err_no_filename))
                                    return
                                }

                                if (!RegexUtils.isValidFileName(input.toString())) {
                                    T.showShort(mContext,getString(R.string.activity_show_history_detect_data_detail_err_file_invalid))
                                    return
                                }
                                // The loading dialog stays up until onPostExecute dismisses it on
                                // the main thread.
                                showLoading( getString(R.string.desc_wait))
                                object : AsyncTask<Void, Void, String>() {
                                    override fun doInBackground(vararg params: Void?): String {
                                        // Builds the export for the record keyed by insertTimeLong
                                        // on a pool thread, keeping this work off the UI thread;
                                        // its string form becomes the message shown to the user.
                                        val ret= GenerateConstantUtils.buildExportTxtStringData(input.toString(),curDetectionRecordBean.insertTimeLong)
                                        //刷新文件数据到电脑
                                        MtpUtils.scanMtpAsync(AppContext.getInstance(), ""+FilePathConstant.TXTDATA_PATH)
                                        return ret.toString()
                                    }
                                    override fun onPostExecute(result: String?) {
                                        super.onPostExecute(result)
                                        dismissLoadDialog()
                                        // A null result is shown as the text null.
                                        showUserMessage(result?:"null")
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                            }
                        })
                        .show()
            }
        })


        //查看数据详情
        val mBtnShowDetail = findViewById<FButton>(R.id.activity_show_history_detect_data_detail_btn_showdetail)
        mBtnShowDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (curDetectionRecordBean==null) {
                    T.showShort(this@ShowHistoryDetectDataDetailActivity,""+getString(R.string.historyactivity_detectdata_desc_first_choose_listtory_data))
                    return
                }

                //图片形式
                val snapShotBitmap=ImageUtils.view2Bitmap(findViewById<FrameLayout>(R.id.activity_show_history_detect_data_detail_framelayout))
                // The name uses the same insert-time format as the export default, so repeated
                // taps on one record target the same path.
                val saveWaveImageNamePath=FilePathConstant.IMAGE_WAVE_PATH+DateTimeUtil.getNowTimeToPhotoFile(curDetectionRecordBean.insertTimeLong)+".jpeg"



                // The save result is only logged; the report opens whether or not the image was
                // written.
                val saveRet=ImageUtils.save(snapShotBitmap,saveWaveImageNamePath,Bitmap.CompressFormat.JPEG)

                LogE("save image saveWaveImageNamePath:"+saveWaveImageNamePath)
                LogE("save image ret:"+saveRet)

                //跳到报告界面
                val reportEvent=ReportEvent()
                reportEvent.detectionRecordBean=curDetectionRecordBean
                // Posted sticky so ReportActivity can still receive the record after it starts and
                // registers.
                EventBus.getDefault().postSticky(reportEvent)
                startActivity(ReportActivity::class.java)
            }
        })


        initRecyclerView();
    }

    private fun initRecyclerView() {
        // The adapter holds showDetailsDialogItemBeanList itself, so later clear and add calls on
        // that list are what it displays.
        mShowDetailsDialogRecyclerviewAdapter = ShowDetailsDialogRecyclerviewAdapter(R.layout.fragment_dialog_show_material_details_custom_view_item, showDetailsDialogItemBeanList)
        //固定长度优化
        findViewById<RecyclerView>(R.id.activity_show_history_detect_data_detail_recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.activity_show_history_detect_data_detail_recyclerview).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.activity_show_history_detect_data_detail_recyclerview).setAdapter(mShowDetailsDialogRecyclerviewAdapter)
    }

    /**
     * Sticky subscription on the main thread: the last DetectionRecordBean posted, even before
     * this activity registered, is delivered here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveDetectionRecordBeanEvent(detectionRecordBean:DetectionRecordBean){
        curDetectionRecordBean=detectionRecordBean
        LogE("receiveDetectionRecordBeanEvent:"+curDetectionRecordBean.toString())
    }

    override fun onResume() {
        super.onResume()
        LogE("onResume")
        // Reloads chart and list on every resume, so returning from ReportActivity redraws from
        // the current record.
        updateCharts(curDetectionRecordBean)
        updateRecyclerview()
    }

    override fun onStop() {
        super.onStop()
        // A null token removes every pending callback and message.
        handler?.removeCallbacksAndMessages(null)
    }
    private fun initCharts() {
        // replace removes any fragment already in the container, so only this instance is shown.
        charListShowFragment = CharListShowFragment.newInstance()
        val beginTransaction = supportFragmentManager.beginTransaction()
        //使用替换
        beginTransaction.replace(R.id.charlistshow_ll_content, charListShowFragment)
                .commit()
    }

    private fun updateRecyclerview() {
        showDetailsDialogItemBeanList.clear()
        // The empty-string prefix turns a null specificInfo into the text null before it is
        // unescaped and parsed; a LinkedHashMap keeps the JSON field order, so rows appear in
        // stored order.
        val map = GsonUtils.getStringLinkedHashMap(StringUtils.jsonSpecialStringReversal(""+curDetectionRecordBean.specificInfo))
        for((key,value) in map.entries){
            showDetailsDialogItemBeanList.add(ShowDetailsDialogItemBean(key,value))
        }
        mShowDetailsDialogRecyclerviewAdapter?.openLoadAnimation(4)
        mShowDetailsDialogRecyclerviewAdapter?.notifyDataSetChanged()
    }

    internal fun updateCharts(curDetectionRecordBean:DetectionRecordBean) {
        this.curDetectionRecordBean=curDetectionRecordBean
        // Waveform arrays are looked up by the record's insertTimeLong.
        val detectionRecordDataBean=DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(curDetectionRecordBean.insertTimeLong)
        // These start empty so that, when no data row is found, the chart is still refreshed with
        // nothing to plot.
        var detectionData= floatArrayOf()
        var scanKeypoints= doubleArrayOf()
        var oridetectionData= floatArrayOf()
        var  oridetectionKeypoints= doubleArrayOf()
        if(detectionRecordDataBean!=null){
             // Each JSON array string is parsed into a primitive array; the two ori arrays are
             // only logged here.
             detectionData = GsonUtils.parserJsonArrayToFloat(detectionRecordDataBean.detectionDataJson)
             scanKeypoints= GsonUtils.parserJsonArrayToDouble(detectionRecordDataBean.detectionDataKeyPointJson)
             oridetectionData = GsonUtils.parserJsonArrayToFloat(detectionRecordDataBean.oriDataJson)
             oridetectionKeypoints= GsonUtils.parserJsonArrayToDouble(detectionRecordDataBean.oriDataKeyPointJson)
            LogE("detectionData :"+detectionData.size)
            LogE("scanKeypoints :"+GsonUtils.toJson(scanKeypoints))
            LogE("oridetectionData :"+oridetectionData.size)
            LogE("oridetectionKeypoints :"+oridetectionKeypoints.size)
        }else{
            LogE("数据为空")
        }
        val hashMap= curDetectionRecordBean.detectionHscodeMap
        val waveNum= doubleArrayOf()


        // Keypoints are converted to a list and an empty wave number array is passed; the fragment
        // is called directly on the calling thread rather than through EventBus.
        val event = RefreshChartsListFragmentEvent(detectionData, IntegerUtils.arrayToList(scanKeypoints),waveNum)
        charListShowFragment.receiveRefreshChartsListShowFragmentEvent(event)
    }
}
