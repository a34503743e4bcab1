/*
 * Shows saved action records in a list that can be narrowed to a date range. On creation it loads
 * every record and sets the range to span the oldest and newest one. It then labels the two date
 * views and gives each a picker. A confirmed pick is checked against the other bound, and then
 * updateRecyclerView reloads the list by time and refreshes the labels. actionSaveBeanList,
 * startDate and endDate are shared by the loader, the picker callbacks and the adapter.
 */
package com.zentevel.lxm.atr1600.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.codbking.widget.DatePickDialog
import com.codbking.widget.OnSureLisener
import com.codbking.widget.bean.DateType
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.ActionSaveAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean
import com.zentevel.lxm.atr1600.dao.ActionSaveBeanDao
import com.zentevel.lxm.atr1600.utils.DateTimeUtil
import com.zentevel.lxm.atr1600.utils.T
import kotlinx.android.synthetic.main.activity_show_action_data.*

class ShowActionDataActivity : BaseActivity() {
    // Backing list given to the adapter; it is refilled in place rather than replaced, so the
    // adapter keeps the same list object.
    val actionSaveBeanList = ArrayList<ActionSaveBean>()
    // Range bounds kept as time values; both stay 0 when no records exist.
    var startDate = 0L
    var endDate = 0L
    var mActionSaveAdapter: ActionSaveAdapter? = null

    // initRecyclerData must run before initView, because initView reads the list size and both
    // bounds to set the labels.
    override fun onCreateAfter(savedInstanceState: Bundle?) {
        initRecyclerData()
        initView()
        initRecyclerView()
    }

    private fun initRecyclerData() {
        actionSaveBeanList.addAll(ActionSaveBeanDao.getAllActionSaveBean())
        // the list is ordered newest first
        if (actionSaveBeanList.isNotEmpty()) {
            // The last item gives the oldest time and the first item gives the newest. With a
            // single record, both bounds get the same time.
            startDate = actionSaveBeanList.last().insertTimeLong
            endDate = actionSaveBeanList.first().insertTimeLong
        }
    }

    private fun initView() {
        include_title_tv_title!!.text = "" + getString(R.string.activity_show_action_title)
        include_title_back_ll!!.setOnClickListener { finish() }

        // The no-data text replaces the date labels, but the pickers stay active, so the bounds
        // compared there are still 0.
        if (actionSaveBeanList.size <= 0) {
            activity_show_action_data_starttime_tv!!.text = getString(R.string.activity_show_action_data_no_data)
            activity_show_action_data_endtime_tv!!.text = getString(R.string.activity_show_action_data_no_data)
        } else {
            activity_show_action_data_starttime_tv!!.text = "" + DateTimeUtil.getDate2(startDate)
            activity_show_action_data_endtime_tv!!.text = "" + DateTimeUtil.getDate2(endDate)
        }

        activity_show_action_data_starttime_tv!!.setOnClickListener {
            val dialog = DatePickDialog(this@ShowActionDataActivity)
            //设置上下年分限制
            dialog.setYearLimt(5)
            //设置标题
            dialog.setTitle(AppContext.getInstance().resources.getString(R.string.activity_show_action_data_desc_choose_time))
            //设置类型
            dialog.setType(DateType.TYPE_YMD)
            //设置消息体的显示格式，日期格式
            dialog.setMessageFormat("yyyy-MM-dd")
            //设置选择回调
            dialog.setOnChangeLisener(null)
            //设置点击确定按钮回调
            dialog.setOnSureLisener(OnSureLisener {
                // The day difference is counted from the picked time to endDate. A negative count
                // shows an error and keeps the old start; otherwise the range is reloaded.
                if (DateTimeUtil.differentDaysByMillisecond(it!!.time, endDate) < 0) {
                    T.showShort(mContext, getString(R.string.activity_show_action_data_settime_err1))
                } else {
                    startDate = it.time
                    updateRecyclerView()
                }
            })
            dialog.show()
        }
        activity_show_action_data_endtime_tv!!.setOnClickListener {
            val dialog = DatePickDialog(this@ShowActionDataActivity)
            //设置上下年分限制
            dialog.setYearLimt(5)
            //设置标题
            dialog.setTitle(getString(R.string.activity_show_action_data_desc_choose_time))
            //设置类型
            dialog.setType(DateType.TYPE_YMD)
            //设置消息体的显示格式，日期格式
            dialog.setMessageFormat("yyyy-MM-dd")
            //设置选择回调
            dialog.setOnChangeLisener(null)
            //设置点击确定按钮回调
            dialog.setOnSureLisener(OnSureLisener {
                // The mirror of the start check: the day difference is counted from startDate to
                // the picked time, so a negative result keeps the old end.
                if (DateTimeUtil.differentDaysByMillisecond(startDate, it!!.time) < 0)
                    T.showShort(mContext, getString(R.string.activity_show_action_data_settime_err2))
                else {
                    endDate = it.time
                    updateRecyclerView()
                }
            })
            dialog.show()
        }
    }

    private fun initRecyclerView() {
        activity_show_action_data_recycler!!.setHasFixedSize(true)
        activity_show_action_data_recycler!!.layoutManager = LinearLayoutManager(this)
        // Created last, so mActionSaveAdapter is null only until onCreateAfter finishes. Picker
        // callbacks come after that.
        mActionSaveAdapter = ActionSaveAdapter(R.layout.activity_show_action_data_item, actionSaveBeanList)
        activity_show_action_data_recycler!!.adapter = mActionSaveAdapter
    }

    // Queries the DAO with the current bounds and notifies the adapter. It then rewrites both
    // labels, so they match the bounds actually used.
    internal fun updateRecyclerView() {
        actionSaveBeanList.clear()
        actionSaveBeanList.addAll(ActionSaveBeanDao.getAllActionSaveBeanByTime(startDate, endDate))
        mActionSaveAdapter?.notifyDataSetChanged()
        activity_show_action_data_starttime_tv!!.text = "" + DateTimeUtil.getDate2(startDate)
        activity_show_action_data_endtime_tv!!.text = "" + DateTimeUtil.getDate2(endDate)
    }

    override fun getContentViewId() = R.layout.activity_show_action_data
}
