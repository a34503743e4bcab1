/*
 * Displays a list of photos full screen as swipeable pages, with a row of clickable file-name
 * titles above them. showDialog queues the dialog and stores the list, and onViewCreated builds
 * both the title navigator and the pager from that same list. It links them both ways: a title
 * click moves the pager, and pager scroll events are forwarded to the indicator. Each page is an
 * ImageViewPagerFragment given one PhotoSelectBean. If the fragment is recreated without
 * showDialog, the list is unset and the dialog closes at once.
 */
package com.zentevel.lxm.atr1600.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.bean.PhotoSelectBean
import com.zentevel.lxm.atr1600.utils.FileUtils
import com.zentevel.lxm.atr1600.utils.LogUtils

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ShowPhotoDialogFragment : DialogFragment() {
    /**
     * Shared by both adapters. Its size sets the number of titles and pages, and index i in one
     * matches index i in the other.
     */
    internal lateinit var curPhotoSelectBean: ArrayList<PhotoSelectBean>
    internal var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_show_select_photo_custom_view, container)
        // The dialog already exists when onCreateView runs, so its window can be made transparent
        // and stretched to fill the screen here.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = dialog.window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = lp
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored by the system without showDialog (e.g. after rotation), there is nothing to show.
        if (!::curPhotoSelectBean.isInitialized) { dismiss(); return }
        view.setOnClickListener { dismiss() }
        getView()!!.findViewById<ImageView>(R.id.ShowPhotoDialogFragment_back_image).setOnClickListener { dismiss() }
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (curPhotoSelectBean == null) 0 else curPhotoSelectBean.size
            }

            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(this@ShowPhotoDialogFragment.context)
                // The title uses the name from FileUtils.getFileNameNoExtension, while
                // getPageTitle below returns the full fileName.
                clipPagerTitleView.text = FileUtils.getFileNameNoExtension(curPhotoSelectBean[position].fileName)
                clipPagerTitleView.setTextColor(Color.BLACK)
                // The clip color is painted over the text as the title becomes selected, giving
                // the red highlight.
                clipPagerTitleView.setClipColor(Color.RED)
                // Clicking a title jumps the pager to the same index. The resulting page events
                // then move the indicator through the listener added below.
                clipPagerTitleView.setOnClickListener(View.OnClickListener {
                    getView()!!.findViewById<ViewPager>(R.id.ShowPhotoDialogFragment_view_pager).currentItem = position
                })
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // No indicator bar is drawn, so selection shows only through the title clip color.
                return null
            }
        }
        val magicIndicator = getView()!!.findViewById<MagicIndicator>(R.id.ShowPhotoDialogFragment_magic_indicator)
        magicIndicator.navigator = commonNavigator
        // Keeps up to two pages on each side of the current one alive, so nearby images are not
        // rebuilt on every swipe.
        getView()!!.findViewById<ViewPager>(R.id.ShowPhotoDialogFragment_view_pager).offscreenPageLimit = 2
        // childFragmentManager is used because the pages live inside this dialog fragment.
        // FragmentPagerAdapter calls getItem only for positions it has not yet built, so each page
        // is created once from the list as it stood at that time.
        getView()!!.findViewById<ViewPager>(R.id.ShowPhotoDialogFragment_view_pager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                val imageViewPagerFragment = ImageViewPagerFragment()
                imageViewPagerFragment.setImage(curPhotoSelectBean[position])
                return imageViewPagerFragment
            }

            override fun getCount(): Int {
                LogE("curPhotoSelectBean.size：" + curPhotoSelectBean.size)
                return curPhotoSelectBean.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return "" + curPhotoSelectBean[position].fileName
            }
        }
        // MagicIndicator does not watch the pager itself, so each scroll, selection and state
        // callback is forwarded to keep the titles in step with swipes.
        getView()!!.findViewById<ViewPager>(R.id.ShowPhotoDialogFragment_view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                getView()!!.findViewById<MagicIndicator>(R.id.ShowPhotoDialogFragment_magic_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                getView()!!.findViewById<MagicIndicator>(R.id.ShowPhotoDialogFragment_magic_indicator).onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                getView()!!.findViewById<MagicIndicator>(R.id.ShowPhotoDialogFragment_magic_indicator).onPageScrollStateChanged(state)
            }
        })
        getView()!!.findViewById<ViewPager>(R.id.ShowPhotoDialogFragment_view_pager).currentItem = 0
    }

    override fun onResume() {
        super.onResume()
    }

    fun showDialog(manager: FragmentManager, tag: String, photos: ArrayList<PhotoSelectBean>) {
        // show() commits asynchronously, so the list assigned below is in place before
        // onViewCreated reads it. The list is assigned on every call, whether or not the dialog
        // was already added.
        if (!isAdded) {
            show(manager, tag)
        }
        curPhotoSelectBean = photos
        LogE("showDialog curPhotoSelectBean:" + curPhotoSelectBean.size)
    }

    private fun LogE(message: String) {
        LogUtils.LogE("ShowPhotoDialogFragment", "" + message)
    }

    companion object {
        fun newInstance(): ShowPhotoDialogFragment {
            return ShowPhotoDialogFragment()
        }
    }
}
