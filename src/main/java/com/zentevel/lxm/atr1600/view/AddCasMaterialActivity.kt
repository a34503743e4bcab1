/*
 * Add-or-edit screen for a CAS library material. A non-empty CAS extra switches it to edit mode.
 * In that case onCreateAfter loads the material info and wave data for that CAS through the two
 * DAOs into the nullable fields, and sets isChangeCas before initView chooses the title. Other
 * code reads or replaces the held records through the accessors. The editing UI sits in the
 * navigation host fragment. dispatchKeyEvent swallows ENTER and A key releases unless isDetectIng
 * is set.
 */
package com.zentevel.lxm.atr1600.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.Navigation

import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.utils.StringUtils

/**
 * 添加/编辑CAS库通用界面
 *
 */
class AddCasMaterialActivity : BaseActivity() {
    /**
     * CAS详细信息
     */
    private var curCasMaterialBean: CasMaterialInfo? = null
    private var curCasMaterialBeanWave:CasMaterialWaveData? = null
    fun getCurCasMaterialBean():CasMaterialInfo?{
        return curCasMaterialBean
    }
    fun setCurCasMaterialBean(curCasMaterialBean: CasMaterialInfo?){
        this.curCasMaterialBean = curCasMaterialBean
    }
    fun getCurCasMaterialBeanWave():CasMaterialWaveData?{
        return curCasMaterialBeanWave
    }
    fun setCurCasMaterialBeanWave(curCasMaterialBeanWave: CasMaterialWaveData?){
        this.curCasMaterialBeanWave = curCasMaterialBeanWave
    }

    /**
     * 是否为更换的CAS库
     */
    var isChangeCas = false

    /**
     * 扫描中，控制对按键的响应
     */
    var isDetectIng = false

    override fun getContentViewId(): Int {
        return R.layout.activity_add_cas_material
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        //获取物质详情
        val cas = intent.getStringExtra("EXTRAS_PUT_CAS_DATA")
        // getStringExtra gives null when the extra is absent, hence the null check first; if the
        // check fails, both records stay null and the screen stays in add mode.
        if (cas != null && !StringUtils.isEmpty(cas)) {
            curCasMaterialBean = CasMaterialInfoDao.getCasMaterialInfoByCas(cas)
            curCasMaterialBeanWave = CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas(cas)
            // Set whenever the check passes, whatever the two lookups return.
            isChangeCas = true
        }
        // Must follow the lookup, since initView picks the title from isChangeCas.
        initView()
    }

    override fun onSupportNavigateUp():Boolean{
        return Navigation.findNavController(this, R.id.activity_add_cas_material_nav_host_fragment).navigateUp()
    }

    private fun initView() {
        val barTitleTV = findViewById<TextView>(R.id.include_title_tv_title)
        barTitleTV.text = getString(R.string.desc_add_material)
        if (isChangeCas) {
            barTitleTV.text = getString(R.string.spectrum_edit_activity_desc_edit_material)
        }

        val secendTitleTV = findViewById<TextView>(R.id.include_title_tv_secendtitle)
        secendTitleTV.visibility = View.GONE

        //返回按钮
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener {
            finish()
        }

    }

    /**
     * 接管系统物理按键（enter、A按键）
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_ENTER != event.keyCode && KeyEvent.KEYCODE_A != event.keyCode) return super.dispatchKeyEvent(event)
        if (KeyEvent.ACTION_UP != event.action) return super.dispatchKeyEvent(event)
        // Only ENTER or A key-up events reach here. Example: releasing ENTER with isDetectIng
        // false returns true, consuming the event; with isDetectIng true it goes on to normal
        // dispatch.
        return if (isDetectIng) {
            super.dispatchKeyEvent(event)
        } else {
            true
        }
    }

}
