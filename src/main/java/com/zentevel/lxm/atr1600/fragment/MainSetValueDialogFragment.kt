/*
 * Shows a dialog with a title, a second line and an editable value, all taken from a
 * MainSetValueDialogFragmentBean passed to showDialog. onViewCreated fills the views from the
 * bean. OK hands the edited text to the bean's okOnclickListener and then closes, while Cancel
 * only closes. The bean is lateinit and is set only by showDialog, so a view created without it
 * dismisses at once.
 */
package com.zentevel.lxm.atr1600.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.bean.MainSetValueDialogFragmentBean

class MainSetValueDialogFragment : DialogFragment() {


    internal var handler: Handler? = null
    internal lateinit var mMainSetValueDialogFragmentBean :MainSetValueDialogFragmentBean
    companion object {
        fun newInstance() : MainSetValueDialogFragment {
            return MainSetValueDialogFragment()
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        // Applies the enter and exit animation style to the dialog window; the !! throws if the
        // dialog has no window.
        window!!.attributes.windowAnimations = R.style.FragmentDialogAnimation  // 添加动画
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE,android.R.style.Theme_Translucent_NoTitleBar)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_dialog_main_set_value_custom_view, container)

        rootView.findViewById<View>(R.id.fragment_dialog_main_set_value_custom_view_cancel_bt).setOnClickListener {

            dismiss()
        }
        rootView.findViewById<View>(R.id.fragment_dialog_main_set_value_custom_view_ok_bt).setOnClickListener {

            // The text is read from the EditText at click time, so the listener receives what the
            // user typed, not the bean's original inputData.
            if(mMainSetValueDialogFragmentBean.mainSetValueDialogFragmentOkOnclickListener != null) {

                mMainSetValueDialogFragmentBean.mainSetValueDialogFragmentOkOnclickListener.okOnclickListener(requireView().findViewById<EditText>(R.id.fragment_dialog_main_set_value_custom_view_edit).text.toString())
            }
            dismiss()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored by the system without showDialog (e.g. after rotation), there is nothing to show.
        if (!::mMainSetValueDialogFragmentBean.isInitialized) { dismiss(); return }

        // String concatenation accepts a title, message or inputData of any type; a null value
        // shows as the text null.
        requireView().findViewById<TextView>(R.id.fragment_dialog_main_set_value_custom_view_title).text = "" + mMainSetValueDialogFragmentBean.title
        requireView().findViewById<TextView>(R.id.fragment_dialog_main_set_value_custom_view_sencond_title).text = "" + mMainSetValueDialogFragmentBean.message
        requireView().findViewById<EditText>(R.id.fragment_dialog_main_set_value_custom_view_edit).setText("" + mMainSetValueDialogFragmentBean.inputData)

    }

    fun showDialog(manager: FragmentManager, tag: String,bean:
    MainSetValueDialogFragmentBean) {
        // show only schedules the fragment transaction, so the bean assigned next is in place
        // before onViewCreated reads it. An instance that is already added ignores the call and
        // keeps its earlier bean.
        if(!isAdded) {

            show(manager, tag)
            mMainSetValueDialogFragmentBean = bean
        }

    }

}
