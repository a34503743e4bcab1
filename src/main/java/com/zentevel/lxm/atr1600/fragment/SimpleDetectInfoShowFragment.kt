/*
 * Shows up to five detection results as fixed rows of name, material type, match percentage and a
 * confirm icon, and later keeps only the confirmed results in a detection record before it is
 * saved. An EventBus event arrives in receiveRefreshChartsListFragmentEvent, which stores it and
 * passes it to setView; setView walks the event's CAS-to-match map in iteration order and fills
 * row 1, 2 and so on through setItemView. The five isSure flags are the state shared by setView,
 * the click listeners and changeSaveInfo: setView sets them, taps toggle them, and changeSaveInfo
 * reads them by position. resetView must run after the view exists, because every method here
 * reaches its widgets through view!!.
 */
package com.zentevel.lxm.atr1600.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.SimpleDetectInfoShowRecyclerAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.bean.ATR3000CasDetectActivityShowCASInfoBean
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.event.RefreshChartsListAndCasInfoFragmentEvent
import com.zentevel.lxm.atr1600.utils.GenerateConstantUtils
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.LogUtils
import com.zentevel.lxm.atr1600.utils.StringUtils

import org.greenrobot.eventbus.Subscribe

/**
 * All row widgets are looked up by id on each use rather than cached, so every method works only
 * while the fragment's view is non-null.
 */
class SimpleDetectInfoShowFragment : Fragment() {

    /**
     * Holds the most recent event passed to receiveRefreshChartsListFragmentEvent; reading it
     * before the first event arrives throws UninitializedPropertyAccessException.
     */
    lateinit var curEvent: RefreshChartsListAndCasInfoFragmentEvent

    private var mManager: LinearLayoutManager? = null
    private var mAdapter: SimpleDetectInfoShowRecyclerAdapter? = null
    /**
     * Log tag used by LogE and LogD, taken from the runtime class's simple name.
     */
    internal var TAG = "" + javaClass.simpleName

