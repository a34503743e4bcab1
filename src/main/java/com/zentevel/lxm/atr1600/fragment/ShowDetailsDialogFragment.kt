/*
 * Shows the details of one CAS material record in a full-screen translucent dialog: a list of rows
 * built from the record and, when matching image files exist on disk, a swipeable photo pager with
 * a title strip above it. The record must be supplied through showDialog, and onViewCreated
 * dismisses the dialog when it is missing. Each onResume scans the image folder on a background
 * thread. onPostExecute then either hides the photo area, or fills curPhotoSelectBean and calls
 * initViewPager, whose adapters read that list by index. Tapping the root view dismisses the
 * dialog.
 */
package com.zentevel.lxm.atr1600.fragment

import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.ShowDetailsDialogRecyclerviewAdapter
import com.zentevel.lxm.atr1600.bean.PhotoSelectBean
import com.zentevel.lxm.atr1600.bean.ShowDetailsDialogItemBean
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.utils.FileUtils
import com.zentevel.lxm.atr1600.utils.GenerateConstantUtils
import com.zentevel.lxm.atr1600.utils.LogUtils

import java.io.File
import java.io.FilenameFilter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ShowDetailsDialogFragment : DialogFragment() {

    internal var handler: Handler? = null
    /**
     * Set only by showDialog. It is read by onViewCreated to build the rows and by the file-name
     * filter in onResume to match photos.
     */
    internal lateinit var casMaterialInfo: CasMaterialInfo
    internal lateinit var mShowDetailsDialogRecyclerviewAdapter: ShowDetailsDialogRecyclerviewAdapter
    /**
     * Replaced with a fresh list when a scan finds photos. Both adapters in initViewPager index
     * into it, so it must be filled before initViewPager runs.
     */
    var curPhotoSelectBean : ArrayList<PhotoSelectBean> = ArrayList()
    /**
     * The same list instance is handed to the recycler adapter, so it is cleared and refilled
     * rather than reassigned.
     */
    internal var showDetailsDialogItemBeanList: MutableList<ShowDetailsDialogItemBean> = ArrayList()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The window only exists once the dialog is set up; the !! throws if it is still null
        // here.
        dialog.window!!.attributes.windowAnimations = R.style.FragmentDialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /** 加载自定义样式  */
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_show_material_details_custom_view, container)
        // The root view takes any tap that child views do not handle, so tapping outside the
        // content closes the dialog.
        view.setOnClickListener {
            this.dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored by the system without showDialog (e.g. after rotation), there is nothing to show.
        if (!::casMaterialInfo.isInitialized) { dismiss(); return }
        // Clearing first keeps rows from doubling when the view is created again on the same
        // instance.
        showDetailsDialogItemBeanList.clear()
        showDetailsDialogItemBeanList.addAll(GenerateConstantUtils.buildShowDetailsDialogItemBeanList(casMaterialInfo))
        initRecyclerView()
    }

    /**
     * Called only from onPostExecute after at least one photo was found, so both adapters start
     * with a non-empty list.
     */
    private fun initViewPager() {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // One title per photo, matching the pager's page count.
            override fun getCount(): Int {
                return if (curPhotoSelectBean == null) 0 else curPhotoSelectBean.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val clipPagerTitleView = ClipPagerTitleView(this@ShowDetailsDialogFragment.context)
                // The title drops the extension, so "123-45-6_1.jpg" is shown as "123-45-6_1".
                clipPagerTitleView.text = FileUtils.getFileNameNoExtension(curPhotoSelectBean[index].fileName)
                clipPagerTitleView.textColor = Color.BLACK
                //设置选中颜色
                clipPagerTitleView.clipColor = Color.RED
                clipPagerTitleView.setOnClickListener {
                    // A title tap moves the pager, and the pager listener below then moves the
                    // highlight.
                    view!!.findViewById<ViewPager>(R.id.fragment_dialog_main_material_details__view_pager).currentItem = index
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {

                // No indicator is drawn; the selected title is shown only by its red clip colour.
                return null
            }
        }

        val magicIndicator = view!!.findViewById<MagicIndicator>(R.id.fragment_dialog_main_material_details__magic_indicator)
        magicIndicator.navigator = commonNavigator

        // Keeps up to two pages on each side of the current one alive, so neighbouring images are
        // not rebuilt on every swipe.
        view!!.findViewById<ViewPager>(R.id.fragment_dialog_main_material_details__view_pager).offscreenPageLimit = 2
        // Pages are child fragments of this dialog. Each one is created with the PhotoSelectBean
        // at its own position.
        view!!.findViewById<ViewPager>(R.id.fragment_dialog_main_material_details__view_pager).adapter = object : FragmentPagerAdapter(childFragmentManager){
            override fun getItem(position: Int): Fragment {
                val imageViewPagerFragment = ImageViewPagerFragment()
                imageViewPagerFragment.setImage(curPhotoSelectBean[position])
                return imageViewPagerFragment
            }

            override fun getCount(): Int {
                LogE("curPhotoSelectBean.size：" + curPhotoSelectBean.size)
                return curPhotoSelectBean.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return "" + curPhotoSelectBean[position].fileName
            }
        }

        // Forwards pager scroll, state and selection events to the indicator, so the highlighted
        // title follows swipes.
        view!!.findViewById<ViewPager>(R.id.fragment_dialog_main_material_details__view_pager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                view!!.findViewById<MagicIndicator>(R.id.fragment_dialog_main_material_details__magic_indicator).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                view!!.findViewById<MagicIndicator>(R.id.fragment_dialog_main_material_details__magic_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                view!!.findViewById<MagicIndicator>(R.id.fragment_dialog_main_material_details__magic_indicator).onPageSelected(position)
            }
        })
        // Starts on the first photo.
        view!!.findViewById<ViewPager>(R.id.fragment_dialog_main_material_details__view_pager).currentItem = 0
    }

    /** 初始化recyclerview  */
    private fun initRecyclerView() {
        // Binds the row layout to the shared item list filled in onViewCreated.
        mShowDetailsDialogRecyclerviewAdapter = ShowDetailsDialogRecyclerviewAdapter(R.layout.fragment_dialog_show_material_details_custom_view_item, showDetailsDialogItemBeanList)
        view!!.findViewById<RecyclerView>(R.id.fragment_dialog_main_material_details_custom_view_recyclerview)!!.setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.fragment_dialog_main_material_details_custom_view_recyclerview)!!.layoutManager = LinearLayoutManager(context)
        mShowDetailsDialogRecyclerviewAdapter.openLoadAnimation(4)
        view!!.findViewById<RecyclerView>(R.id.fragment_dialog_main_material_details_custom_view_recyclerview)!!.adapter = mShowDetailsDialogRecyclerviewAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on the thread pool rather than the default serial executor, so the scan does not
        // wait behind other AsyncTasks.
        object : AsyncTask<Void, Void, ArrayList<File>>() {
            override fun doInBackground(vararg voids: Void): ArrayList<File>? {
                val photoFiles = ArrayList<File>()
                try {
                    val file = File(FilePathConstant.INPUT_DATABASE_IMAGE_PATH)
                    // A missing or empty folder only logs and returns an empty list. If list()
                    // returns null, the catch below handles it.
                    if (!file.exists() || file.list().size <= 0) {
                        LogE("找到不到文件夹或者文件夹为空：" + FilePathConstant.INPUT_DATABASE_IMAGE_PATH)
                    } else {
                        val files = file.listFiles(object : FilenameFilter {
                            override fun accept(file: File?, name: String?) : Boolean{
                                // A file matches when its name contains the CAS number, either as
                                // stored or with dashes turned into underscores, followed by "_".
                                // For "123-45-6", "123-45-6_a.jpg" and "123_45_6_2.png" match,
                                // while "123-45-6.jpg" does not.
                                val casWithUnderscores = ("" + casMaterialInfo.cas).replace("-", "_")
                                if (name != null && (name.contains(casMaterialInfo.cas + "_") || name.contains(casWithUnderscores + "_"))) {
                                    LogE("file name:" + name)
                                    return true
                                }
                                return false
                            }
                        })

                        if (files.size > 0) {
                            for (f in files) {
                                photoFiles.add(f)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure is printed and whatever was collected is returned, so the photo
                    // area is simply hidden.
                    e.printStackTrace()
                }

                return photoFiles
            }

            override fun onPostExecute(photo: ArrayList<File>?) {
                super.onPostExecute(photo)
                // The dialog may have been dismissed while the folder was scanned.
                if (view == null) return
                // Found photos show the photo area and rebuild the pager. Otherwise the area is
                // removed from the layout.
                if(photo != null && photo.size > 0){
                    view!!.findViewById<LinearLayout>(R.id.fragment_dialog_main_material_details_show_photo_frameLayout).setVisibility(View.VISIBLE)
                    curPhotoSelectBean = ArrayList()
                    for (file in photo){
                        val bean = PhotoSelectBean()
                        bean.fileName = file.name
                        bean.absolutePath = file.absolutePath
                        curPhotoSelectBean.add(bean)
                    }

                    initViewPager()
                }else{
                    view!!.findViewById<LinearLayout>(R.id.fragment_dialog_main_material_details_show_photo_frameLayout).setVisibility(View.GONE)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * The isAdded guard makes a second call while the dialog is showing a no-op; it also leaves
     * the first record in place. Setting the record right after show works because show commits
     * its transaction asynchronously, so onViewCreated runs later.
     */
    fun showDialog(manager: FragmentManager, tag: String, casMaterialInfo: CasMaterialInfo) {
        if (!isAdded) {
            show(manager, tag)
            this@ShowDetailsDialogFragment.casMaterialInfo = casMaterialInfo
        }
    }

    internal fun LogE(message: String) {
        LogUtils.LogE("ShowDetailsDialogFragment", "" + message)
    }

    companion object {

        /**
         * Takes no arguments; the record is passed later through showDialog.
         */
        fun newInstance(): ShowDetailsDialogFragment {
            return ShowDetailsDialogFragment()
        }

    }

}
