/*
 * Plots a scan spectrum as a line on a CombinedChart and marks key points on it as scatter
 * circles. Scan data arrives as a RefreshChartsListFragmentEvent on EventBus, which is registered
 * in onCreateView and unregistered in onDestroyView. The subscriber picks the index range and the
 * wavenumber axis, taking either the event's own array or the shared AlgorithmUtils values. It
 * then resets the chart and calls setLineChartData. That method pairs wavenum[i] with scanData[i],
 * maps each key point to an array index to find its height, and sizes the axes. A one-shot layout
 * listener derives a scale coefficient that shrinks or grows the axis text and point size.
 */
package com.zentevel.lxm.atr1600.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.event.RefreshChartsListFragmentEvent
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils
import com.zentevel.lxm.atr1600.utils.LogUtils
import com.zentevel.lxm.atr1600.utils.ScreenUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CharListShowFragment : Fragment() {
    companion object {
        fun newInstance(): CharListShowFragment {
            return CharListShowFragment()
        }
    }

    var mRootView: View? = null
    /**
     * Ratio of the root view height to the screen height, kept at 1.0 until the first layout. For
     * example, a 900 px root on an 1800 px screen gives 0.5, so 15f text becomes 7.5f.
     */
    internal var coefficient: Float = 1.0f
    internal var xAxisTextSize: Float = 15f
    internal var yAxisTextSize: Float = 15f
    internal var ponitSize: Float = 10f

    /**
     * Maps a wavenumber to its array index; it is used for key points only when isfix is false,
     * and each event replaces it from AlgorithmUtils.
     */
    internal var wavenumtopix=HashMap<Double, Int>()

    internal var curEvent: RefreshChartsListFragmentEvent? = null
    /**
     * startIndex and endIndex form a half-open range [startIndex, endIndex) over wavenum and
     * scanData.
     */
    internal var startIndex: Int = 0
    internal var endIndex: Int = 0
    internal var wavenum:DoubleArray? = null;  //波数


    /**
     * True when the current event carries its own waveNum array; it selects how key points become
     * indices.
     */
    var  isfix:Boolean=false

    internal var TAG = "CharListShowFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogE("CharListShowFragment onCreateView")

        mRootView = inflater.inflate(R.layout.fragment_chart_list_show, container, false)
        // Pairs with unregister in onDestroyView so events reach only a fragment that has a view;
        // EventBus throws if the same subscriber registers twice, so the pair must stay balanced.
        EventBus.getDefault().register(this)
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogE("CharListShowFragment onDestroyView")

        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogE("CharListShowFragment onViewCreated")

        // Runs before layout, so the chart starts empty and blank instead of showing a no-data
        // message.
        initLineChart()
        mRootView!!.getViewTreeObserver().addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first keeps the scaling to one pass; otherwise every
                    // later layout would multiply the text sizes again.
                    mRootView!!.getViewTreeObserver().removeGlobalOnLayoutListener(this)

                    var screenMetrics = ScreenUtils.getScreenMetrics(AppContext.getInstance())

                    coefficient = (mRootView!!.height).toFloat() / screenMetrics.y
                    // The fields are scaled in place, so the result compounds on their current
                    // values rather than on the 15f defaults.
                    xAxisTextSize = xAxisTextSize  * coefficient
                    yAxisTextSize = yAxisTextSize  * coefficient

                    LogE("coefficient :" + (mRootView!!.height) + "/" + screenMetrics.x + " = " + coefficient)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        LogE("CharListShowFragment onResume")


    }


    /**
     * Expects wavenum to be non-null and non-empty, the view to exist, and the index range to be
     * set by the subscriber. A null wavenum throws before the try block.
     */
    internal fun setLineChartData(curEvent:RefreshChartsListFragmentEvent) {

        var data: CombinedData = CombinedData()

        val lineList: ArrayList<Entry> = ArrayList<Entry>()
        val keyPointBubbleEntryList: ArrayList<Entry> = ArrayList<Entry>()

        var lineSet:LineDataSet
        var keyPointBubbleSet: ScatterDataSet

        var lineData: LineData =  LineData()
        var keyPointBubbleData= ScatterData()

        //添加散点图
        var iLineScatterDataSet: ArrayList<IScatterDataSet> = java.util.ArrayList<IScatterDataSet>()



        // The X bounds come from the first and last wavenum, which assumes an ascending array.
        var maxDatafloat: Float = wavenum!!.get(wavenum!!.size - 1).toFloat()
        var minDatafloat: Float = wavenum!!.get(0).toFloat()
        // Starts at 0, so the Y maximum is at least 2000 even when every value is negative.
        var maxByData: Float = 0.0f

        var mScanKeyPoints = curEvent.scanKeypoints
        var mScanDatas = curEvent.scanData
        LogE("setLineChartData event:" + curEvent.toString())
        try {
            maxDatafloat = (wavenum!!.get(wavenum!!.size - 1)).toFloat()
            minDatafloat = (wavenum!!.get(0)).toFloat()

            //折线
            try {
                // Half-open range. An index past either array throws, and the catch stops the loop
                // while keeping the entries already added.
                for (i in startIndex..endIndex-1) {
                    if (wavenum != null) {

                        if(mScanDatas[i]>maxByData)
                        {
                            maxByData=mScanDatas[i]
                        }

                        lineList.add(Entry(wavenum!![i].toFloat(), mScanDatas[i]))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            /***********************检测关键点标注**************************/
            try {
                // Key points are wavenumbers, not indices; each one must be turned into an index
                // into mScanDatas before it can be plotted.
                for (i in mScanKeyPoints.indices) {
                    var keyIndex:Int=-1;
                    if(isfix)
                    {
                        // rint rounds half to even, so 1003.5 becomes 1004.0 and 1002.5 becomes
                        // 1002.0.
                        val rint = Math.rint(mScanKeyPoints.get(i))
                        //波数到下标的映射
                        val waveIndexMap = LinkedHashMap<Double, Int>()
                        // The map is rebuilt for every key point; with duplicate wavenumbers the
                        // later index wins.
                        for (j in 0 until wavenum!!.size) {
                            waveIndexMap.put(wavenum!![j], j)
                        }
                        //取整后的关键点只有落在波数范围内才取下标
                        if (rint >= wavenum!![0] && rint <= wavenum!![wavenum!!.size - 1]) {
                            // Double keys match only on exact equality, so 1004.0 finds a wavenum
                            // of exactly 1004.0 and nothing near it.
                            keyIndex = waveIndexMap.get(rint)!!
                        } else {
                            keyIndex = -1
                        }
                    }else
                    {
                        // Needs an exact key in wavenumtopix; a missing key throws, and the catch
                        // ends the loop.
                        keyIndex=wavenumtopix.get(mScanKeyPoints[i])!!
                    }

                    // keyIndex indexes mScanDatas directly and is not offset by startIndex.
                    if (keyIndex > -1) {
                        // The X value is the original key point, not the rounded one, so the
                        // circle sits at the exact wavenumber.
                        keyPointBubbleEntryList.add(Entry(mScanKeyPoints.get(i).toFloat(),mScanDatas[keyIndex]))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        //折线的显示情况
        //线标签，链接线外
        lineSet = LineDataSet(lineList, "")
        lineSet.setLineWidth(1f)
        // Only the line is drawn for the spectrum; the key points are drawn by the scatter set.
        lineSet.setDrawCircles(false)
        lineSet.setColor(AppContext.getInstance().resources.getColor(R.color.charts_detect_line_color))
        lineSet.setMode(LineDataSet.Mode.LINEAR)

        lineData.addDataSet(lineSet)

        //关键点散点
        Log.e(TAG, "setLineChartData keyPointBubbleEntryList size: " + keyPointBubbleEntryList.size)

        keyPointBubbleSet = ScatterDataSet(keyPointBubbleEntryList, "key")
        keyPointBubbleSet.setColor(AppContext.getInstance().resources.getColor(R.color.charts_detect_keyposition_color))
        keyPointBubbleSet.setDrawValues(true)
        keyPointBubbleSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE)

        // Scaled like the axis text: 10f times a coefficient of 0.5 gives 5f.
        keyPointBubbleSet.setScatterShapeSize(ponitSize*coefficient)

        iLineScatterDataSet.add(keyPointBubbleSet)
        keyPointBubbleData = ScatterData(iLineScatterDataSet)


        /************************************************************************/

        lineData.setDrawValues(false)

        // The X axis spans the full wavenum range even when the line covers only part of it.
        val xAxisForLinechart = view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).getXAxis()
        xAxisForLinechart.setTextSize(xAxisTextSize)
        xAxisForLinechart.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxisForLinechart.setGranularity(1f)
        xAxisForLinechart.setLabelCount(10, false)
        xAxisForLinechart.setAxisMinimum(minDatafloat)
        xAxisForLinechart.setAxisMaximum(maxDatafloat)
        xAxisForLinechart.setDrawGridLines(false)
        xAxisForLinechart.setLabelRotationAngle(45f)
        //设置Y轴
        val leftAxis: YAxis = view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).getAxisLeft()
        val rightAxis: YAxis = view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).getAxisRight()
        leftAxis.setTextSize(yAxisTextSize)
        rightAxis.setEnabled(false)
        leftAxis.setDrawGridLines(false)
        leftAxis.setGranularity(1f)
        leftAxis.setAxisMinimum(0f)
        // Leaves headroom above the highest plotted value, so a 35000 peak gives an axis top of
        // 37000. The minimum of 0 clips negative values.
        leftAxis.setAxisMaximum(maxByData+2000)

        val legend = view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).getLegend()
        legend.setEnabled(false)
        val description = Description()
        description.setEnabled(false)

        view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).setDescription(description)

        /*****************************************************************/

        data.setData(keyPointBubbleData)
        // CombinedData keeps one data object per chart type, so the scatter and line data are set
        // side by side and neither replaces the other.
        data.setData(lineData)

        // Setting the data and starting the animation redraw the chart, so no separate invalidate
        // is needed.
        view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).setData(data)

        //X轴方向动画，1000毫秒
        view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).animateX(1000)
    }
    // 设置初始化属性
    private fun initLineChart(){
        try {
            // Each lookup goes through view!!; if the fragment has no view, the catch swallows the
            // failure and the chart keeps its previous state.
            view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).setDrawBorders(true)//设置是否显示图表的边框，默认是false
            view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).setDrawGridBackground(true)//设置是否在图标中显示背景色，默认是false
            val descriptionForBarChart = Description()
            descriptionForBarChart.setEnabled(false)
            view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).setDescription(descriptionForBarChart)

            var combindata: CombinedData = CombinedData()
            // Empty data clears any earlier plot, and the empty no-data text keeps the chart
            // blank.
            view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).setData(combindata)

            view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).setNoDataText("")

            view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).fitScreen()

            view!!.findViewById<CombinedChart>(R.id.fragment_chart_show_line_chart).invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /*****************************************************************/

    @Subscribe
    /*
    * 处理接收到的采集样本，刷新图表；
    * */
    fun receiveRefreshChartsListShowFragmentEvent(event: RefreshChartsListFragmentEvent?) {
        // curEvent is stored even when the event is null or has no scan data.
        curEvent=event

        // Only an event with scan data is plotted; anything else just clears the chart.
        if (event != null&&(event.scanData!=null&&event.scanData.size>0)) {

            // Default range from constants. If the event brings its own waveNum, the end index is
            // replaced below.
            startIndex =  ValueConstant.CHARTS_LIST_SHOW_FRAGMENT_START_ARRY_INDEX
            endIndex =  ValueConstant.CHARTS_LIST_SHOW_FRAGMENT_END_ARRY_INDEX



            // An empty event waveNum falls back to the shared AlgorithmUtils.wavenum together with
            // the constant range.
            if(event.waveNum.size>0)
            {
                isfix=true
                // The range then runs from startIndex to the last sample, so scanData must be at
                // least as long as waveNum.
                endIndex=event.waveNum.size
                wavenum=event.waveNum
                wavenumtopix=AlgorithmUtils.wavenumtopix
            }else
            {
                isfix=false
                wavenum=AlgorithmUtils.wavenum
                wavenumtopix=AlgorithmUtils.wavenumtopix
            }

            // The chart is reset before new data goes in, so data from the previous event never
            // mixes with the new plot.
            initLineChart()

            setLineChartData(event)
            return

        }else
        {
            initLineChart()
        }

    }


    /**
     * Logs under TAG after prefixing the message with an empty string.
     */
    internal fun LogE(msg: String) {
        LogUtils.LogE(TAG, "" + msg)
    }




}
