/*
 * History data import screen. The import UI is hosted in the navigation host fragment, and
 * initView only sets the title and makes the title bar's back control finish the activity.
 */
package com.zentevel.lxm.atr1600.view

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.Navigation

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity

/***
 * 历史数据导入界面
 *
 */
class ImportHistoryDataActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_import_history_data
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        initView()
    }

    override fun onSupportNavigateUp():Boolean{
        // Returns the controller's result, so up navigation is handled within the hosted
        // navigation graph.
        return Navigation.findNavController(this, R.id.activity_import_history_data_nav_host_fragment).navigateUp()
    }
    private fun initView(){
        val barTitleTV = findViewById<TextView>(R.id.include_title_tv_title)
        barTitleTV.text = AppContext.getInstance().getString(R.string.ctivity_history_list_data_desc_import_data)

        //返回按钮
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener {
            this.finish()
        }
    }
}
