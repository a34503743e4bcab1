/*
 * Shows a title and message from a ShowDataFragmentBean in a translucent, title-less dialog that
 * closes on a tap. Callers pass the bean through showDialog, which queues the show and then stores
 * the bean for onViewCreated to read. An instance the system recreates on its own has no bean and
 * dismisses itself.
 */
package com.zentevel.lxm.atr1600.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.bean.ShowDataFragmentBean

class ShowDeviceInfoDialogFragment : DialogFragment() {

    /**
     * Set only by showDialog and kept in no arguments or saved state, so it is unset after the
     * system recreates the fragment.
     */
    internal lateinit var showDataFragmentBean: ShowDataFragmentBean
    internal var handler: Handler? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        // The dialog window exists by this point, so the enter and exit animation style can be
        // applied to it here.
        window!!.attributes.windowAnimations = R.style.FragmentDialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_show_message_custom_view, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored by the system without showDialog (e.g. after rotation), there is nothing to show.
        if (!::showDataFragmentBean.isInitialized) { dismiss(); return }
        (getView()!!.findViewById<View>(R.id.fragment_dialog_show_message_custom_view_title) as TextView).text = "" + showDataFragmentBean.title
        (getView()!!.findViewById<View>(R.id.fragment_dialog_show_message_custom_view_content) as TextView).text = "" + showDataFragmentBean.message
        // A tap on the root layout dismisses the dialog.
        view.setOnClickListener { dismiss() }
    }

    fun showDialog(manager: FragmentManager, tag: String, bean: ShowDataFragmentBean) {
        // While the dialog is already added, the call does nothing and the earlier bean stays.
        // show() commits its transaction asynchronously, so assigning the bean right after it
        // still comes before onViewCreated reads it.
        if (!isAdded) {
            show(manager, tag)
            showDataFragmentBean = bean
        }
    }

    companion object {
        fun newInstance(): ShowDeviceInfoDialogFragment {
            return ShowDeviceInfoDialogFragment()
        }
    }
}
