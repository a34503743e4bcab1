/*
 * Shows a list of photo entries in a RecyclerView inside a dialog as wide as the screen. Tapping
 * an entry opens it alone in a separate preview dialog. The confirm button counts the selected
 * entries before handing the list back. Data enters through showDialog, which shows the fragment
 * and then calls setData. setData replaces mList and feeds the same list to the adapter, so item
 * clicks and the confirm count both read whatever setData last stored. The result goes to the host
 * activity, but only when that activity implements OnConfirmClickListener.
 */
package com.zentevel.lxm.atr1600.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.ShowSelectPhotoAdapter
import com.zentevel.lxm.atr1600.bean.PhotoSelectBean
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.customview.OnMultiClickListener
import com.zentevel.lxm.atr1600.utils.LogUtils
import com.zentevel.lxm.atr1600.utils.T

@Suppress("LABEL_NAME_CLASH")
/**
 * 自定义弹窗
 */
class ShowSelectPhotoDialogFragment : DialogFragment() {
    private var mListener: ShowSelectPhotoDialogFragment.OnConfirmClickListener? = null
    /**
     * Starts empty and is replaced by setData. Item clicks index into it by adapter position, so
     * it must stay the same list the adapter holds.
     */
    private var mList: List<PhotoSelectBean> = ArrayList()
    internal lateinit var handler: Handler
    internal var mShowPhotoDialogFragment: ShowPhotoDialogFragment? = null
    private var onPositiveCount = 0
    /**
     * 适配器
     */
    internal var mAdapter: ShowSelectPhotoAdapter? = null

    companion object {
        fun newInstance(): ShowSelectPhotoDialogFragment {
            return ShowSelectPhotoDialogFragment()
        }
    }

    /**
     * The adapter is built at construction time, so the null check in setData already passes
     * before the dialog has any view.
     */
    init {
        mAdapter = ShowSelectPhotoAdapter(R.layout.fragment_dialog_show_select_photo_list_item, mList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 背景透明
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Translucent_NoTitleBar)
        // If the activity does not implement the interface, mListener stays null and the confirm
        // button only dismisses the dialog.
        if (activity is ShowSelectPhotoDialogFragment.OnConfirmClickListener) {
            // 获取接口
            mListener = activity as ShowSelectPhotoDialogFragment.OnConfirmClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_show_select_photo_list, container)
        val dialog = dialog
        // The window gets a solid background colour from resources. Its width is then forced to
        // the screen width in pixels (for example 1080) while the current height is kept.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.dialog_fragment_cardview_background_color)))

        // 获取屏幕大小
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        // 设置对话框大小
        dialog.window!!.setLayout(metrics.widthPixels, dialog.window!!.attributes.height)
        handler = Handler()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.show_select_photo_recyclerview).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.show_select_photo_recyclerview).layoutManager = LinearLayoutManager(activity)
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // i is the adapter position and is used directly as an index into mList, which works
            // because both hold the same list.
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, i: Int) {
                LogUtils.LogE("TAG", "onItemClick data:" + mList[i].getAbsolutePath())
                showResultFragment(mList[i])
            }
        })
        view.findViewById<RecyclerView>(R.id.show_select_photo_recyclerview).adapter = mAdapter
        view.findViewById<TextView>(R.id.show_select_photo_ok_btn).setOnClickListener( object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                var count = 0
                for ( i in 0 until mList.size){
                    if(mList[i].isSelect() == true){
                        count ++
                    }
                }
                // The comparison is strict. If the maximum were 9, nine selected entries would
                // pass, while ten would show the toast and leave the dialog open.
                if(count > ValueConstant.DEFAULT_SELECT_PHOTO_MAX_NUMBER){
                    T.showShort(context, "${getString(R.string.desc_add_image_err_more)}${ValueConstant.DEFAULT_SELECT_PHOTO_MAX_NUMBER}")
                    return
                }
                // The callback gets the whole list, selected and unselected entries alike. The
                // receiver has to filter on isSelect itself.
                dismiss()
                mListener?.onPositiveClick(mList)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the view is destroyed, no confirm result can reach the activity.
        mListener = null
    }

    internal fun showResultFragment(data: PhotoSelectBean) {
        var showImageList = ArrayList<PhotoSelectBean>()
        showImageList.add(data)
        // The preview dialog is created on first use and then reused for later taps. Each time it
        // receives a fresh one-element list holding only the tapped entry.
        if(mShowPhotoDialogFragment == null){
            mShowPhotoDialogFragment = ShowPhotoDialogFragment.newInstance()
            mShowPhotoDialogFragment!!.showDialog(fragmentManager!!, "TAG", showImageList)
        }else{
            mShowPhotoDialogFragment!!.showDialog(fragmentManager!!, "TAG", showImageList)
        }
    }

    fun setData(list: List<PhotoSelectBean>) {
        if(mAdapter != null){
            mList = list
            mAdapter!!.setNewData(mList)
        }
    }

    /**
     * If the fragment is already added, this call does nothing, so a second call while the dialog
     * is open does not replace the data. setData runs right after show, and the adapter already
     * exists, so the list is applied even before the view is built.
     */
    fun showDialog(manager: FragmentManager, tag: String, list: List<PhotoSelectBean>) {
        if(!this.isAdded()){
            show(manager, tag)
            setData(list)
        }
    }

    /**
     * 接口回调
     */
    interface OnConfirmClickListener {
        /**
         * 点击确定按钮
         */
        fun onPositiveClick(datas:List<PhotoSelectBean>?)
    }
}
