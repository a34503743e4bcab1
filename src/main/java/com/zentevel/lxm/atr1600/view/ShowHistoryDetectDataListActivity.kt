/*
 * Shows stored detection records for a chosen date range as a list, with a search bar of record
 * suggestions and admin-only bulk delete and export. onCreateAfter builds the title bar, list
 * adapter and search adapter, then calls initData. initData loads records off the main thread and,
 * in onPostExecute, refills allListDataList and the matching suggestion list
 * allDetectionRecordHistorySearchBeanList. The two date labels change startDate or endDate and
 * reload through initData, and every delete and export reads allListDataList. Opening a record,
 * from the list or from a suggestion, posts it as a sticky EventBus event and then starts
 * ShowHistoryDetectDataDetailActivity.
 */
package com.zentevel.lxm.atr1600.view

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.codbking.widget.DatePickDialog
import com.codbking.widget.OnSureLisener
import com.codbking.widget.bean.DateType
import com.mancj.materialsearchbar.MaterialSearchBar
import com.mancj.materialsearchbar.adapter.SuggestionsAdapter
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.CustomHistoryDetectSearchAdapter
import com.zentevel.lxm.atr1600.adapter.HistoryDetectDataItemAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.DetectionRecordHistorySearchBean
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao
import com.zentevel.lxm.atr1600.utils.DateTimeUtil
import com.zentevel.lxm.atr1600.utils.GenerateConstantUtils
import com.zentevel.lxm.atr1600.utils.MtpUtils
import com.zentevel.lxm.atr1600.utils.T

import org.greenrobot.eventbus.EventBus

class ShowHistoryDetectDataListActivity : BaseActivity() {

    /**
     * Created in initSearchBar; later code dereferences it with !!, so nothing may use it before
     * that call has run.
     */
    private var customHistoryDetectSearchAdapter: CustomHistoryDetectSearchAdapter? = null
    /**
     * Built in initRecyclerView; onCreateAfter runs that before initData, whose onPostExecute
     * notifies this adapter.
     */
    internal lateinit var mHistoryDetectDataItemAdapter: HistoryDetectDataItemAdapter

    //日期拾取器
    var startDate: Long = 0 //起始日期
    /**
     * With startDate at 0 and endDate at creation time, the first initData call queries from 0 up
     * to the moment the activity was created.
     */
    var endDate = System.currentTimeMillis() //结束日期

    /**
     * Holds the records currently shown. This file clears and refills it but never reassigns it,
     * and the same object is passed to HistoryDetectDataItemAdapter. Delete, export and suggestion
     * clicks all read from it.
     */
    internal var allListDataList: MutableList<DetectionRecordBean> = ArrayList()
    /**
     * One search entry per record in allListDataList, in the same order, carrying only cas, name
     * and insert time; initData rebuilds it together with that list.
     */
    val allDetectionRecordHistorySearchBeanList = ArrayList<DetectionRecordHistorySearchBean>()

    override fun getContentViewId(): Int {
        return R.layout.activity_show_history_detect_data
    }



    /**
     * Order matters: both adapters must exist before initData's background load finishes and
     * notifies them.
     */
    override fun onCreateAfter(savedInstanceState: Bundle?) {


        initView()
        changeView()
        initRecyclerView()
        initSearchBar()
        initData(startDate,endDate)
    }


    /**
     * Bulk delete and export are visible only when the role number is at least SUPPORT_ADMIN_ROLE;
     * any lower role gets both buttons GONE.
     */
    private fun changeView() {
        val curUserBean = AppContext.curUserBean
        if (curUserBean.getRole() >= ValueConstant.SUPPORT_ADMIN_ROLE) {
            findViewById<FButton>(R.id.ctivity_history_list_data_detel_all_bt).setVisibility(View.VISIBLE)
            findViewById<FButton>(R.id.ctivity_history_list_data_export_all_data_bt).setVisibility(View.VISIBLE)

        } else {
            findViewById<FButton>(R.id.ctivity_history_list_data_detel_all_bt).setVisibility(View.GONE)
            findViewById<FButton>(R.id.ctivity_history_list_data_export_all_data_bt).setVisibility(View.GONE)
        }
    }

