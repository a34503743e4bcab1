/*
 * Shows a spectrum as a line chart with scatter markers on its key points, and beside it a
 * horizontal list of detected materials that stays in step with a tab strip. onCreateView inflates
 * the layout and registers with EventBus, and onDestroyView unregisters. onViewCreated shows a
 * one-page placeholder list, empties the chart, and once the first layout is done measures a scale
 * factor for text and point sizes. Each RefreshChartsListAndCasInfoFragmentEvent copies its index
 * range and wavenumber tables into fields, then redraws or clears the chart and rebuilds the list
 * through a runnable posted to the main looper. Events handled before the first layout use the
 * unscaled 15f text sizes.
 */
package com.zentevel.lxm.atr1600.fragment

import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.ATR3000CasDetectActivityShowCASInfoAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.bean.ATR3000CasDetectActivityShowCASInfoBean
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.event.RefreshChartsListAndCasInfoFragmentEvent
import com.zentevel.lxm.atr1600.utils.LogUtils
import com.zentevel.lxm.atr1600.utils.ScreenUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Built through newInstance with no arguments, so all data arrives later through events.
 */
class CharListAndCasInfoFragment : Fragment() {
    /**
     * Replaced by a new adapter each time the list is rebuilt.
     */
    @JvmField
    var mAdapter: BaseQuickAdapter<ATR3000CasDetectActivityShowCASInfoBean, BaseViewHolder>? = null
    /**
     * Replaced on every list rebuild; the scroll and tab listeners read this field when they fire,
     * so they always act on the latest manager.
     */
    @JvmField
    var mManager: LinearLayoutManager? = null
    var mRootView: View? = null
    /**
     * X value for each data index; the first and last elements become the x-axis minimum and
     * maximum, and the array is kept when an event carries none.
     */
    internal var wavenum: DoubleArray? = null
    /**
     * Root view height divided by screen height, set once after the first layout; for example an
     * 800 px view on a 1600 px screen gives 0.5, so 15f text becomes 7.5f.
     */
    internal var coefficient = 1.0f;
    internal var xAxisTextSize = 15.0f;
    internal var yAxisTextSize = 15.0f;
    /**
     * Unlike the text sizes, this base is never overwritten; it is multiplied by coefficient on
     * each draw.
     */
    internal var ponitSize = 15.0f
    /**
     * Maps a key point's wavenumber to its index in scanData; lookups need an exact Double match.
     */
    internal var wavenumtopix = HashMap<Double, Int>()
    internal var TAG = "" + this.javaClass.simpleName
    /**
     * Created in onCreate on the main thread, so posted runnables run on the main looper.
     */
    private var handler: Handler? = null
    internal lateinit var curEvent: RefreshChartsListAndCasInfoFragmentEvent
    /**
     * startIndex and endIndex form the half-open range of scanData drawn as the line.
     */
    internal var startIndex: Int = 0
    internal var endIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mRootView =
            inflater.inflate(R.layout.fragment_chart_list_and_info, container, false)
        // Registered here and unregistered in onDestroyView, so the handlers that call requireView
        // only receive events while a view exists.
        EventBus.getDefault().register(this)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //初始化页面列表
        val descCasMap = LinkedHashMap<String, Float>()
        // A single placeholder entry with value 0, so the list shows one page before any event
        // arrives.
        descCasMap[ValueConstant.SHOW_DETECT_INFO_FRAGMENT_INIT] = 0f
        showDetectViewPager(descCasMap)
        initLineChart()

        //根据屏幕大小计算应该放大多少，字体和粗细
        mRootView!!.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before scaling because the text sizes are multiplied in place; running
                // again on later layouts would shrink them again.
                mRootView!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val screenMetrics: Point = ScreenUtils.getScreenMetrics(AppContext.getInstance())
                val height = mRootView!!.height
                coefficient = height.toFloat() / screenMetrics.y

                xAxisTextSize = xAxisTextSize * coefficient
                yAxisTextSize = yAxisTextSize * coefficient
                LogE("coefficient :" + height + "/" + screenMetrics.x + " = " + coefficient)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    //定位tab
    fun initTab(titles: ArrayList<String>) {
        // Returns quietly when the layout has no tab strip with this id.
        if (requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator) == null) {
            return
        }

        requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator)!!.tabMode =
            TabLayout.MODE_SCROLLABLE
        // Old tabs are cleared, so the tab strip holds one tab per title, in the same order as the
        // list items; tab index and list position therefore match.
        requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator)!!.removeAllTabs()
        for (i in titles.indices) {
            requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator)!!
                .addTab(
                    requireView().findViewById<TabLayout?>(
                        R.id.activity_atr_cas_detect_magic_indicator
                    )!!
                        .newTab().setText(titles[i])
                )
        }
    }


    fun showDetectViewPager(descCasMap: LinkedHashMap<String, Float>?) {
        // Runs on the main looper after the current work finishes. The view lookups happen when
        // the runnable runs, not when this method is called; a view destroyed by then ends it.
        handler!!.post {
            if (view?.findViewById<RecyclerView?>(R.id.activity_atr_cas_detect_cas_info_recyclerview) == null) {
                return@post
            }

            // A null map becomes one no-data entry, so the list and tabs always get at least one
            // page.
            var descCasMap = descCasMap
            if (descCasMap == null) {
                descCasMap = LinkedHashMap()
                descCasMap[ValueConstant.SHOW_DETECT_INFO_FRAGMENT_NO_DATA_CAS] = 0f
            }
            LogE("showDetectViewPager  descCasMap:$descCasMap")
            val currentPagerSize = descCasMap.size
            val pagerTitleList = ArrayList<String>()
            // ++i runs before the concatenation, so the titles are numbered from 1; three entries
            // give the desc_material text followed by "1 ", "2 " and "3 ".
            var i = 0
            while (i < currentPagerSize) {
                pagerTitleList.add(
                    AppContext.getInstance().getString(R.string.desc_material) + ++i + " "
                )
            }
            LogE("currentPagerSize:$currentPagerSize")
            initTab(pagerTitleList)

            mManager = LinearLayoutManager(context)

            requireView().findViewById<RecyclerView?>(R.id.activity_atr_cas_detect_cas_info_recyclerview)!!
                .layoutManager = mManager
            requireView().findViewById<RecyclerView?>(R.id.activity_atr_cas_detect_cas_info_recyclerview)!!.isNestedScrollingEnabled =
                false
            val dataList = ArrayList<ATR3000CasDetectActivityShowCASInfoBean>()
            for ((key, value) in descCasMap) {
                dataList.add(
                    ATR3000CasDetectActivityShowCASInfoBean(
                        key,
                        value
                    )
                )
            }
            // Horizontal, so each material is a page side by side and the tabs index into it.
            mManager!!.orientation = LinearLayoutManager.HORIZONTAL
            mAdapter =
                ATR3000CasDetectActivityShowCASInfoAdapter(
                    fragmentManager!!,
                    R.layout.fragment_show_detect_info,
                    dataList
                )

            // Listeners are added, not replaced, so each rebuild adds one more scroll listener and
            // one more tab listener to the same views.
            requireView().findViewById<RecyclerView?>(R.id.activity_atr_cas_detect_cas_info_recyclerview)!!
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    var isClick = false
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // When scrolling stops, the tab indicator moves to the first visible item,
                        // and the list snaps so that item starts at the left edge.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            isClick = false
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                            val index = layoutManager!!.findFirstVisibleItemPosition()
                            requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator)!!
                                .setScrollPosition(index, 0f, true)
                            mManager!!.scrollToPositionWithOffset(index, 0)
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (!isClick) {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                            layoutManager!!.findFirstVisibleItemPosition()
                            layoutManager.findLastVisibleItemPosition()
                            layoutManager.itemCount
                        }
                    }
                })

            requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator)!!
                .setSelectedTabIndicatorColor(
                    ContextCompat.getColor(context!!, R.color.md_blue_400)
                )

            requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator)!!
                .setTabTextColors(Color.WHITE, ContextCompat.getColor(context!!, R.color.white))

            requireView().findViewById<TabLayout?>(R.id.activity_atr_cas_detect_magic_indicator)!!
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    // Scrolls the list so the chosen tab's item is at the left edge, using the
                    // matching tab and item indices.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        mManager!!.scrollToPositionWithOffset(tab.position, 0)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                }

                )

            // The adapter is attached last, after the tabs and listeners are in place.
            requireView().findViewById<RecyclerView?>(R.id.activity_atr_cas_detect_cas_info_recyclerview)!!
                .adapter = mAdapter

        }
    }

    /**
     * Goes through the posted runnable, so the list changes only after the current event handler
     * returns.
     */
    internal fun updatePanel(descCasMap: LinkedHashMap<String, Float>?) {
        showDetectViewPager(descCasMap)
    }

    //-------------------------- LineChart start --------------------------


    /*
    根据事件的内容准备各个数据项
    */

    internal fun setLineChartData(event: RefreshChartsListAndCasInfoFragmentEvent) {
        // Reads wavenum before any try block, so a null or empty wavenum throws to the caller.
        val combinedData = CombinedData()
        val lineData = LineData()
        val scatterData = ScatterData()
        val dataSets1: ArrayList<IScatterDataSet> = ArrayList<IScatterDataSet>()

        //定义展示的范围
        var xRangeMax = wavenum!![wavenum!!.size - 1].toFloat()
        var xRangeMin = wavenum!![0].toFloat()
        LogE("curEvent:$event")
        val keyPoints = event.scanKeypoints
        val mData = event.scanData   //原始数据

        val entryList = ArrayList<Entry?>()
        val scatterEntryList = ArrayList<Entry?>()
        // Starts at 0, so data with no positive values leaves the y-axis maximum at 2000.
        var dataMaxY = 0f
        try {
            xRangeMax = wavenum!![wavenum!!.size - 1].toFloat()
            xRangeMin = wavenum!![0].toFloat()
            dataMaxY = 0f
            try {
                dataMaxY = 0f
                // For example, startIndex 2 and endIndex 5 plot indices 2, 3 and 4; an index past
                // the end of scanData or wavenum throws, and the catch keeps the points added
                // before it.
                for (i in startIndex until endIndex) {
                    if (wavenum != null) {
                        if (mData[i] > dataMaxY) {
                            dataMaxY = mData[i]
                        }
                        val singleEntry = Entry()
                        singleEntry.x = wavenum!![i].toFloat()
                        singleEntry.y = mData[i]
                        entryList.add(singleEntry)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // A key point missing from wavenumtopix makes keyIndex null, and the !! throws;
                // the catch then ends the loop, so later key points are not drawn.
                for (i in keyPoints.indices) {
                    val keyPoint = keyPoints[i]
                    val keyIndex = wavenumtopix[keyPoint]
                    val xx = keyPoints[i].toFloat()
                    // The marker's height is the scan value at the mapped index, while its x is
                    // the key point's own value.
                    val yy = mData[keyIndex!!]
                    scatterEntryList.add(Entry(xx, yy))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The empty label has no effect on screen because the legend is disabled below.
        val lineDataSet: LineDataSet = LineDataSet(entryList, "")
        lineDataSet.setLineWidth(1f)
        lineDataSet.setDrawCircles(false)
        lineDataSet.setColor(
            AppContext.getInstance().getResources()
                .getColor(R.color.charts_detect_line_color)
        )
        lineDataSet.setMode(LineDataSet.Mode.LINEAR)
        lineData.addDataSet(lineDataSet)

        //加入关键点
        Log.e(
            TAG,
            "setLineChartData keyPointBubbleEntryList size: " + scatterEntryList.size
        )
        val ponitLinedataSet =
            ScatterDataSet(scatterEntryList, "key")
        ponitLinedataSet.setColor(
            AppContext.getInstance()
                .getResources().getColor(R.color.charts_detect_keyposition_color)
        )
        // Key points show their values, while setDrawValues(false) on lineData hides values on the
        // curve only.
        ponitLinedataSet.setDrawValues(true)
        ponitLinedataSet.setFormSize(25f)
        ponitLinedataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE)
        ponitLinedataSet.setScatterShapeSize(ponitSize * coefficient)

        dataSets1.add(ponitLinedataSet)
        val scatterDatae =
            ScatterData(dataSets1)
        lineData.setDrawValues(false)


        //配置x坐标轴
        val xAxis: XAxis = requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart).xAxis
        xAxis.textSize = xAxisTextSize
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.setLabelCount(10, false)

        // The range comes from the whole wavenum array, not from startIndex and endIndex, so a
        // narrow plotted range sits inside the full span.
        xAxis.axisMinimum = xRangeMin
        xAxis.axisMaximum = xRangeMax
        xAxis.setDrawGridLines(false)
        xAxis.labelRotationAngle = 45f

        //配置y坐标轴
        val yAxis: YAxis =
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart).axisLeft
        val rightAxis: YAxis =
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart).axisRight
        yAxis.textSize = yAxisTextSize

        rightAxis.isEnabled = false
        //y轴网格是否显示
        yAxis.setDrawGridLines(false)

        val yAixs_min = 0f
        // Adds 2000 of headroom above the largest plotted value; a maximum of 8000 gives an axis
        // from 0 to 10000.
        val yAxis_max = dataMaxY + 2000
        yAxis.granularity = 1f
        yAxis.axisMinimum = yAixs_min
        yAxis.axisMaximum = yAxis_max

        //不显示图例
        val legendLineData: Legend = requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart).legend
        legendLineData.isEnabled = false

        val description: Description = Description()
        description.isEnabled = false
        requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
            .description = description

        // CombinedData keeps scatter and line data in separate slots, so both sets are drawn
        // together.
        combinedData.setData(scatterDatae)
        combinedData.setData(lineData)
        requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
            .setData(combinedData)

        // The chart is animated again on every event, over 1000 ms.
        requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart).animateX(1000)
        //点击某一个值时回调函数
        if (AppContext.isDebug) {
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
                .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        try {
                            //e是当前点所对应的Entry
                            val ll = LimitLine(
                                e!!.y / 2f,
                                "" + "值：" + e.y + "/2=" + e.y / 2f
                            )
                            yAxis.removeAllLimitLines()
                            yAxis.addLimitLine(ll)
                            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart).animateX(1000)
                            val llxLine = LimitLine(e.x, "" + e.x)
                            xAxis.removeAllLimitLines()
                            xAxis.addLimitLine(llxLine)
                        } catch (ee: java.lang.Exception) {
                            ee.printStackTrace()
                        }
                    }

                    override fun onNothingSelected() {
                    }
                })
        }
    }

    /**
     * Also used to blank the chart when an event has no scan data: it puts in an empty
     * CombinedData, clears the no-data text and logs any failure instead of throwing.
     */
    private fun initLineChart() {

        try {
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart).setDrawBorders(true)
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
                .setDrawGridBackground(true)
            val description = Description()
            description.isEnabled = false
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
                .description = description
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
                .data = CombinedData()
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
                .setNoDataText("")
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
                .fitScreen()
            requireView().findViewById<CombinedChart>(R.id.fragment_chart_list_and_info_chart)
                .invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * No thread mode is given, so EventBus runs this on whichever thread posts the event.
     */
    @Subscribe
    fun receiveRefreshChartsListFragmentEvent(event: RefreshChartsListAndCasInfoFragmentEvent) {

        curEvent = event
        // These writes change the shared event object, so any subscriber that reads oriData or
        // oriKeypoints after this handler sees the emptied values.
        event.oriData = floatArrayOf(0.0f)

        event.oriKeypoints = ArrayList()


        startIndex = event.startIndex
        endIndex = event.endIndex
        // A null table in the event keeps the one from an earlier event.
        if (event.wavenum != null) {
            wavenum = event.wavenum
        }
        if (event.wavenumtopix != null) {
            wavenumtopix = event.wavenumtopix
        }

        val mData = event.scanData
        try {
            // Null or empty scan data clears the chart; if setLineChartData throws, the outer
            // catch also skips the list update below.
            if (mData != null && mData.size > 0) {
                setLineChartData(event)
            } else {
                initLineChart()
            }

            // A null map makes the list show the single no-data page.
            val descCasMap = event.detectionHscodeMap


            try {
                updatePanel(descCasMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //-------------------------- LineChart end --------------------------

    internal fun LogE(message: String) {
        LogUtils.LogE(TAG, message)
    }

    internal fun LogD(message: String) {
        LogUtils.LogD(TAG, message)
    }

    companion object {
        fun newInstance(): CharListAndCasInfoFragment {
            return CharListAndCasInfoFragment()
        }
    }
}
