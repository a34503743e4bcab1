package com.zentevel.lxm.atr1600.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfWriter
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.adapter.ReportActivityShowSelectPhotoAdapter
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.base.BaseActivity
import com.zentevel.lxm.atr1600.bean.ReportActivityPhotoBean
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.customview.FButton
import com.zentevel.lxm.atr1600.event.ReportEvent
import com.zentevel.lxm.atr1600.utils.DateTimeUtil
import com.zentevel.lxm.atr1600.utils.GsonUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.io.FileOutputStream

/**
 * 检测报告界面
 * Shows the record's note and photos and saves them with the record's information as a PDF
 * (PdfNameClickListener). The record comes as a sticky DetectionRecordBean (main screen) or a
 * sticky ReportEvent (history detail).
 */
class ReportActivity : BaseActivity() {

    var mDetectionRecordBean: DetectionRecordBean? = null
    /**
     * The chart snapshot saved for the record, then the photos picked for it; only files that
     * exist.
     */
    var mReportActivityPhotoBeanList: MutableList<ReportActivityPhotoBean> = ArrayList()
    internal var mReportActivityShowSelectPhotoAdapter: ReportActivityShowSelectPhotoAdapter? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_report
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        initView()
        // The sticky record is delivered during register, so the views must exist first.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        val mTV_title = findViewById<TextView>(R.id.include_title_tv_title)
        mTV_title.text = getString(R.string.label_build_report)
        findViewById<TextView>(R.id.include_title_tv_secendtitle).visibility = View.GONE

        val mbackLl = findViewById<RelativeLayout>(R.id.include_title_back_ll)
        mbackLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        mReportActivityShowSelectPhotoAdapter = ReportActivityShowSelectPhotoAdapter(R.layout.activity_report_show_select_photo_list_item, mReportActivityPhotoBeanList)
        findViewById<RecyclerView>(R.id.activity_report_show_select_photo_recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_report_show_select_photo_recyclerview).adapter = mReportActivityShowSelectPhotoAdapter

        //保存PDF
        findViewById<FButton>(R.id.activity_report_save_pdf_bt).setOnClickListener(PdfNameClickListener(this))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveDetectionRecordBeanEvent(detectionRecordBean: DetectionRecordBean) {
        updateReport(detectionRecordBean)
    }

    /**
     * Removed once taken, so a later report from the main screen does not get this record.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveReportEvent(reportEvent: ReportEvent) {
        EventBus.getDefault().removeStickyEvent(reportEvent)
        updateReport(reportEvent.detectionRecordBean)
    }

    private fun updateReport(detectionRecordBean: DetectionRecordBean?) {
        if (detectionRecordBean == null) return
        mDetectionRecordBean = detectionRecordBean
        LogE("updateReport:" + detectionRecordBean.toString())
        findViewById<EditText>(R.id.activity_report_other_message).setText(detectionRecordBean.msg)

        // Both callers save the chart snapshot under this name just before opening this screen.
        val photoPathList = ArrayList<String>()
        photoPathList.add(FilePathConstant.IMAGE_WAVE_PATH + DateTimeUtil.getNowTimeToPhotoFile(detectionRecordBean.insertTimeLong) + ".jpeg")
        photoPathList.addAll(GsonUtils.getStringArray(detectionRecordBean.photoPathListJson))
        mReportActivityPhotoBeanList.clear()
        for (path in photoPathList) {
            if (File(path).exists()) {
                val reportActivityPhotoBean = ReportActivityPhotoBean()
                reportActivityPhotoBean.photoPath = path
                mReportActivityPhotoBeanList.add(reportActivityPhotoBean)
            }
        }
        mReportActivityShowSelectPhotoAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Writes the PDF: the record's name and information, the note (bean.msg), then each photo scaled to
         * the page. The outcome text (success with the path, or the error) is appended to result.
         * Runs off the main thread.
         */
        @JvmStatic
        fun savePdf(pdfPath: String, bean: DetectionRecordBean, info: String, photoList: List<ReportActivityPhotoBean>, result: StringBuffer) {
            val document = Document(PageSize.A4)
            try {
                File(pdfPath).parentFile?.mkdirs()
                PdfWriter.getInstance(document, FileOutputStream(pdfPath))
                document.open()
                // Chinese text needs a CJK font: STSong-Light with its CMap comes from itext-asian.
                val font = Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12f)
                document.add(Paragraph(bean.name, font))
                document.add(Paragraph(info, font))
                document.add(Paragraph(AppContext.getInstance().getString(R.string.GenerateConstantUtils_desc_other_message), font))
                document.add(Paragraph("" + bean.msg, font))
                val width = document.pageSize.width - document.leftMargin() - document.rightMargin()
                val height = document.pageSize.height - document.topMargin() - document.bottomMargin()
                for (photo in photoList) {
                    val image = Image.getInstance(photo.photoPath)
                    image.scaleToFit(width, height)
                    document.add(image)
                }
                document.close()
                result.append(AppContext.getInstance().getString(R.string.desc_success)).append("\n").append(pdfPath)
            } catch (e: Exception) {
                e.printStackTrace()
                result.append(AppContext.getInstance().getString(R.string.desc_err)).append("\n").append(e.message)
                if (document.isOpen) {
                    try {
                        document.close()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        }
    }
}