    /**
     * Connects the search bar to a suggestion adapter over
     * allDetectionRecordHistorySearchBeanList, which is still empty at this point and is filled
     * later by initData.
     */
    private fun initSearchBar() {
        // 搜索 start
        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setMaxSuggestionCount(10)
        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setCardViewElevation(10)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        customHistoryDetectSearchAdapter = CustomHistoryDetectSearchAdapter(inflater)
        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setHint("")
        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setOnSearchActionListener(object : MaterialSearchBar.OnSearchActionListener {
            override fun onButtonClicked(buttonCode: Int) {
                LogE("buttonCode:" + buttonCode)
            }

            override fun onSearchStateChanged(enabled: Boolean) {
                LogE("onSearchStateChanged:" + enabled)

                // Opening search hides the record list; closing it hides the bar again and
                // restores both the list and the title row that the title tap in initView hid.
                if (enabled) {
                    findViewById<LinearLayout>(R.id.ctivity_history_list_data_content_view).setVisibility(View.GONE)
                } else {
                    findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ctivity_history_list_data_content_view).setVisibility(View.VISIBLE)
                    findViewById<FrameLayout>(R.id.activity_history_list_data_title_framelayout).setVisibility(View.VISIBLE)

                }
            }

            override fun onSearchConfirmed(text: CharSequence) {
                LogE("CharSequence:" + text)
            }
        })