    //CASInfo列表
    val showCasInfoList = ArrayList<ATR3000CasDetectActivityShowCASInfoBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_detect_info_show, container, false)
    }

    /**
     * The five click listeners are identical apart from the row number: each one flips its row's
     * isSure flag and swaps the icon to match the new value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_1_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is flipped before the icon is chosen, so the icon always shows the
                // value changeSaveInfo will read.
                isSure1 = !isSure1
                if (this@SimpleDetectInfoShowFragment.isSure1) {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_1_tv).setImageResource(R.drawable.ic_sure)
                } else {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_1_tv).setImageResource(R.drawable.ic_no_sure)
                }
            }
        })
        view.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_2_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isSure2 = !isSure2
                if (this@SimpleDetectInfoShowFragment.isSure2) {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_2_tv).setImageResource(R.drawable.ic_sure)
                } else {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_2_tv).setImageResource(R.drawable.ic_no_sure)
                }
            }
        })
        view.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_3_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isSure3 = !isSure3
                if (this@SimpleDetectInfoShowFragment.isSure3) {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_3_tv).setImageResource(R.drawable.ic_sure)
                } else {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_3_tv).setImageResource(R.drawable.ic_no_sure)
                }
            }
        })
        view.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_4_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isSure4 = !isSure4
                if (this@SimpleDetectInfoShowFragment.isSure4) {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_4_tv).setImageResource(R.drawable.ic_sure)
                } else {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_4_tv).setImageResource(R.drawable.ic_no_sure)
                }
            }
        })
        view.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_5_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isSure5 = !isSure5
                if (this@SimpleDetectInfoShowFragment.isSure5) {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_5_tv).setImageResource(R.drawable.ic_sure)
                } else {
                    this@SimpleDetectInfoShowFragment.view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_5_tv).setImageResource(R.drawable.ic_no_sure)
                }
            }
        })
        // Runs after the listeners are attached, so the rows start blank with their confirm icons
        // hidden and disabled until setView fills them.
        resetView()
    }


    /**
     * Flag N marks whether the result shown in row N is kept when changeSaveInfo rebuilds a
     * record; it is paired with entries by position, not by CAS key.
     */
    var isSure1 = false
    var isSure2 = false
    var isSure3 = false
    var isSure4 = false
    var isSure5 = false

    /**
     * Clears the name, type and match text of all five rows, resets every isSure flag to false,
     * and makes each confirm icon fully transparent and not clickable.
     */
    fun resetView() {
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_1_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_2_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_3_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_4_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_5_tv).setText("")

        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_1_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_2_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_3_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_4_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_5_tv).setText("")


        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_1_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_2_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_3_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_4_tv).setText("")
        view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_5_tv).setText("")
        isSure1 = false
        isSure2 = false
        isSure3 = false
        isSure4 = false
        isSure5 = false

        // Alpha 0 hides the icon while keeping its space in the layout; setItemView sets it back
        // to 255 only for rows that resolve to a known substance.
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_1_tv).setAlpha(0)
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_2_tv).setAlpha(0)
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_3_tv).setAlpha(0)
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_4_tv).setAlpha(0)
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_5_tv).setAlpha(0)


        // Disabling the icon stops a tap from toggling a flag on a row that has no result.
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_1_tv).isEnabled = false
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_2_tv).isEnabled = false
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_3_tv).isEnabled = false
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_4_tv).isEnabled = false
        view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_5_tv).isEnabled = false
    }

    /**
     * Fills the rows from the event's map, in the map's iteration order, and stops after five
     * entries; rows past the map's size are not touched by this call.
     */
    fun setView(event: RefreshChartsListAndCasInfoFragmentEvent) {
        // An event with no scan data acts as a reset and blanks every row.
        if (event.scanData == null) {//初始化界面
            //没有扫描数据的显示
            LogE("event == null resetView()")
            resetView()
            return
        }
        LogE("RefreshChartsListAndCasInfoFragmentEvent:" + event.toString())
        // A null map is replaced with a single no-data marker entry, so row 1 shows the no-match
        // text instead of staying blank.
        if (event.detectionHscodeMap == null) {
            event.detectionHscodeMap = LinkedHashMap<String, Float>()
            event.detectionHscodeMap.put(ValueConstant.SHOW_DETECT_INFO_FRAGMENT_NO_DATA_CAS, 0f)
        }

        // One iterator is shared by all five blocks below; each block takes the next entry, so the
        // entry at position N always lands in row N.
        val set = event.detectionHscodeMap.entries
        var iterator = set.iterator()

        // On an empty map the first next() throws NoSuchElementException, which is caught here and
        // ends the method, so no row is changed.
        try {
            val next = iterator.next()
            val oneData = SimpleDetectInfoItemData()
            oneData.cas = next.key
            oneData.match = next.value.toFloat()
            setItemView(view!!.findViewById<LinearLayout>(R.id.fragment_simple_detect_info_show_1_layout),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_1_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_1_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_1_tv),
                    oneData,
                    view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_1_tv))
            // The flag is set whenever an entry exists for this row, even when setItemView showed
            // the waiting or no-match text.
            isSure1 = true
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the first row returns on failure; the later blocks just catch the exception and
            // go on, and after the map is used up each further next() throws again, so the
            // remaining rows are skipped.
            return
        }
        // With a map of three entries, this block and the next fill rows 2 and 3, and the blocks
        // for rows 4 and 5 throw NoSuchElementException, which is caught.
        try {
            val next = iterator.next()
            val oneData = SimpleDetectInfoItemData()
            oneData.cas = next.key
            oneData.match = next.value.toFloat()
            setItemView(view!!.findViewById<LinearLayout>(R.id.fragment_simple_detect_info_show_2_layout),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_2_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_2_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_2_tv),
                    oneData,
                    view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_2_tv))
            isSure2 = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val next = iterator.next()
            val oneData = SimpleDetectInfoItemData()
            oneData.cas = next.key
            oneData.match = next.value.toFloat()
            setItemView(view!!.findViewById<LinearLayout>(R.id.fragment_simple_detect_info_show_3_layout),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_3_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_3_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_3_tv),
                    oneData,
                    view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_3_tv))
            isSure3 = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val next = iterator.next()
            val oneData = SimpleDetectInfoItemData()
            oneData.cas = next.key
            oneData.match = next.value.toFloat()
            setItemView(view!!.findViewById<LinearLayout>(R.id.fragment_simple_detect_info_show_4_layout),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_4_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_4_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_4_tv),
                    oneData,
                    view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_4_tv))
            isSure4 = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val next = iterator.next()
            val oneData = SimpleDetectInfoItemData()
            oneData.cas = next.key
            oneData.match = next.value.toFloat()
            setItemView(view!!.findViewById<LinearLayout>(R.id.fragment_simple_detect_info_show_5_layout),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_name_5_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_type_5_tv),
                    view!!.findViewById<TextView>(R.id.fragment_simple_detect_info_show_match_5_tv),
                    oneData,
                    view!!.findViewById<ImageView>(R.id.fragment_simple_detect_info_show_confirm_5_tv))
            isSure5 = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses between three cases: a waiting message for the init marker or an empty CAS, a
     * no-match message for the no-data marker or an unknown CAS, and full details otherwise.
     */
    fun setItemView(itemLayout: LinearLayout, name: TextView, type: TextView, match: TextView, data: SimpleDetectInfoItemData, isSureImage: ImageView) {
        try {
            // In both early-return cases the type text and the confirm icon are left as they were,
            // so the icon stays hidden if resetView ran last.
            if (ValueConstant.SHOW_DETECT_INFO_FRAGMENT_INIT.equals(data.cas) || StringUtils.isEmpty(data.cas)) {
                name.setText(AppContext.getInstance().getResources().getString(R.string.desc_wait_detect))
                match.setText("")
                return
            }
            if (ValueConstant.SHOW_DETECT_INFO_FRAGMENT_NO_DATA_CAS.equals(data.cas)) {
                name.setText("" + AppContext.getInstance().getString(R.string.desc_no_matching_substance))
                match.setText("")
                return
            }
            // Resolves the CAS through the DAO; a returned record with an empty cas counts as no
            // match.
            val casMaterialInfoByCas = CasMaterialInfoDao.getCasMaterialInfoByCas(data.cas)
            if (StringUtils.isEmpty(casMaterialInfoByCas.cas)) {
                name.setText("" + AppContext.getInstance().getString(R.string.desc_no_matching_substance))
                match.setText("")
                return
            }
            name.setText("" + casMaterialInfoByCas.name)
            // The material type is shown inside full-width brackets, such as 【type】.
            type.setText("【" + casMaterialInfoByCas.materialType + "】")
            // The match fraction is scaled to a percentage and cut off, not rounded: 0.876 gives
            // 87.6, toInt gives 87, shown as "87%".
            match.setText((data.match * 100).toInt().toString() + "%")
            isSureImage.setImageResource(R.drawable.ic_sure)
            // Only a resolved substance makes the confirm icon visible and tappable again, showing
            // the confirmed image to match the flag setView sets.
            isSureImage.isEnabled = true
            isSureImage.setAlpha(255)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EventBus calls this for each posted RefreshChartsListAndCasInfoFragmentEvent while this
     * object is registered; with the default thread mode it runs on the posting thread, and
     * because setView touches views the event has to be posted on the main thread.
     */
    @Subscribe
    fun receiveRefreshChartsListFragmentEvent(event: RefreshChartsListAndCasInfoFragmentEvent) {
        // Stored before the view is updated, so curEvent holds this event even if setView later
        // throws on a null view.
        curEvent = event
        setView(event)
    }

    /**
     * Both helpers send their message through LogUtils with this fragment's TAG.
     */
    internal fun LogE(message: String) {
        LogUtils.LogE(TAG, message)
    }

    internal fun LogD(message: String) {
        LogUtils.LogD(TAG, message)
    }

    /**
     * Rebuilds the record's CAS map so it holds only the entries whose row is confirmed; the
     * pairing works only if this map iterates in the same order as the map that setView displayed.
     */
    fun changeSaveInfo(bean: DetectionRecordBean) {//传入一个DetectionRecordBean,修改他的name和detectionHscodeJson
        // A size check of >= 0 is always true, so this branch runs whenever the map is non-null,
        // including when it is empty.
        if (bean.detectionHscodeMap != null && bean.detectionHscodeMap.size >= 0) {
            var set = bean.detectionHscodeMap.entries
            var iterator = set.iterator()
            // LinkedHashMap keeps the kept entries in their original order, so the name and JSON
            // built below list them in that order.
            val map = LinkedHashMap<String, Float>()

            // As in setView, one iterator feeds all five blocks, and a missing entry throws
            // NoSuchElementException, which is caught so the later blocks still run.
            try {
                val next = iterator.next()
                // Example: for {A=0.9, B=0.5, C=0.2} with isSure1 true, isSure2 false and isSure3
                // true, the result is {A=0.9, C=0.2}; entries past the fifth are always dropped.
                if (this.isSure1) {
                    map.put(next.key, next.value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val next = iterator.next()
                if (this.isSure2) {
                    map.put(next.key, next.value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val next = iterator.next()
                if (this.isSure3) {
                    map.put(next.key, next.value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val next = iterator.next()
                if (this.isSure4) {
                    map.put(next.key, next.value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val next = iterator.next()
                if (this.isSure5) {
                    map.put(next.key, next.value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The name and detectionHscodeJson are both rebuilt from the same filtered map, so
            // they always describe the same set of entries, even when that set is empty.
            bean.name = GenerateConstantUtils.hashMapBuildCasName(map)//name和detectionHscodeJson同时变化
            bean.detectionHscodeJson = GsonUtils.toJson(map)
        } else {
            // With a null map only the name is set to the error value, and detectionHscodeJson
            // keeps its previous content.
            bean.name = ValueConstant.ERR_DETECT_NAME
        }

        LogE("changeSaveInfo:${bean.toString()}")
    }

    /**
     * Holds one row's input for setItemView: the CAS key from the map and its match fraction,
     * where 1.0 is shown as 100%.
     */
    class SimpleDetectInfoItemData {
        var cas = ""
        var match = 0f
    }

    /**
     * Layout manager whose measured width is the width of the item at adapter position 0 and whose
     * measured height is the full size from heightSpec, whatever the content's height.
     */
    class MyLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)

            // The item at position 0 is fetched from the recycler and measured before the size is
            // set, so the adapter must hold at least one item when measuring happens.
            var view: View = recycler.getViewForPosition(0)
            if (view != null) {
                measureChild(view, widthSpec, heightSpec)
                // Overrides the size that super.onMeasure just set, using the child's measured
                // width and the raw size of the height spec.
                setMeasuredDimension(view.measuredWidth, View.MeasureSpec.getSize(heightSpec))
            }
        }
    }

    /**
     * Factory that returns a new fragment with no arguments; all its content comes later from
     * events.
     */
    companion object {
        fun newInstance(): SimpleDetectInfoShowFragment {
            return SimpleDetectInfoShowFragment()
        }
    }


}
