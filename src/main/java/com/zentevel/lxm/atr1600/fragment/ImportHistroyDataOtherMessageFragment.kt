package com.zentevel.lxm.atr1600.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.Navigation

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.customview.FButton

//历史数据导入 其它信息 Fragment
/**
 * Second destination of the history-import screen; its button takes the action its Directions
 * class names.
 */
class ImportHistroyDataOtherMessageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_import_histroy_data_other_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FButton>(R.id.fragment_import_histroy_data_other_message_next_bt).setOnClickListener {
            // The action ImportHistroyDataOtherMessageFragmentDirections names, by id: from Kotlin its factory call is
            // ambiguous with the nested class constructor of the same name.
            Navigation.findNavController(it).navigate(R.id.CasMaterialEditInputMaterialMsgFragment_action1)
        }
    }
}
