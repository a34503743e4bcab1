/*
 * Displays a single photo as one page. The owner passes a PhotoSelectBean through setImage, and
 * once the view exists, Glide loads that bean's absolutePath into the layout's one ImageView.
 */
package com.zentevel.lxm.atr1600.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.bean.PhotoSelectBean

class ImageViewPagerFragment : Fragment() {

    /**
     * Placeholder bean that stays in use until setImage replaces it.
     */
    var curBean = PhotoSelectBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_image_view_pager, container, false)
        return  rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // curBean is read only at view creation, so setImage must run before then; calling it
        // later does not reload the picture.
        Glide.with(requireContext()).load(curBean.absolutePath).into(requireView().findViewById<ImageView>(R.id.fragment_image_view_pager_imageView))
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    public fun setImage(bean :PhotoSelectBean) {
        curBean = bean
    }
}
