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

import androidx.navigation.Navigation

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.view.AddCasMaterialActivity

//输入材料信息 Fragment
/**
 * First step of adding or editing a library material: name, CAS and type go into the host's
 * current CasMaterialInfo and CasMaterialWaveData (created here when absent), then the detect step
 * follows.
 */
class CasMaterialEditInputMaterialMsgFragment : Fragment() {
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
        data_list.add("" + ValueConstant.OTHER_MATERIAL_TYPE)
        try {
            data_list.addAll(CasMaterialInfoColumnsDao.getAllMaterialType())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val arr_adapter = ArrayAdapter(requireContext(), R.layout.simple_circular_spinner_cur_show_item, data_list)
        arr_adapter.setDropDownViewResource(R.layout.simple_spinder_dropdown_list_item)
        val typeSpinner = view.findViewById<AppCompatSpinner>(R.id.fragment_cas_material_edit_input_material_msg_type_spinner)
        typeSpinner.adapter = arr_adapter

        // Editing, or back from the detect step: show what the host already holds.
        val curCasMaterialBean = myActivity!!.getCurCasMaterialBean()
        if (curCasMaterialBean != null) {
            view.findViewById<EditText>(R.id.fragment_cas_material_edit_input_material_msg_name_edit).setText(curCasMaterialBean.name)
            view.findViewById<EditText>(R.id.fragment_cas_material_edit_input_material_msg_cas_edit).setText(curCasMaterialBean.cas)
            var selection = data_list.indexOf(curCasMaterialBean.materialType)
            selection = if (selection > 0) selection else 0
            typeSpinner.setSelection(selection)
        }

        view.findViewById<FButton>(R.id.fragment_cas_material_edit_input_material_msg_next_bt).setOnClickListener {
            //材料名称
            val name = view.findViewById<EditText>(R.id.fragment_cas_material_edit_input_material_msg_name_edit).text.toString()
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
            // As on the material edit screen, only a new material is checked for a CAS already in
            // the library.
            if (!myActivity!!.isChangeCas) {
                if (!TextUtils.isEmpty(CasMaterialInfoDao.getCasMaterialInfoByCas(cas).cas)) {
                    myActivity!!.showUserMessage(getString(R.string.desc_err_the_same_cas_err))
                    return@setOnClickListener
                }
            }

            val casMaterialInfo = myActivity!!.getCurCasMaterialBean() ?: CasMaterialInfo()
            casMaterialInfo.name = name
            casMaterialInfo.cas = cas
            casMaterialInfo.materialType = typeSpinner.selectedItem.toString()
            myActivity!!.setCurCasMaterialBean(casMaterialInfo)

            val casMaterialWaveData = myActivity!!.getCurCasMaterialBeanWave() ?: CasMaterialWaveData()
            casMaterialWaveData.cas = cas
            casMaterialWaveData.namecn = name
            myActivity!!.setCurCasMaterialBeanWave(casMaterialWaveData)

            // The action CasMaterialEditInputMaterialMsgFragmentDirections names, by id: from Kotlin its factory call is
            // ambiguous with the nested class constructor of the same name.
            Navigation.findNavController(it).navigate(R.id.CasMaterialEditInputMaterialMsgFragment_action1)
        }
    }
}
