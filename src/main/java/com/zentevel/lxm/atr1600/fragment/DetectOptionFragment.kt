/*
 * Shows a dialog for picking one of two material types and for turning container detection on or
 * off, backed by AppContext.detectOptionInfo. When the view is created, it copies the stored type
 * into thiscurDetectMaterialType and checks the matching radio button. It also sets the switch and
 * the container button from isNeedDetectContainerData. The radio group edits only that local copy,
 * which is written back on OK, so Cancel drops a changed type. The switch writes to AppContext at
 * once, so its change stays whichever button closes the dialog.
 */
package com.zentevel.lxm.atr1600.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.utils.LogUtils

/**
 * Dialog for choosing the material type and the container-detection option, both kept in
 * AppContext.detectOptionInfo.
 */
class DetectOptionFragment : DialogFragment(){

    internal var handler: Handler? = null
    var TAG = "DetectOptionFragment"
    /**
     * Working copy of the material type. It starts as the substance string, is overwritten from
     * AppContext in onViewCreated, and reaches AppContext again only when OK is pressed.
     */
    var thiscurDetectMaterialType = "纯净物"

    companion object {
        fun newInstance() : DetectOptionFragment {

            return DetectOptionFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar and a translucent theme, so only the inflated layout is drawn as the
        // dialog.
        setStyle(STYLE_NO_TITLE,android.R.style.Theme_Translucent_NoTitleBar)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_detect_option, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        val radioGroup = requireView().findViewById<RadioGroup>(R.id.activity_cas_detect_type_radiogroup)
        // This listener is attached before the stored type is applied below, so checking a button
        // there fires it as well; it then writes the same value back and logs it. Ids other than
        // the two buttons leave the value unchanged.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.activity_cas_detect_type_substance -> {
                    thiscurDetectMaterialType = "纯净物"
                    LogE("选择纯净物")
                }
                R.id.activity_cas_detect_type_mixture -> {
                    LogE("选择混合物")
                    thiscurDetectMaterialType = "混合物"
                }
            }
        }

        thiscurDetectMaterialType = AppContext.detectOptionInfo.curDetectMaterialType
        // Only the exact mixture string selects the mixture button; any other stored value shows
        // the substance button checked.
        if( thiscurDetectMaterialType == "混合物") {
            val radioMmixture = requireView().findViewById<AppCompatRadioButton>(R.id.activity_cas_detect_type_mixture)
            radioMmixture.isChecked = true
        }else {
            val radioSubstance = requireView().findViewById<AppCompatRadioButton>(R.id.activity_cas_detect_type_substance)
            radioSubstance.isChecked = true
        }

        // Any value other than true shows the switch off and hides the container button with
        // INVISIBLE, which still keeps its space in the layout.
        if(AppContext.detectOptionInfo.isNeedDetectContainerData == true) {
            requireView().findViewById<SwitchCompat>(R.id.fragment_detect_option_switch_detect_container).isChecked = true
            requireView().findViewById<FButton>(R.id.fragment_detect_option_bt_detect_container).visibility = View.VISIBLE
        }else {
            requireView().findViewById<SwitchCompat>(R.id.fragment_detect_option_switch_detect_container).isChecked = false
            requireView().findViewById<FButton>(R.id.fragment_detect_option_bt_detect_container).visibility = View.INVISIBLE
        }
        // Each toggle is stored in AppContext straight away rather than waiting for OK.
        requireView().findViewById<SwitchCompat>(R.id.fragment_detect_option_switch_detect_container).setOnCheckedChangeListener {
            compoundButton, isChecked ->
            AppContext.detectOptionInfo.isNeedDetectContainerData = isChecked
        }
        requireView().findViewById<FButton>(R.id.fragment_detect_option_ok_bt).setOnClickListener {

            // This is the only place the chosen material type is written to the shared AppContext
            // state.
            AppContext.detectOptionInfo.curDetectMaterialType = thiscurDetectMaterialType
            LogE("curDetectMaterialType:"+ AppContext.detectOptionInfo.curDetectMaterialType)

            dismiss()
        }
        requireView().findViewById<FButton>(R.id.fragment_detect_option_cancel_bt).setOnClickListener {
            dismiss()
        }
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        // The isAdded guard stops a repeated call on an instance that is already showing from
        // adding it to the FragmentManager a second time.
        if(!isAdded) {

            show(manager, tag)
        }
    }


    internal fun LogE(msg: String) {
        LogUtils.LogE(TAG, "" + msg)
    }
}
