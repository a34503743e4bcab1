/*
 * Fills a type spinner with a fixed "other" entry followed by the stored types. When the host
 * already holds a material, its name, CAS and type are shown. On save, the name and CAS are
 * checked, the info row and the wave row are written, a refresh event is posted, and the host
 * closes after a short loading pause. Everything the host supplies is reached through myActivity,
 * which onAttach sets: the current material, its wave data and the message and loading dialogs.
 */
package com.zentevel.lxm.atr1600.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatSpinner
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.event.RefreshCasMaterialManagerActivityListDataEvent
import com.zentevel.lxm.atr1600.view.AddCasMaterialActivity

import org.greenrobot.eventbus.EventBus

//输入材料信息 Fragment
/**
 * Last step of adding or editing a library material, after the scan step: name, CAS and type go
 * into the host's current CasMaterialInfo and the scanned CasMaterialWaveData, which are saved.
 */
class CasMaterialEditInputMaterialMsgFragment : Fragment() {
    /**
     * Set in onAttach and never cleared. Each !! below assumes the fragment is attached.
     */
    var myActivity: AddCasMaterialActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cas_material_edit_input_material_msg, container, false)
    }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not AddCasMaterialActivity.
        myActivity = context as AddCasMaterialActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same type list as the material edit screen: "other" first, then the stored types.
        val data_list = ArrayList<String>()
        // The "" + makes the constant a String whatever its declared type.
        data_list.add("" + ValueConstant.OTHER_MATERIAL_TYPE)
        // If reading the stored types fails, the stack trace is printed and the spinner offers
        // only "other".
        try {
            data_list.addAll(CasMaterialInfoColumnsDao.getAllMaterialType())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val arr_adapter = ArrayAdapter(requireContext(), R.layout.simple_circular_spinner_cur_show_item, data_list)
        arr_adapter.setDropDownViewResource(R.layout.simple_spinder_dropdown_list_item)
        val typeSpinner = view.findViewById<AppCompatSpinner>(R.id.fragment_cas_material_edit_input_material_msg_type_spinner)
        typeSpinner.adapter = arr_adapter

        // Editing: show what the host already holds.
        val curCasMaterialBean = myActivity!!.getCurCasMaterialBean()
        if (curCasMaterialBean != null) {
            view.findViewById<EditText>(R.id.fragment_cas_material_edit_input_material_msg_name_edit).setText(curCasMaterialBean.name)
            view.findViewById<EditText>(R.id.fragment_cas_material_edit_input_material_msg_cas_edit).setText(curCasMaterialBean.cas)
            // indexOf gives -1 for a type not in the list. Both -1 and 0 end at position 0, the
            // "other" entry, so a material whose type is not among the stored types shows "other".
            var selection = data_list.indexOf(curCasMaterialBean.materialType)
            selection = if (selection > 0) selection else 0
            typeSpinner.setSelection(selection)
        }

        view.findViewById<FButton>(R.id.fragment_cas_material_edit_input_material_msg_save_bt).setOnClickListener {
            //材料名称
            val name = view.findViewById<EditText>(R.id.fragment_cas_material_edit_input_material_msg_name_edit).text.toString()
            // The name is checked first, so when both fields are empty only the name message
            // appears.
            if (TextUtils.isEmpty(name)) {
                myActivity!!.showUserMessage(getString(R.string.desc_err_cas_name_err))
                return@setOnClickListener
            }
            //cas
            val cas = view.findViewById<EditText>(R.id.fragment_cas_material_edit_input_material_msg_cas_edit).text.toString()
            if (TextUtils.isEmpty(cas)) {
                myActivity!!.showUserMessage(getString(R.string.desc_err_no_cas_err))
                return@setOnClickListener
            }
            // Editing changes the host's bean in place, while adding starts a fresh one.
            val casMaterialInfo = myActivity!!.getCurCasMaterialBean() ?: CasMaterialInfo()
            casMaterialInfo.name = name
            casMaterialInfo.cas = cas
            // The type always comes from the spinner. A material shown as "other" because its type
            // was not listed is saved as "other" unless the user picks a type.
            casMaterialInfo.materialType = typeSpinner.selectedItem.toString()
            // Saved as CasMaterialEditActivity.saveMessage saves: the info row, then the wave row the
            // scan step filled (CasMaterialWaveDataDao.save also writes its Hqi copy).
            CasMaterialInfoDao.saveHashCodeBean(casMaterialInfo)
            // The wave data must already exist from the scan step, and the !! throws otherwise.
            // The info row is already saved by this point.
            val casMaterialWaveData = myActivity!!.getCurCasMaterialBeanWave()!!
            // The wave row gets the same CAS and name as the info row, so the two rows match.
            casMaterialWaveData.cas = cas
            casMaterialWaveData.namecn = name
            CasMaterialWaveDataDao.save(casMaterialWaveData)
            EventBus.getDefault().post(RefreshCasMaterialManagerActivityListDataEvent())
            myActivity!!.showUserMessage(getString(R.string.desc_save_cas_manager_success))
            myActivity!!.showLoading("" + getString(R.string.desc_wait))
            // postDelayed runs on the main thread. The 500 ms pause keeps the success message and
            // loading dialog visible before the host finishes.
            view.postDelayed({
                myActivity!!.dismissLoadDialog()
                myActivity!!.finish()
            }, 500)
        }
    }
}
