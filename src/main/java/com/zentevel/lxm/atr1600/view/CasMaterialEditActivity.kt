/*
 * Shows one CAS material record so it can be viewed, added or edited. The record's code arrives as
 * an intent extra, and an empty code switches the screen into add mode. onCreateAfter loads the
 * record, builds the views and then applies visibility that depends on mode and user role. Each
 * time the chart fragment resumes, updateCharts posts the spectrum as a sticky EventBus event and
 * upMessage refills the form from the database. updateCharts also keeps the shown spectrum in
 * curData and curKeypointData, which saveMessage writes back with the form fields. Save, delete
 * and export each end by closing the screen.
 */
package com.zentevel.lxm.atr1600.view

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.CasMaterialEditItemAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.PhotoSelectBean
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoColumnsDao
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataHqiDao
import com.zentevel.lxm.atr1600.event.RefreshCasMaterialManagerActivityListDataEvent
import com.zentevel.lxm.atr1600.event.RefreshChartsListFragmentEvent
import com.zentevel.lxm.atr1600.fragment.CharListShowFragment
import com.zentevel.lxm.atr1600.fragment.ShowPhotoDialogFragment
import com.zentevel.lxm.atr1600.utils.GenerateConstantUtils
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.IntegerUtils
import com.zentevel.lxm.atr1600.utils.LogUtils
import com.zentevel.lxm.atr1600.utils.ObjectToJsonStringUtils
import com.zentevel.lxm.atr1600.utils.RegexUtils
import com.zentevel.lxm.atr1600.utils.StringUtils
import com.zentevel.lxm.atr1600.utils.T

import java.io.File
import java.io.FilenameFilter

import org.greenrobot.eventbus.EventBus

/**
 * Keeps no saved-instance state: every field is rebuilt from the intent extra and the database in
 * onCreateAfter and onResume.
 */
