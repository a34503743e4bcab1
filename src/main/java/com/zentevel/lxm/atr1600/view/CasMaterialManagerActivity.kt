/*
 * Lists CAS material records from CasMaterialInfoDao and lets the user narrow them by material
 * type with a spinner and by standard flag with a radio group, with a search bar offering
 * suggestions. Data moves in stages: allCasInfoData holds every record, curDataByTypeCasInfoData
 * holds the type-filtered subset, curDataByIsStandardInfoData holds the part of that subset kept
 * by the standard filter, and curRecyclerViewCasMaterialList holds the display beans built from
 * the last stage. The bean list is given to both the RecyclerView adapter and the search
 * suggestion adapter, and both are notified after each refill. A refresh event from EventBus
 * reloads everything from the database and rebuilds the spinner counts.
 */
package com.zentevel.lxm.atr1600.view

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.mancj.materialsearchbar.MaterialSearchBar
import com.mancj.materialsearchbar.adapter.SuggestionsAdapter
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.CasMaterialManagerItemAdapter
import com.zentevel.lxm.atr1600.adapter.CustomSearchAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.CasMaterialManagerItemBean
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.event.RefreshCasMaterialManagerActivityListDataEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CasMaterialManagerActivity:BaseActivity(){
    private var mCasMaterialManagerItemAdapter:CasMaterialManagerItemAdapter? = null
    private var mCustomSearchAdapter:CustomSearchAdapter? = null
    var allCasInfoData = ArrayList<CasMaterialInfo>() //所有的CAS物质数据
    var curDataByTypeCasInfoData = ArrayList<CasMaterialInfo>() //按类型筛选后的数据
    var curDataByIsStandardInfoData = ArrayList<CasMaterialInfo>() //按是否标准数据筛选后的数据
    /**
     * Display beans built from the last filter stage. It is a val that is only cleared and
     * refilled, never reassigned, and this same instance is what initRecyclerView and
     * initSearchBar pass to the adapters.
     */
    val curRecyclerViewCasMaterialList = ArrayList<CasMaterialManagerItemBean>()
    /**
     * Spinner labels, each a type name followed by its record count in parentheses. The index of
     * an entry equals the position reported to onItemSelected.
     */
    private var casTypeList:ArrayList<String>? = null
    private var casTypeArrAdapter : ArrayAdapter<String>?=null
    override fun onCreateAfter(savedInstanceState: Bundle?) {
        curRecyclerViewCasMaterialList.clear()
        // Registered before initView, so refresh events reach this activity from here until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        initView()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreateAfter. Without it EventBus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this@CasMaterialManagerActivity)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_casmaterial_manager
    }
    @Subscribe
    fun getRefreshCasMaterialManagerActivityListDataEvent(event:RefreshCasMaterialManagerActivityListDataEvent){
        LogE("getRefreshCasMaterialManagerActivityListDataEvent")
        refreshAllData()
        initCasTypeList()
    }
    /**
     * Resets both filters. The spinner goes back to its first entry, which initCasTypeList always
     * makes the all-types label. initData reloads every record into the first two stages, and the
     * standard filter returns to all.
     */
    fun refreshAllData(){
        LogE("refreshAllData")
        val spinner = findViewById<Spinner>(R.id.activity_casmaterial_manager_type_List_spinner)
        spinner.setSelection(0)
        initData()
        val radioBuuton = findViewById<AppCompatRadioButton>(R.id.activity_casmaterial_manager_cas_all)
        // Setting isChecked on a button that is already checked leaves the RadioGroup unchanged,
        // so its listener would not fire. In that case the all filter is applied directly;
        // otherwise checking the button fires the listener set in initView, which applies it.
        if (radioBuuton.isChecked){
            changeDataByIsStandardList(ValueConstant.ALL_STANDARD_MATERIAL)
        }else{
            findViewById<AppCompatRadioButton>(R.id.activity_casmaterial_manager_cas_all).isChecked = true
        }
    }
    /**
     * initData runs before the other setup steps so the bean list is filled before it is handed to
     * the adapters, and so initCasTypeList can count over allCasInfoData.
     */
    private fun initView(){
        findViewById<TextView>(R.id.include_title_tv_title).text = getString(R.string.spectrummanageractivity_desc_title)
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.include_title_tv_secendtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.include_title_tv_secendtitle).text = getString(R.string.spectrummanageractivity_desc_secend_title_add_cas)
        findViewById<TextView>(R.id.include_title_tv_secendtitle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(AddCasMaterialActivity::class.java)
            }
        })
    initData()
        initSearchBar()
        initRecyclerView()
        initCasTypeList()
        // Each button maps to one value for changeDataByIsStandardList, which filters
        // curDataByTypeCasInfoData, so the standard filter always sits on top of the current type
        // filter.
        findViewById<RadioGroup>(R.id.activity_casmaterial_manager_isStandardData_change_RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.activity_casmaterial_manager_cas_isStandardData_standardData->{
                    changeDataByIsStandardList(ValueConstant.STANDARD_MATERIAL)
                }
                R.id.activity_casmaterial_manager_cas_noisStandardData->{
                    changeDataByIsStandardList(ValueConstant.NO_STANDARD_MATERIAL)
                }
                R.id.activity_casmaterial_manager_cas_all->{
                    changeDataByIsStandardList(ValueConstant.ALL_STANDARD_MATERIAL)
                }
            }
        }



        // The listener above is already in place, so if this changes the checked state, it runs
        // the all filter and the first list refresh through initRecyclerViewData.
        findViewById<AppCompatRadioButton>(R.id.activity_casmaterial_manager_cas_all).isChecked = true
    }

    /**
     * Copies the full DAO result into allCasInfoData and curDataByTypeCasInfoData, so the type
     * filter starts at all. It builds beans straight into the display list without notifying any
     * adapter. At startup the adapters do not exist yet, and on refresh the list is rebuilt again
     * through changeDataByIsStandardList.
     */
    private fun initData() {
        val allCasData = CasMaterialInfoDao.getAllCasMaterialInfoData()
        allCasInfoData.clear()
        allCasInfoData.addAll(allCasData)
        curDataByTypeCasInfoData.clear()
        curDataByTypeCasInfoData.addAll(allCasData)
        curRecyclerViewCasMaterialList.clear()
        curDataByTypeCasInfoData.forEach {
            val atr1600VersionItemBean = CasMaterialManagerItemBean()
            atr1600VersionItemBean.name = it.name
            atr1600VersionItemBean.cas = it.cas
            atr1600VersionItemBean.isStandard = it.isStandardData
            curRecyclerViewCasMaterialList.add(atr1600VersionItemBean)
        }
    }

    /**
     * Builds the labels in this order: the all entry with the total count, the OTHER type, then
     * each type from CasMaterialInfoColumnsDao. Each count is an exact materialType match over
     * allCasInfoData. Example: with three records of type "A" and one of type "B", and
     * getAllMaterialType returning "A" and "B", the labels are the all text plus "(4)", the OTHER
     * text plus "(0)", "A(3)" and "B(1)".
     */
    private fun initCasTypeList() {
        val allCasTypeList = CasMaterialInfoColumnsDao.getAllMaterialType()
        casTypeList = ArrayList<String>()
        casTypeList!!.add(AppContext.getInstance().getString(R.string.activity_atr3000_cas_material_manager_desc_all_wave)+"("+allCasInfoData.size+")")
        var otherCount=0
        allCasInfoData.forEach {
            if (it.materialType.equals(ValueConstant.OTHER_MATERIAL_TYPE)){
                otherCount++
            }
        }
        casTypeList!!.add(ValueConstant.OTHER_MATERIAL_TYPE+"("+otherCount+")")
        allCasTypeList.forEach {casType:String ->
            var count=0
            allCasInfoData.forEach {
                if (it.materialType.equals(casType)){
                    count++
                }
            }
            casTypeList!!.add(casType+"("+count+")")
        }
        // Each call creates a new adapter over the new label list, so the spinner never shows
        // counts from before a refresh.
        casTypeArrAdapter = ArrayAdapter<String>(this@CasMaterialManagerActivity, R.layout.simple_small_spinner_cur_show_item, casTypeList!!)
       casTypeArrAdapter!!.setDropDownViewResource(R.layout.simple_small_spinner_cur_show_item)
        findViewById<Spinner>(R.id.activity_casmaterial_manager_type_List_spinner).setAdapter(casTypeArrAdapter)
        findViewById<Spinner>(R.id.activity_casmaterial_manager_type_List_spinner).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            // The position indexes casTypeList directly. The all label reloads everything through
            // refreshAllData. Any other label first narrows by type, then resets the standard
            // filter to all, the same way refreshAllData does.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                //按照类型获取当前的数据
                val curSelectedTypeString = casTypeList!![position]
                if ((curSelectedTypeString).indexOf(AppContext.getInstance().getString(R.string.activity_atr3000_cas_material_manager_desc_all_wave)) != -1){
                    refreshAllData()
                    return
                }

                changeDataByCasTypeList(curSelectedTypeString)

                val radioBuuton = findViewById<AppCompatRadioButton>(R.id.activity_casmaterial_manager_cas_all)
                if (radioBuuton.isChecked){
                    changeDataByIsStandardList(ValueConstant.ALL_STANDARD_MATERIAL)
                }else{
                    findViewById<AppCompatRadioButton>(R.id.activity_casmaterial_manager_cas_all).isChecked = true
                }
            }

        })
    }

    //2全部数据
    //1标准数据
    //0非标准数据
    private fun changeDataByIsStandardList(isStandardType:Int){
        LogE("changeDataByIsStandardList curDataByTypeCasInfoData size:"+curDataByTypeCasInfoData.size)
        curDataByIsStandardInfoData.clear()
        if (isStandardType == ValueConstant.ALL_STANDARD_MATERIAL){
            curDataByIsStandardInfoData.addAll(curDataByTypeCasInfoData)
        }else{
            curDataByTypeCasInfoData.forEach {
                if (it.isStandardData == isStandardType){
                    curDataByIsStandardInfoData.add(it)
                }
            }
        }

        initRecyclerViewData(curDataByIsStandardInfoData)
    }
    /**
     * Rebuilds only the type stage. The list on screen changes only when
     * changeDataByIsStandardList follows, as it does in onItemSelected.
     */
    private fun changeDataByCasTypeList(casType:String){
        LogE("changeDataByCasTypeList type:$casType")
        curDataByTypeCasInfoData.clear()
        // The all label is recognised because it contains the all text, the same test
        // onItemSelected uses, so the label still matches with its count suffix.
        if ((casType).indexOf(AppContext.getInstance().getString(R.string.activity_atr3000_cas_material_manager_desc_all_wave)) != -1){
            curDataByTypeCasInfoData.addAll(allCasInfoData)
            return
        }
        allCasInfoData.forEach {
            // An item matches when its materialType is the selected label without its count
            // suffix. For example, type "A" matches the label "A(4)" but not "AB(4)".
            if (casType.substringBeforeLast("(") == it.materialType){
                curDataByTypeCasInfoData.add(it)
            }
        }
    }
    /**
     * 在主线程重建列表数据 完成后刷新适配器
     */
    private fun initRecyclerViewData(datalist: ArrayList<CasMaterialInfo>) {
        LogE("initAllRecyclerViewData :" + datalist.size)
        // The loading dialog is shown on the handler's thread. onPostExecute rebuilds the list on
        // the main thread, where both adapters read it, notifies them and posts the dismissal.
        baseActivityHandler.post {
            showLoading(getString(R.string.desc_wait))
            object : AsyncTask<Boolean, Boolean, Boolean>() {
                override fun doInBackground(vararg params: Boolean?): Boolean {
                    return true
                }

                override fun onPostExecute(result: Boolean?) {
                    super.onPostExecute(result)
                    // datalist is read here, when onPostExecute runs, not when
                    // initRecyclerViewData was called. The beans therefore reflect whatever that
                    // filter list holds at this moment.
                    curRecyclerViewCasMaterialList.clear()
                    datalist.forEach {
                        val atr1600VersionItemBean = CasMaterialManagerItemBean()
                        atr1600VersionItemBean.name = it.name
                        atr1600VersionItemBean.cas = it.cas
                        atr1600VersionItemBean.isStandard = it.isStandardData
                        curRecyclerViewCasMaterialList.add(atr1600VersionItemBean)
                    }
                    // The suggestion adapter is notified too, because initSearchBar gave it the
                    // same bean list.
                    mCustomSearchAdapter!!.notifyDataSetChanged()
                    mCasMaterialManagerItemAdapter!!.loadMoreComplete()
                    mCasMaterialManagerItemAdapter!!.notifyDataSetChanged()
                    disWaitDialog()
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
    private fun initRecyclerView(){


        mCasMaterialManagerItemAdapter = CasMaterialManagerItemAdapter(R.layout.item_activity_cas_material_manager, curRecyclerViewCasMaterialList)
        findViewById<RecyclerView>(R.id.activity_spectrum_manager_recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.activity_spectrum_manager_recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_spectrum_manager_recyclerview).adapter = mCasMaterialManagerItemAdapter
        // The position indexes curRecyclerViewCasMaterialList, which matches the adapter rows
        // because every refill is followed by notifyDataSetChanged. The record's cas value is
        // passed to CasMaterialEditActivity.
        mCasMaterialManagerItemAdapter!!.setOnItemClickListener { adapter, view, position ->
            LogE("onclick name:" +curRecyclerViewCasMaterialList[position].name)
            CasMaterialEditActivity.startSpectrumEditActivity(mActivity,curRecyclerViewCasMaterialList[position].cas)
        }
    }

    private fun initSearchBar(){
        //设置词写的弹窗的最大显示条数
        findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).setMaxSuggestionCount(2)
        val mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mCustomSearchAdapter = CustomSearchAdapter(mInflater)
        findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).hint = ""
        findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).setOnSearchActionListener(object : MaterialSearchBar.OnSearchActionListener{
            override fun onButtonClicked(buttonCode: Int) {
                LogE("buttonCode:$buttonCode")
            }

            // While the search is active, the main content view is removed from layout, leaving
            // the search bar and its suggestions. It returns when the search closes.
            override fun onSearchStateChanged(enabled: Boolean) {
                if (enabled){
                    findViewById<LinearLayout>(R.id.activity_spectrum_manager_content_view).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.activity_spectrum_manager_content_view).visibility = View.VISIBLE
                }
            }

            override fun onSearchConfirmed(text: CharSequence?) {
                LogE("CharSequence:$text")
            }
        })
        findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).setCardViewElevation(10)
        mCustomSearchAdapter?.setSuggestions(curRecyclerViewCasMaterialList)
        findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).setCustomSuggestionAdapter(mCustomSearchAdapter)
        LogE("hashcodeSearchList:" + curRecyclerViewCasMaterialList.size)
        LogE("lastSuggestions:" + findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).lastSuggestions.size)
        findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).addTextChangeListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters on the search bar's full current text, read from the view, rather than
                // on the s argument.
                mCustomSearchAdapter!!.filter.filter(findViewById<MaterialSearchBar>(R.id.activity_spectrum_manager_searchView).text)
            }
        })

        mCustomSearchAdapter!!.setOnItemViewClickListener(object : SuggestionsAdapter.OnItemViewClickListener{
            override fun OnItemClickListener(position: Int, v: View?) {
                // The position refers to the adapter's suggestion list, which the filter may have
                // narrowed, so the bean is read from there and not from
                // curRecyclerViewCasMaterialList. The cast relies on the suggestions being the
                // CasMaterialManagerItemBean items set in this method.
                val bean = mCustomSearchAdapter!!.suggestions[position] as CasMaterialManagerItemBean
                LogE("mCustomSearchAdapter OnItemViewClickListener:$position")
                LogE("mCustomSearchAdapter OnItemViewClickListener:${bean.name}")
                CasMaterialEditActivity.startSpectrumEditActivity(mActivity,bean.cas)

            }

            override fun OnItemDeleteListener(position: Int, v: View?) {

            }

        })
    }
    /**
     * Both dialog helpers post to baseActivityHandler, so show and dismiss calls run in that
     * handler's queue in the order they were posted.
     */
    fun ShowWaitDialog(message:String){
        baseActivityHandler.post {
            showLoading("$message")
        }
    }
    fun disWaitDialog(){
        baseActivityHandler.post {
            dismissLoadDialog()

        }
    }
}
