/*
 * Binds CAS detection results to list rows, choosing one of three displays for each item's cas
 * value: waiting, no match, or a material record loaded from CasMaterialInfoDao. A found material
 * shows its name, type and match percentage, and clicking the row opens a details dialog. convert
 * hands every bound row to updateInfo, while showDetailsDialogFragment creates one dialog fragment
 * on the first click, reuses it afterwards, and shows it through the FragmentManager given to the
 * constructor.
 */
package com.zentevel.lxm.atr1600.adapter

import android.view.View
import android.support.v4.app.FragmentManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.bean.ATR3000CasDetectActivityShowCASInfoBean
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.fragment.ShowDetailsDialogFragment
import com.zentevel.lxm.atr1600.utils.GenerateConstantUtils
import com.zentevel.lxm.atr1600.utils.LogUtils
import com.zentevel.lxm.atr1600.utils.StringUtils

/**
 * 显示CAS检测结果信息的Adapter
 */
class ATR3000CasDetectActivityShowCASInfoAdapter(
        var manager: FragmentManager, layoutResId: Int,
        data: List<ATR3000CasDetectActivityShowCASInfoBean>)
    : BaseQuickAdapter<ATR3000CasDetectActivityShowCASInfoBean, BaseViewHolder>(layoutResId, data) {
    var TAG = "ShowCASInfoAdapter"
    /**
     * Stays null until the first row click; after that every row reuses this same instance.
     */
    internal var showDetailsDialogFragment: ShowDetailsDialogFragment? = null     //详情

    /**
     * BaseQuickAdapter calls this for each row it binds; all binding work is done in updateInfo.
     */
    override fun convert(helper: BaseViewHolder, item: ATR3000CasDetectActivityShowCASInfoBean) {
        updateInfo(helper, item)
    }

    /**
     *更新数据
     */
    fun updateInfo(helper: BaseViewHolder, item: ATR3000CasDetectActivityShowCASInfoBean) {
        val cas: String? = item?.cas

        var matchtv = helper?.getView(R.id.fragment_show_detect_info_desc_type) as TextView//显示类型
        var tv = helper?.getView(R.id.fragment_show_detect_info_desc_info) as TextView//显示名称
        var rll = helper?.getView(R.id.fragment_show_detect_info_name_layout) as RelativeLayout?//名称背景
        var rllhqi = helper?.getView(R.id.fragment_show_detect_info_num_layout) as RelativeLayout?//HQI背景
        var tvdesc = helper?.getView(R.id.fragment_show_detect_info_desc_match_info) as TextView//显示“匹配”二字
        var tvnum = helper?.getView(R.id.fragment_show_detect_info_desc_match_info_num) as TextView//显示匹配度
        var tvdeHQI = helper?.getView(R.id.fragment_show_detect_info_desc_deHQI_match_info) as TextView?
        var tvdeHQInum = helper?.getView(R.id.fragment_show_detect_info_desc_deHQI_match_info_num) as TextView?
        var ll = helper?.getView(R.id.fragment_chart_show_info_ll) as RelativeLayout//整个界面

        // Waiting state: either the init marker or an empty cas shows the waiting text, clears the
        // match texts and hides the whole result layout.
        if (ValueConstant.SHOW_DETECT_INFO_FRAGMENT_INIT == cas ||StringUtils.isEmpty(cas)) {
            tv?.text = "" +  mContext.getString(R.string.desc_wait_detect)
            tvdesc?.text = ""
            tvnum?.text = ""
            ll?.visibility = View.GONE
            matchtv?.text=""
        } else if (ValueConstant.SHOW_DETECT_INFO_FRAGMENT_NO_DATA_CAS == cas) {
            tv?.text = "" + mContext.getString(R.string.desc_no_matching_substance)
            tvdesc?.text = ""
            tvnum?.text = ""
            ll?.visibility = View.GONE
            matchtv?.text=""
        } else {
            val curCasMaterialInfo = CasMaterialInfoDao.getCasMaterialInfoByCas(cas)
            // A returned record with an empty cas counts as not found: it shows the no-match
            // display and returns before any colors, texts or click listener are set.
            if (StringUtils.isEmpty(curCasMaterialInfo.cas)) {
                tv?.text = "" + mContext.getString(R.string.desc_no_matching_substance)
                tvdesc?.text = ""
                tvnum?.text = ""
                ll?.visibility = View.GONE
                matchtv?.text=""
                return
            }
            LogUtils.LogE(TAG, "cas info:"+curCasMaterialInfo.toString())
            // The level-0 color is set outside the try and then replaced by the level-2 color
            // inside it, so level 0 remains only if that replacement throws.
            rll!!.setBackgroundColor(AppContext.getInstance().resources.getColor(R.color.main_activity_dangerousleve0_color))
            try {
                rll.setBackgroundColor(AppContext.getInstance().resources.getColor(R.color.main_activity_dangerousleve2_color))
                rllhqi!!.setBackgroundColor(AppContext.getInstance().resources.getColor(R.color.main_activity_HQI_num_backgra_color))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // A failure here is caught and printed, so the row still gets its name and match
                // values below.
                matchtv?.text = "" + curCasMaterialInfo.materialType//"分类"显示成"类型"
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Only a found material makes the result layout visible.
            ll?.visibility = View.VISIBLE
            tv?.text = "" + curCasMaterialInfo.name
            tvdesc?.text = "" + mContext.getString(R.string.desc_match_number)
            // match is scaled from a fraction to a percent and truncated, e.g. 0.876 becomes 87.6,
            // then 87, then "87%"; a null match throws here.
            tvnum?.text = (item?.match!! * 100).toInt().toString() + "%"//显示匹配度

            //需要生成Dialog的数据
            val showDetailsDialogItemBeanList: MutableList<Any> = mutableListOf()
            showDetailsDialogItemBeanList.clear()
            showDetailsDialogItemBeanList.addAll(GenerateConstantUtils.buildShowDetailsDialogItemBeanList(curCasMaterialInfo))
            // The listener captures this row's record, so a click shows details for the material
            // bound at that moment.
            ll?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    LogUtils.LogE("ShowCASInfoAdapter", "点击了：" + curCasMaterialInfo.toString())
                    showDetailsDialogFragment(curCasMaterialInfo)
                }
            })
        }
    }

    /**
     * 弹出详情窗
     */
    internal fun showDetailsDialogFragment(curCasMaterialInfo: CasMaterialInfo) {
        // Lazy creation means the first click builds the fragment and later clicks only call
        // showDialog again.
        if (showDetailsDialogFragment == null) {
            showDetailsDialogFragment = ShowDetailsDialogFragment.newInstance()
        }
        // Passes the constructor's FragmentManager, a fixed tag string and the clicked record to
        // the dialog.
        showDetailsDialogFragment?.showDialog(manager, "TAG", curCasMaterialInfo)
    }
}