        customHistoryDetectSearchAdapter?.setSuggestions(allDetectionRecordHistorySearchBeanList)
        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setCustomSuggestionAdapter(customHistoryDetectSearchAdapter)
        LogE("hashcodeSearchList:" + allDetectionRecordHistorySearchBeanList.size)
        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).addTextChangeListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke refilters with the bar's whole current text, not just the changed
                // part in s.
                customHistoryDetectSearchAdapter!!.getFilter().filter(findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).getText())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        customHistoryDetectSearchAdapter!!.setOnItemViewClickListener(object : SuggestionsAdapter.OnItemViewClickListener {
            override fun OnItemClickListener(position: Int, v: View) {
                val bean = customHistoryDetectSearchAdapter!!.getSuggestions().get(position) as DetectionRecordHistorySearchBean
                LogE("OnItemViewClickListener:" + position)
                LogE("OnItemViewClickListener:" + bean.getName())
                // the suggestion list may be filtered, so find the matching record by insert time
                for (recordBean: DetectionRecordBean in allListDataList) {
                    // Insert time serves as the record key here, as it does in the deletes. The
                    // first match wins, and if no record matches, the click does nothing.
                    if (recordBean.getInsertTimeLong() == bean.getInsertTimeLong()) {
                        // Search is turned off before leaving, so the bar is not left open when
                        // the user comes back.
                        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).disableSearch()
                        // Posted sticky before startActivity, so EventBus keeps the record and
                        // delivers it to a subscriber that registers after the new screen starts.
                        EventBus.getDefault().postSticky(recordBean)
                        startActivity(ShowHistoryDetectDataDetailActivity::class.java)
                        break
                    }
                }

            }

            override fun OnItemDeleteListener(position: Int, v: View) {

            }
        })

        // 搜索 end
    }

    /**
     * Sets up the title bar, the way into search, the bulk delete and export buttons, the import
     * button and the two date pickers.
     */
    private fun initView() {
        findViewById<TextView>(R.id.include_title_tv_title).setText("" + getString(R.string.historyactivity_detectdata_title))
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // The bar stays hidden until the second title text is tapped.
        findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setVisibility(View.GONE)

        findViewById<TextView>(R.id.include_title_tv_secendtitle).setText("" + getString(R.string.desc_search))
        findViewById<TextView>(R.id.include_title_tv_secendtitle).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.include_title_tv_secendtitle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).setVisibility(View.VISIBLE)
                findViewById<FrameLayout>(R.id.activity_history_list_data_title_framelayout).setVisibility(View.GONE)
                findViewById<MaterialSearchBar>(R.id.ctivity_history_list_data_searchView).enableSearch()
            }
        })

        findViewById<FButton>(R.id.ctivity_history_list_data_detel_all_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In this dialog the negative button carries the confirm text and the positive
                // button carries cancel, so the deletion runs in onNegative.
                MaterialDialog.Builder(this@ShowHistoryDetectDataListActivity)
                        .title("" + getString(R.string.desc_Warning))
                        .content(getString(R.string.historyactivity_detectall_data_title))
                        .negativeText(getString(R.string.desc_sure)).positiveText(R.string.desc_cancel).onNegative({ dialog, which ->
                    showLoading(getString(R.string.desc_wait))
                    Thread(Runnable {
                        // Only the records in allListDataList, meaning those loaded for the
                        // current date range, are passed to the DAO; this runs on a plain thread.
                        DetectionRecordBeanDao.deleteItemDataAllByTimeList(allListDataList)
                        // Views and the lists they show may only be touched on the main thread, so
                        // the reset is posted back through the handler.
                        baseActivityHandler.post {
                            allListDataList.clear()
                            allDetectionRecordHistorySearchBeanList.clear()
                            customHistoryDetectSearchAdapter!!.notifyDataSetChanged()
                            mHistoryDetectDataItemAdapter.data.clear()
                            mHistoryDetectDataItemAdapter.notifyDataSetChanged()
                            // The count is reset by hand here because no reload follows the
                            // deletion.
                            findViewById<TextView>(R.id.ctivity_history_list_data_all_history_tv).setText("0")
                            dismissLoadDialog()
                        }
                    }).start()

                }).show()

            }
        })

        findViewById<FButton>(R.id.ctivity_history_list_data_export_all_data_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MaterialDialog.Builder(this@ShowHistoryDetectDataListActivity)
                        .title("" + getString(R.string.desc_Warning))
                        .content(getString(R.string.ctivity_history_list_data_desc_export_all))
                        .negativeText(getString(R.string.desc_sure)).positiveText(R.string.desc_cancel).onNegative({ dialog, which ->
                    showLoading(getString(R.string.desc_wait))
                    // The export runs on the thread pool. onPostExecute closes the loading dialog
                    // and reports completion.
                    object : AsyncTask<Void, Void, Boolean>() {

                        override fun onPostExecute(result: Boolean?) {
                            super.onPostExecute(result)
                            dismissLoadDialog()
                            showUserMessage("" + AppContext.getInstance().getResources().getString(R.string.desc_complete))
                        }

                        override fun doInBackground(vararg voids: Void?): Boolean? {
                            for (bean: DetectionRecordBean in allListDataList) {
                                // Each record is written under a name made from its formatted
                                // insert time, operator and record name joined by underscores. For
                                // example, operator "op" and name "n" give "<time>_op_n". The
                                // insert time is passed as well.
                                GenerateConstantUtils.buildExportTxtStringData("" + DateTimeUtil.getTimeByLong(bean.getInsertTimeLong())
                                        + "_" + bean.getOperator() + "_" + bean.getName(), bean.getInsertTimeLong())
                            }
                            // The export folder is handed to MtpUtils once, after every record has
                            // been written.
                            MtpUtils.scanMtpAsync(AppContext.getInstance(), "" + FilePathConstant.TXTDATA_PATH)
                            // doInBackground has no failure result, so the completion message is
                            // shown every time.
                            return true
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                }).show()

            }
        })

        findViewById<FButton>(R.id.ctivity_history_list_data_import_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(ImportHistoryDataActivity::class.java)
            }
        })

        findViewById<TextView>(R.id.activity_atr3000_show_history_detect_data_list_new_starttime_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = DatePickDialog(this@ShowHistoryDetectDataListActivity)
                dialog.setYearLimt(5)
                dialog.setTitle(getString(R.string.activity_show_action_data_desc_choose_time))
                dialog.setType(DateType.TYPE_YMD)
                dialog.setMessageFormat("yyyy-MM-dd")
                dialog.setOnChangeLisener(null)
                dialog.setOnSureLisener(OnSureLisener { date ->
                    val endTime = endDate
                    // The picked day and endDate go to differentDaysByMillisecond in that order. A
                    // negative result rejects the pick with a toast and leaves startDate and the
                    // list unchanged.
                    if (DateTimeUtil.differentDaysByMillisecond(date!!.getTime(), endTime) < 0) {
                        T.showShort(mContext, getString(R.string.activity_show_action_data_settime_err2))
                        return@OnSureLisener
                    }

                    // The start moves to 00:00:00 of the picked day, and the end picker below
                    // moves to 23:59:59. Picking the same day in both therefore gives a range
                    // covering that whole day.
                    date.setMinutes(0)
                    date.setSeconds(0)
                    date.setHours(0)
                    startDate = date.getTime()
                    // Every accepted pick reloads at once with both current bounds.
                    initData(startDate,endDate)
                }
                )
                dialog.show()
            }
        })

        findViewById<TextView>(R.id.activity_atr3000_show_history_detect_data_list_new_endtime_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = DatePickDialog(this@ShowHistoryDetectDataListActivity)
                dialog.setYearLimt(5)
                dialog.setTitle(getString(R.string.activity_show_action_data_desc_choose_time))
                dialog.setType(DateType.TYPE_YMD)
                dialog.setMessageFormat("yyyy-MM-dd")
                dialog.setOnChangeLisener(null)
                dialog.setOnSureLisener(OnSureLisener { date ->
                    val startTime = startDate

                    // The same check with startDate first, so an end day before the start day is
                    // refused.
                    if (DateTimeUtil.differentDaysByMillisecond(startTime, date!!.getTime()) < 0) {
                        T.showShort(mContext, getString(R.string.activity_show_action_data_settime_err2))
                        return@OnSureLisener
                    }

                    date.setMinutes(59)
                    date.setSeconds(59)
                    date.setHours(23)
                    endDate = date.getTime()

                    initData(startDate,endDate)

                }
                )
                dialog.show()
            }
        })

    }

     /**
      * Loads the records between startTime and endTime, then refreshes the list, the suggestions,
      * the count and the date labels. Everything is posted to the handler, so showLoading and the
      * task start from the main loop after the caller returns.
      */
     fun initData(startTime:Long,endTime:Long) {
        LogE("initAllRecyclerViewData")
        baseActivityHandler.post {

            showLoading(AppContext.getInstance().getString(R.string.desc_load_data))
            object : AsyncTask<Boolean, Boolean, Boolean>() {
                // Loaded off the main thread; the lists the adapters show change only in
                // onPostExecute.
                var allDetectionRecordBeanByTime = ArrayList<DetectionRecordBean>()

                override
                fun doInBackground(vararg params: Boolean?): Boolean {

                    // A negative bound switches to loading every record with no time filter.
                    // Otherwise the range query is used.
                    if(startTime>=0 && endTime>=0){
                        LogE("startTime:"+startTime)
                        LogE("endTime:"+endTime)
                        allDetectionRecordBeanByTime =  DetectionRecordBeanDao.getAllDetectionRecordBeanByTime(startTime,endTime) as ArrayList<DetectionRecordBean>
                    }else{
                        allDetectionRecordBeanByTime = DetectionRecordBeanDao.getAllDetectionRecordBean() as ArrayList<DetectionRecordBean>
                    }

                    LogE("DetectionRecordBean list size:" + allDetectionRecordBeanByTime.size)
                    return true
                }

                override
                fun onPostExecute(aBoolean: Boolean?) {
                    super.onPostExecute(aBoolean)
                    // The list is refilled in place so that it stays the same object that was
                    // given to the adapter in initRecyclerView.
                    allListDataList.clear()
                    allListDataList.addAll(allDetectionRecordBeanByTime)

                    allDetectionRecordHistorySearchBeanList.clear()
                    for (bean:DetectionRecordBean in allDetectionRecordBeanByTime) {
                        val detectionRecordHistorySearchBean = DetectionRecordHistorySearchBean()
                        detectionRecordHistorySearchBean.setCas(bean.getCas())
                        detectionRecordHistorySearchBean.setName(bean.getName())
                        // The insert time is copied so that a suggestion click can find its full
                        // record again.
                        detectionRecordHistorySearchBean.setInsertTimeLong(bean.getInsertTimeLong())
                        allDetectionRecordHistorySearchBeanList.add(detectionRecordHistorySearchBean)
                    }
                    findViewById<TextView>(R.id.ctivity_history_list_data_all_history_tv).setText("" + allListDataList.size)
                    customHistoryDetectSearchAdapter!!.notifyDataSetChanged()
                    // Ends any load-more state before the list is redrawn with the new records.
                    mHistoryDetectDataItemAdapter.loadMoreComplete()
                    mHistoryDetectDataItemAdapter.notifyDataSetChanged()
                    dismissLoadDialog()
                    // The date labels are set only after a load finishes, so they reflect the
                    // bounds that were actually queried.
                    initTimeData()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    fun initTimeData() {
        // Both bounds are shown through DateTimeUtil.getDate2. On the first load, startDate is
        // still 0.
        findViewById<TextView>(R.id.activity_atr3000_show_history_detect_data_list_new_starttime_tv).setText(""+DateTimeUtil.getDate2(startDate))
        findViewById<TextView>(R.id.activity_atr3000_show_history_detect_data_list_new_endtime_tv).setText(""+DateTimeUtil.getDate2(endDate))
    }


    /**
     * Both item listeners read allListDataList by the adapter position i, so that list and the
     * adapter's rows must stay in the same order.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.activity_history_list_data_recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.activity_history_list_data_recyclerview).setLayoutManager(LinearLayoutManager(this))
        // The adapter is given allListDataList itself, not a copy made here.
        mHistoryDetectDataItemAdapter = HistoryDetectDataItemAdapter(R.layout.activity_history_detect_data_item_layout, allListDataList)
        findViewById<RecyclerView>(R.id.activity_history_list_data_recyclerview).setAdapter(mHistoryDetectDataItemAdapter)

        mHistoryDetectDataItemAdapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int): Boolean {
                // Only admin roles can delete a single record. For others the long press is left
                // unconsumed by returning false.
                if (AppContext.curUserBean.getRole() >= ValueConstant.SUPPORT_ADMIN_ROLE) {
                    showUserMessage(getString(R.string.desc_Warning), getString(R.string.historyactivity_detectdata_delete_item_waring_msg),
                            MaterialDialog.SingleButtonCallback { dialog, which ->
                                val bean = allListDataList.get(i)
                                // The position i captured at the long press picks the record; it
                                // is removed from the database by its insert time and then from
                                // the adapter.
                                val deleteItemDataRet = DetectionRecordBeanDao.deleteItemData(bean.getInsertTimeLong())
                                LogE("deleteItemDataRet " + bean.getName() + "  " + i + " :" + deleteItemDataRet)
                                mHistoryDetectDataItemAdapter.remove(i)
                            })
                    // Consumed, so releasing the press does not also open the record.
                    return true
                }
                return false
            }
        })

        mHistoryDetectDataItemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Opens the record the same way a suggestion does: a sticky event, then the detail
                // screen.
                EventBus.getDefault().postSticky(allListDataList.get(i))
                startActivity(ShowHistoryDetectDataDetailActivity::class.java)
            }
        })
    }


}