class CasMaterialEditActivity : BaseActivity() {
    /**
     * Created in initCharts during onCreateAfter; onResume reads it, so that setup has to have run
     * first.
     */
    lateinit var inventoryDisplayFragment: CharListShowFragment//主界面上半部分光谱显示
    /**
     * Spinner entries: index 0 is OTHER_MATERIAL_TYPE and the types from CasMaterialInfoColumnsDao
     * follow it. Indices match spinner positions, which onItemSelected and upMessage rely on.
     */
    private var data_list: ArrayList<String>? = null//材料类型
    private var arr_adapter: ArrayAdapter<String>? = null//显示记录
    /**
     * Created in onCreateAfter; all posted and delayed UI work in this class goes through it, so
     * it must exist before any button is pressed.
     */
    var mHandler: Handler? = null
    /**
     * True when the intent code is empty. It selects add mode in changeView and turns on the
     * duplicate-CAS check in checkSaveMessage.
     */
    var isAddSpectrum: Boolean = false
    /**
     * Code of the record being shown. It keeps the original value even after the user types a new
     * CAS, so saveMessage finds the old rows by it.
     */
    var curCasCode = ""
    /**
     * Both arrays are set by every updateCharts call and written back by saveMessage. When there
     * is no stored non-standard spectrum, both stay empty.
     */
    var curKeypointData: DoubleArray = doubleArrayOf()//当前的显示需要标记的关键点列表
    var curData: FloatArray = floatArrayOf()//当前的显示的光谱
    var curCasMaterialBean: CasMaterialInfo? = null
    var curCasMaterialEditItemAdapter: CasMaterialEditItemAdapter? = null
    /**
     * Replaced on the main thread by the image scan in changeView; the image button passes
     * whatever list is here at click time.
     */
    var imageList: ArrayList<File> = ArrayList()//光谱数据对应的图片列表
    /**
     * Created on first use in showDetailsDialogFragment and reused for later clicks.
     */
    internal var showPhotoDialog: ShowPhotoDialogFragment? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_spectrum
    }

    /**
     * Order matters: initData must run before initView, which builds the detail list from
     * curCasMaterialBean. changeView runs last because operationEdit(true) needs the controls and
     * adapter that initView creates.
     */
    override fun onCreateAfter(savedInstanceState: Bundle?) {
        mHandler = Handler()
        val intent = intent
        curCasCode = intent!!.getStringExtra("EXTRAS_PUT_HASHCODE")
        LogE("curCasCode:$curCasCode")
        // An empty code means a new record is being added instead of an existing one edited.
        isAddSpectrum = TextUtils.isEmpty(curCasCode)

        initData(curCasCode)
        initView()

        changeView()
    }

    private fun initData(cas: String) {
        // Looks up by the code even in add mode, where that code is empty.
        curCasMaterialBean = CasMaterialInfoDao.getCasMaterialInfoByCas(cas)
    }

    override fun onResume() {
        super.onResume()
        // The refresh is tied to the chart fragment's ON_RESUME rather than this activity's. The
        // sticky chart event and the form refill therefore happen once that fragment resumes,
        // including after returning from AddCasMaterialActivity.
        inventoryDisplayFragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {
                updateCharts(curCasCode)
                upMessage(curCasCode)
            }
        })

        // Posted 100 ms later instead of called at once, so the scroll to the top runs after the
        // current resume work.
        mHandler!!.postDelayed({ findViewById<ScrollView>(R.id.activity_edit_spectrum_detect_edit_scrollview).fullScroll(ScrollView.FOCUS_UP) }, 100)
    }

    /**
     * 设置界面显示
     */
    private fun changeView() {
        // The debug panel holds the key point dump that upMessage writes when debugging is on.
        if (AppContext.isDebug) {
            findViewById<LinearLayout>(R.id.activity_edit_spectrum_detect_edit_ll_debug_ll).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.activity_edit_spectrum_detect_edit_ll_debug_ll).visibility = View.GONE
        }

        //根据用户权限显示相关组件
        val curUserBean = AppContext.curUserBean
        // Only users at or above ADMIN_ROLE see the secondary title that opens
        // AddCasMaterialActivity; add mode hides it again just below, whatever the role.
        val visibilityView = if (curUserBean.role >= ValueConstant.ADMIN_ROLE) View.VISIBLE else View.GONE
        //变更界面
        findViewById<TextView>(R.id.include_title_tv_secendtitle).visibility = visibilityView
        // In add mode, save and detect become visible and every field is made editable. In edit
        // mode they keep the GONE set by initView.
        if (isAddSpectrum) {
            //将界面变成“追加”：
            findViewById<TextView>(R.id.include_title_tv_secendtitle).visibility = View.GONE
            findViewById<FButton>(R.id.spectrum_edit_activity_change_save).visibility = View.VISIBLE
            findViewById<FButton>(R.id.activity_edit_spectrum_detect_button).visibility = View.VISIBLE
            operationEdit(true)
        }
        if (!isAddSpectrum) {
            // Delete and export are made visible only for a record that is not standard data, and
            // only to users at SUPPORT_ADMIN_ROLE or above. A missing record shows neither.
            if (curCasMaterialBean != null && curCasMaterialBean!!.isStandardData == ValueConstant.NO_STANDARD_MATERIAL) {
                if (curUserBean.role >= ValueConstant.SUPPORT_ADMIN_ROLE) {
                    findViewById<FButton>(R.id.spectrum_edit_activity_delete).visibility = View.VISIBLE
                    findViewById<FButton>(R.id.spectrum_edit_activity_export).visibility = View.VISIBLE
                }
            }
        }
        //显示图片按钮组件
        object : AsyncTask<Void, Void, ArrayList<File>>() {

            /**
             * Runs off the main thread. It returns an empty list when the folder is missing or
             * empty, or when listing throws, so onPostExecute then hides the button.
             */
            override fun doInBackground(vararg params: Void): ArrayList<File> {
                val findImageList = ArrayList<File>()
                try {
                    val file = File(FilePathConstant.INPUT_DATABASE_IMAGE_PATH)
                    if (!file.exists() || file.list().size <= 0) {
                        LogE("找到不到文件夹或者文件夹为空：" + FilePathConstant.INPUT_DATABASE_IMAGE_PATH)
                        return findImageList
                    }
                    val files = file.listFiles(object : FilenameFilter {
                        override fun accept(dir: File?, name: String?): Boolean {
                            val casStr = "" + curCasCode
                            // Matches the code as given or with dashes turned into underscores, in
                            // either case followed by an underscore. For code 12-34-5, both
                            // 12-34-5_a.jpg and 12_34_5_a.jpg pass.
                            val casStrNew = casStr.replace("-", "_")
                            return if (name != null && (name.contains(curCasCode + "_") || name.contains(casStrNew + "_"))) {
                                LogE("file name:$name")
                                true
                            } else
                                false
                        }
                    })
                    if (files.size > 0) {
                        for (file1 in files) {
                            findImageList.add(file1)
                        }
                        return findImageList
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return findImageList
            }

            /**
             * Runs on the main thread, so it may touch views and replace imageList.
             */
            override fun onPostExecute(findImageList: ArrayList<File>?) {
                super.onPostExecute(findImageList)
                if (findImageList != null && findImageList.size > 0) {
                    findViewById<ImageButton>(R.id.activity_edit_spectrum_charts_framelayout_image_bt).visibility = View.VISIBLE
                    imageList = findImageList
                } else {
                    findViewById<ImageButton>(R.id.activity_edit_spectrum_charts_framelayout_image_bt).visibility = View.GONE
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Copies each file's name and absolute path into a PhotoSelectBean, keeping list order, and
     * shows the shared dialog with them.
     */
    internal fun showDetailsDialogFragment(list: List<File>) {
        LogE("showDetailsDialogFragment")
        if (showPhotoDialog == null)
            showPhotoDialog = ShowPhotoDialogFragment.newInstance()
        val photolist = ArrayList<PhotoSelectBean>()
        for (file in list) {
            val photoSelectBean = PhotoSelectBean()
            photoSelectBean.fileName = file.name
            photoSelectBean.absolutePath = file.absolutePath
            photolist.add(photoSelectBean)
        }
        if (showPhotoDialog != null) {
            val fm = supportFragmentManager
            showPhotoDialog!!.showDialog(fm, "TAG", photolist)
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Sets every mode-dependent control to its edit-mode default; changeView later switches
        // them for add mode and user role.
        findViewById<TextView>(R.id.include_title_tv_title).text = getString(R.string.spectrum_edit_activity_desc_title)
        findViewById<TextView>(R.id.include_title_tv_secendtitle).visibility = View.GONE
        findViewById<FButton>(R.id.activity_edit_spectrum_detect_button).visibility = View.GONE
        findViewById<FButton>(R.id.spectrum_edit_activity_change_save).visibility = View.GONE
        findViewById<LinearLayout>(R.id.spectrum_edit_activity_set_cn_ll).visibility = View.VISIBLE
        AppContext.isIsZh()
        findViewById<RelativeLayout>(R.id.include_title_back_ll).setOnClickListener { finish() }
        findViewById<TextView>(R.id.include_title_tv_secendtitle).text = getString(R.string.spectrum_edit_activity_desc_edit_material)
        // Standard records are refused with a message. Otherwise the code, which is empty in add
        // mode, is handed to AddCasMaterialActivity, and the form is refreshed when the chart
        // fragment resumes on return.
        findViewById<TextView>(R.id.include_title_tv_secendtitle).setOnClickListener {
            if (!StringUtils.isEmpty(curCasCode)) {
                val casMaterialInfoByCas = CasMaterialInfoDao.getCasMaterialInfoByCas(curCasCode)
                if (casMaterialInfoByCas.isStandardData == ValueConstant.STANDARD_MATERIAL) {
                    showUserMessage(getString(R.string.desc_no_edit_standard_cas))
                    return@setOnClickListener
                }
            }
            val intent = Intent(this@CasMaterialEditActivity, AddCasMaterialActivity::class.java)
            intent.putExtra("EXTRAS_PUT_CAS_DATA", curCasCode)
            startActivity(intent)
        }
        //初始化图表
        initCharts()

        // Runs before the detail adapter below is created. At this point only the two text fields
        // and the spinner get locked, and operationEdit catches the failure on the null adapter.
        operationEdit(false)
        findViewById<FButton>(R.id.activity_edit_spectrum_detect_button).setOnClickListener { }
        // A failed check shows both the specific message from checkSaveMessage and a generic
        // toast. On success the rows are written at once; the 500 ms wait only delays closing the
        // screen behind a loading dialog.
        findViewById<FButton>(R.id.spectrum_edit_activity_change_save).setOnClickListener {
            if (!checkSaveMessage(curCasCode)) {
                T.showShort(mContext, getString(R.string.desc_save_cas_manager_err))
                return@setOnClickListener
            }
            saveMessage(curCasCode)
            showUserMessage(getString(R.string.desc_save_cas_manager_success))
            showLoading("" + getString(R.string.desc_wait))
            mHandler!!.postDelayed({
                disWaitDialog()
                finish()
            }, 500)
        }
        findViewById<FButton>(R.id.spectrum_edit_activity_delete).setOnClickListener {
            // The positive button calls deleteNoStandardDataCasMaterialInfo and
            // CasMaterialWaveDataHqiDao.deleteData with curCasCode. After 500 ms it posts the
            // event that makes the manager list reload, then closes the screen.
            MaterialDialog.Builder(this)
                .title(getString(R.string.desc_prompt))
                .content(getString(R.string.CasMaterialEditActivity_desc_query_detel_cas))
                .negativeText(getString(R.string.desc_cancel))
                .onNegative { dialog, which -> { dialog.dismiss() } }
                .positiveText(getString(R.string.desc_sure))
                .onPositive { dialog, which ->
                    val deleteNoStandardDataCasMaterialInfo = CasMaterialInfoDao.deleteNoStandardDataCasMaterialInfo(curCasCode)
                    CasMaterialWaveDataHqiDao.deleteData(curCasCode)
                    LogE("curCasCode: $curCasCode    删除结果：$deleteNoStandardDataCasMaterialInfo")

                    showLoading("" + getString(R.string.desc_wait))
                    mHandler!!.postDelayed({
                        disWaitDialog()
                        EventBus.getDefault().post(RefreshCasMaterialManagerActivityListDataEvent())
                        finish()
                    }, 500)
                }.show()
        }
        findViewById<FButton>(R.id.spectrum_edit_activity_export).setOnClickListener(View.OnClickListener {
            // The record's name prefills the file name dialog. An empty name, or one that
            // RegexUtils.isValidFileName rejects, only shows a toast and starts no export.
            var casMaterialInfoByCas = CasMaterialInfoDao.getCasMaterialInfoByCas(curCasCode)
            val defaultFileName = casMaterialInfoByCas.name
            LogE("defaultFileName:$defaultFileName")
            MaterialDialog.Builder(this)
                .title(getString(R.string.report_activity_desc_edit_material_desc_title_set_txtname))
                .input("", defaultFileName) { dialog, input ->
                    if (input!!.length <= 0) {
                        T.showShort(mContext, getString(R.string.report_activity_desc_edit_material_desc_save_pdf_err_no_name))
                        return@input
                    } else if (!RegexUtils.isValidFileName(input.toString())) {
                        T.showShort(mContext, getString(R.string.report_activity_desc_edit_material_desc_save_pdf_err_name_err))
                        return@input
                    } else {
                        showLoading(getString(R.string.desc_wait))
                        object : AsyncTask<Void, Void, String>() {
                            // Builds the export text off the main thread from the chosen name and
                            // curCasCode; its string form is what the result dialog shows.
                            override fun doInBackground(vararg voids: Void?): String {
                                val filePath = FilePathConstant.TXTDATA_PATH + input.toString()
                                val buildExportTxtStringDataByCas = GenerateConstantUtils.buildExportTxtStringDataByCas(input.toString(), curCasCode)
                                return buildExportTxtStringDataByCas.toString()
                            }

                            override fun onPostExecute(retStringBuffer: String?) {
                                super.onPostExecute(retStringBuffer)
                                dismissLoadDialog()
                                LogE("retStringBuffer:$retStringBuffer")
                                // Closing this result dialog, however it is dismissed, also
                                // finishes the activity.
                                MaterialDialog.Builder(this@CasMaterialEditActivity)
                                    .content(retStringBuffer.toString())
                                    .dismissListener { finish() }
                                    .show()
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                }.show()
        })

        // First fill of the detail list, from the record loaded in initData. upMessage replaces
        // this adapter with a fresh one on each fragment resume.
        val casMaterialEditItemList = GenerateConstantUtils.buildCasMaterialEditShowDetailsItemBeanList(curCasMaterialBean)
        curCasMaterialEditItemAdapter = CasMaterialEditItemAdapter(R.layout.activity_edit_spectrum_recyclerview_edit_item, casMaterialEditItemList)

        findViewById<RecyclerView>(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview).adapter = curCasMaterialEditItemAdapter

        // Index 0 is always OTHER_MATERIAL_TYPE. If reading the types throws, the spinner still
        // offers that single entry.
        data_list = ArrayList()
        data_list!!.add("" + ValueConstant.OTHER_MATERIAL_TYPE)
        try {
            data_list!!.addAll(CasMaterialInfoColumnsDao.getAllMaterialType())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        arr_adapter = ArrayAdapter(this, R.layout.simple_circular_spinner_cur_show_item, data_list!!)
        arr_adapter!!.setDropDownViewResource(R.layout.simple_spinder_dropdown_list_item)
        // Starts from the first entry; a listener call or upMessage's setSelection moves it later.
        if (data_list != null && data_list!!.size > 0) {
            materialType = data_list!![0]
        }
        findViewById<AppCompatSpinner>(R.id.spectrum_edit_activity_desc_edit_material_type_spinner).adapter = arr_adapter
        findViewById<AppCompatSpinner>(R.id.spectrum_edit_activity_desc_edit_material_type_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The position indexes data_list directly, which holds because arr_adapter was built
            // over that same list.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                LogE("选着了：" + data_list!![position])
                materialType = data_list!![position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Passes imageList as it is at click time, so a scan that finishes later is picked up on
        // the next click.
        findViewById<ImageButton>(R.id.activity_edit_spectrum_charts_framelayout_image_bt).setOnClickListener { showDetailsDialogFragment(imageList) }
    }

    /**
     * Follows the spinner choice through onItemSelected; saveMessage reads the spinner's selected
     * item directly instead.
     */
    var materialType: String? = null

    /**
     * 检验是否可以追加
     * 返回false则不可以追加
     *
     * @param cas
     * @return
     */
    fun checkSaveMessage(cas: String): Boolean {
        //材料名称
        val materialName = findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_namecn_edit).text.toString()
        // Checks run in order and stop at the first failure, each showing its own message: name
        // first, then CAS, then uniqueness in add mode.
        if (TextUtils.isEmpty(materialName)) {
            showUserMessage(getString(R.string.desc_err_cas_name_err))
            return false
        }
        //cas
        val inputCas = findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_cas_edit).text.toString()
        if (TextUtils.isEmpty(inputCas)) {
            showUserMessage(getString(R.string.desc_err_no_cas_err))
            return false
        }
        if (isAddSpectrum) {
            //方式新增数据时候，检验是否存在重复的CAS
            //cas是否重复
            val casMaterialInfoByCas = CasMaterialInfoDao.getCasMaterialInfoByCas(inputCas)
            // Only in add mode. A looked-up record whose cas is empty counts as no match, so the
            // typed code is accepted.
            if (!TextUtils.isEmpty(casMaterialInfoByCas.cas)) {
                showUserMessage(getString(R.string.desc_err_the_same_cas_err))
                return false
            }
        }
        return true
    }

    /**
     * 保存需要保存的数据
     *
     * @param cas
     */
    fun saveMessage(cas: String) {
        // Loads by the original code, not the typed one, so the object that receives the new CAS
        // is the one read under the old code.
        val casMaterialInfoByCas = CasMaterialInfoDao.getCasMaterialInfoByCas(cas)
        //材料名称
        val name = findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_namecn_edit).text.toString()
        casMaterialInfoByCas.name = name
        //cas
        val inputCas = findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_cas_edit).text.toString()
        casMaterialInfoByCas.cas = inputCas
        //添加类型
        val materialType = findViewById<AppCompatSpinner>(R.id.spectrum_edit_activity_desc_edit_material_type_spinner).selectedItem.toString()
        casMaterialInfoByCas.materialType = materialType

        /**
         * 保存其它信息
         */
        val specificInfoEsceptMap = LinkedHashMap<String, String>()
        // Each adapter item becomes one entry, keyed by the column name that
        // CasMaterialInfoColumnsDao maps from the loaded record's material type and the item's
        // title. If two titles map to the same column, the later content is kept at the first
        // one's position.
        val list = curCasMaterialEditItemAdapter!!.data
        for (i in list.indices) {
            val materialType1 = curCasMaterialBean!!.materialType
            val title = curCasMaterialEditItemAdapter!!.data[i].title
            val specificColumnsName = CasMaterialInfoColumnsDao.getSpecificColumnsName(materialType1, title)
            specificInfoEsceptMap[specificColumnsName] = curCasMaterialEditItemAdapter!!.data[i].content
        }
        val specificInfoEsceptJsonStr = JSON.toJSON(specificInfoEsceptMap).toString()//取得json数据
        casMaterialInfoByCas.specificInfo = StringUtils.jsonSpecialStringTransformation(specificInfoEsceptJsonStr)

        LogE("保存的内容：" + casMaterialInfoByCas.toString())
        val saveHashCodeBean = CasMaterialInfoDao.saveHashCodeBean(casMaterialInfoByCas)
        LogE("saveHashCodeBean:$saveHashCodeBean")

        // The wave row is also read by the original code. It gets the typed CAS and name plus the
        // spectrum and key points last stored by updateCharts, serialised to JSON.
        val customSpectrumBeanDaoByCas = CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas(cas)
        customSpectrumBeanDaoByCas.cas = findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_cas_edit).text.toString()
        customSpectrumBeanDaoByCas.namecn = findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_namecn_edit).text.toString()
        customSpectrumBeanDaoByCas.data = (ObjectToJsonStringUtils.floatArrayToJson(this.curData))
        customSpectrumBeanDaoByCas.keyPointJson = (ObjectToJsonStringUtils.doubleArrayToJson(this.curKeypointData))

        CasMaterialWaveDataDao.save(customSpectrumBeanDaoByCas)
    }

    /**
     * 初始化图表
     */
    private fun initCharts() {
        // Must run before onResume, which attaches the lifecycle observer to this fragment.
        inventoryDisplayFragment = CharListShowFragment.newInstance()
        val trans = supportFragmentManager.beginTransaction()
        trans.replace(R.id.activity_edit_spectrum_charts_framelayout, inventoryDisplayFragment).commit()
    }

    /**
     * 更新显示内容
     *
     * @param hashCode
     */
    @SuppressLint("UseSparseArrays")
    fun updateCharts(hashCode: String) {
        // Passing null arrays makes the other overload fall back to what is stored for the code.
        updateCharts(hashCode, null, null)
    }

    fun updateCharts(hashCode: String, detectionData: FloatArray?, scanKeypoints: DoubleArray?) {
        val cusSpe = CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas(hashCode)
        var storedData = floatArrayOf()
        var storedKeypoints: DoubleArray = doubleArrayOf()
        // Stored arrays are read only for an existing non-standard row. A standard or missing row
        // leaves both empty, so, for example, a standard record shows an empty spectrum unless
        // arrays are passed in.
        if (cusSpe == null || cusSpe.isStandardData != ValueConstant.NO_STANDARD_MATERIAL) {
            LogE("数据为空")
        } else {
            storedData = GsonUtils.parserJsonArrayToFloat(cusSpe.data)
            storedKeypoints = GsonUtils.parserJsonArrayToDouble(cusSpe.keyPointJson)
            LogE("hashCode :" + hashCode)
            LogE("detectionData :" + storedData.size)
            LogE("scanKeypoints :" + storedKeypoints.size)
            LogE("scanKeypoints :" + GsonUtils.toJson(storedKeypoints))
        }
        // Passed arrays take priority over stored ones. Either way, the result becomes curData and
        // curKeypointData, which saveMessage writes back.
        var sendDetectionData = detectionData ?: storedData
        var sendScanKeypoints = scanKeypoints ?: storedKeypoints
        this.curData = sendDetectionData
        this.curKeypointData = sendScanKeypoints

        val sendHashCode = LinkedHashMap<String, Float>()
        sendHashCode[hashCode] = 1f

        val FREQUENCY_MAX = 3600
        val FREQUENCY_MIN = 300
        val FREQUENCY_RANGE = FREQUENCY_MAX - FREQUENCY_MIN

        //无机库范围不同
        val deviceType = AppContext.deviceType
        val inorganicXAxisValueList: DoubleArray
        // The x axis holds one point per integer from the minimum up to, but not including, the
        // maximum. deviceType 2 gives 2100 values, 300 to 2399; any other type gives 3300 values,
        // 300 to 3599.
        if (deviceType == 2) {
            val INOR_FREQUENCY_MIN = 300
            val INOR_FREQUENCY_MAX = 2400
            val INOR_FREQUENCY_RANGE = INOR_FREQUENCY_MAX - INOR_FREQUENCY_MIN
            val inorGannicValue = DoubleArray(INOR_FREQUENCY_RANGE)
            var i = 0
            var j = INOR_FREQUENCY_MIN
            while (j < INOR_FREQUENCY_MAX) {
                inorGannicValue[i] = j.toDouble()
                j++
                i++
            }
            inorganicXAxisValueList = inorGannicValue
        } else {
            val INOR_FREQUENCY_RANGE = FREQUENCY_RANGE
            val inorGannicValue = DoubleArray(INOR_FREQUENCY_RANGE)
            var i = 0
            var j = FREQUENCY_MIN
            while (j < FREQUENCY_MAX) {
                inorGannicValue[i] = j.toDouble()
                j++
                i++
            }
            inorganicXAxisValueList = inorGannicValue
        }


        // Posted sticky, so the chart fragment gets the latest spectrum even if it subscribes
        // after the post; a newer post replaces the older one for this event type.
        val chartsEvent = RefreshChartsListFragmentEvent(sendDetectionData, IntegerUtils.arrayToList(sendScanKeypoints), inorganicXAxisValueList)
        EventBus.getDefault().postSticky(chartsEvent)
    }

    /**
     * 更新显示数据
     *
     * @param tag
     */
    private fun upMessage(tag: String) {
        // Fills the form from the database, not from what the user typed, so unsaved edits are
        // overwritten each time the chart fragment resumes.
        val casMaterialInfoByCas = CasMaterialInfoDao.getCasMaterialInfoByCas(tag)
        if (AppContext.isDebug) {
            LogUtils.LogE(TAG, "upMessage:" + casMaterialInfoByCas.name + ": " + GsonUtils.toJson(CasMaterialWaveDataDao.getKeyPointValueByCas(tag)))
            findViewById<TextView>(R.id.activity_edit_spectrum_detect_edit_ll_debug_text).text = "" + GsonUtils.toJson(CasMaterialWaveDataDao.getKeyPointValueByCas(tag))
        }

        // Adding to an empty string turns a null name or cas into the text "null" instead of
        // throwing.
        findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_namecn_edit).setText("" + casMaterialInfoByCas.name)
        findViewById<EditText>(R.id.spectrum_edit_activity_desc_edit_material_cas_edit).setText("" + casMaterialInfoByCas.cas)

        // Built from the record just re-read by tag, so changes saved on the edit screen show.
        val casMaterialEditItemList = GenerateConstantUtils.buildCasMaterialEditShowDetailsItemBeanList(casMaterialInfoByCas)
        curCasMaterialEditItemAdapter = CasMaterialEditItemAdapter(R.layout.activity_edit_spectrum_recyclerview_edit_item, casMaterialEditItemList)

        findViewById<RecyclerView>(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.spectrum_edit_activity_desc_edit_material_cas_recyclerview).adapter = curCasMaterialEditItemAdapter

        if (data_list != null && data_list!!.size > 0) {
            // A type not in the list gives -1, which falls back to index 0, the
            // OTHER_MATERIAL_TYPE entry. A type at index 3 selects 3.
            var selection = data_list!!.indexOf(casMaterialInfoByCas.materialType)
            selection = if (selection > 0) selection else 0
            findViewById<AppCompatSpinner>(R.id.spectrum_edit_activity_desc_edit_material_type_spinner).setSelection(selection)
        }
    }

    /**
     * 改变所有可编辑内容
     *
     * @param canEdit
     */
    fun operationEdit(canEdit: Boolean) {
        // Changes both text fields, the spinner and each detail item's enable flag, then redraws
        // the list. If the adapter is null, the exception is caught after the text fields and
        // spinner have already been set.
        setEditTextModule(findViewById(R.id.spectrum_edit_activity_desc_edit_material_namecn_edit), canEdit)
        setEditTextModule(findViewById(R.id.spectrum_edit_activity_desc_edit_material_cas_edit), canEdit)
        findViewById<AppCompatSpinner>(R.id.spectrum_edit_activity_desc_edit_material_type_spinner).isEnabled = canEdit
        try {
            val curAdater_list = curCasMaterialEditItemAdapter!!.data
            for (i in curAdater_list.indices) {
                val casMaterialEditShowDetailsItemBean = curCasMaterialEditItemAdapter!!.data[i]
                casMaterialEditShowDetailsItemBean.setEnable(canEdit)
            }
            curCasMaterialEditItemAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 设置EditText是否为可编辑
     *
     * @param edit
     * @param canEdit
     */
    fun setEditTextModule(edit: EditText, canEdit: Boolean) {
        // Stops typing by removing focus and the cursor while leaving the view enabled.
        edit.isCursorVisible = canEdit
        edit.isFocusable = canEdit
        edit.isFocusableInTouchMode = canEdit
    }

    /**
     * Posts through mHandler, so the dialog change is queued behind work already waiting on its
     * thread rather than run immediately.
     */
    fun ShowWaitDialog(message: String) {
        mHandler!!.post { showLoading("" + message) }
    }

    fun disWaitDialog() {
        mHandler!!.post { dismissLoadDialog() }
    }

    companion object {

        /**
         * 主界面打开光谱编辑界面
         *
         * @param activity
         * @param cas
         */
        fun startSpectrumEditActivity(activity: Activity, cas: String) {
            // Puts cas under the same extra key that onCreateAfter reads; an empty cas opens the
            // screen in add mode.
            val intent = Intent(activity, CasMaterialEditActivity::class.java)
            intent.putExtra("EXTRAS_PUT_HASHCODE", cas)
            activity.startActivity(intent)
        }
    }
}
