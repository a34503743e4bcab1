/*
 * Shows a screen whose content comes entirely from the activity_statistics_cas_material layout;
 * the code only sets the shared title bar's text to the spectrum statistics string and makes its
 * back area close the activity.
 */
package com.zentevel.lxm.atr1600.view

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.BaseActivity

class StatisticsCasMaterialActivity:BaseActivity(){
    override fun getContentViewId(): Int {
       return R.layout.activity_statistics_cas_material
    }


    override fun onCreateAfter(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        val mTV_title = findViewById<TextView>(R.id.include_title_tv_title)
        mTV_title.text = getString(R.string.desc_Spectrum_statistics)

        val mbackLl = findViewById<RelativeLayout>(R.id.include_title_back_ll)
        // finish returns to whichever screen started this one.
        mbackLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }


}
