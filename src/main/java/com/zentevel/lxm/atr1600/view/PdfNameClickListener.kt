/*
 * Lets the user name and save the report PDF. A click opens a dialog prefilled with a name built
 * from the record's insert time and operator, and checks the typed name before building the PDF on
 * AsyncTask's thread pool. The background step stores the other-message text in the record and
 * passes the record, its text form and the photo list to ReportActivity.savePdf along with a
 * StringBuffer that collects the result text. It then asks MtpUtils to rescan the PDF folder. Back
 * on the main thread, the loading dialog closes and the result text is shown, and closing that
 * dialog finishes the activity.
 */
package com.zentevel.lxm.atr1600.view

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.view.View
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.constants.FilePathConstant
import com.zentevel.lxm.atr1600.utils.DateTimeUtil
import com.zentevel.lxm.atr1600.utils.MtpUtils
import com.zentevel.lxm.atr1600.utils.RegexUtils
import com.zentevel.lxm.atr1600.utils.T

class PdfNameClickListener(private val activity: ReportActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // mDetectionRecordBean must already be set, because a null bean throws here before any
        // dialog opens.
        val defaultFileName =
                DateTimeUtil.getNowTimeToPhotoFile(activity.mDetectionRecordBean!!.insertTimeLong) + "_" + activity.mDetectionRecordBean!!.operator
        activity.LogE("defaultFileName:$defaultFileName")
        MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.report_activity_desc_edit_material_desc_title_set_pdfname))
                .input("", defaultFileName) {
                    // An empty or invalid name only shows a toast and returns, so no loading
                    // dialog or PDF task starts for it.
                    dialog, input ->
                    if (input.length <= 0) {
                        T.showShort(activity.mContext, activity.getString(R.string.report_activity_desc_edit_material_desc_save_pdf_err_no_name))
                        return@input
                    }
                    if (!RegexUtils.isValidFileName(input.toString())) {//验证文件名是否合法
                        T.showShort(activity.mContext, activity.getString(R.string.report_activity_desc_edit_material_desc_save_pdf_err_name_err))
                        return@input
                    }
                    // The loading dialog shown here is dismissed only in onPostExecute, once the
                    // save has run.
                    activity.showLoading(activity.getString(R.string.desc_wait))
                    //   AsyncTask.THREAD_POOL_EXECUTOR   执行pdf生成
                    @SuppressLint("StaticFieldLeak")
                    object : AsyncTask<Void, Void, String>() {
                        override fun doInBackground(vararg voids: Void): String {

                            // The typed name becomes the base name under PDF_PATH, so input
                            // report1 gives PDF_PATH + report1.pdf.
                            val pdfName = FilePathConstant.PDF_PATH + input.toString() + ".pdf"
                            // savePdf writes its result message into this buffer, and the buffer's
                            // text is what onPostExecute displays.
                            val retStringBuffer = StringBuffer()
                            // This runs before savePdf because the same record object is passed in
                            // and its msg ends up in the PDF data.
                            activity.mDetectionRecordBean!!.msg = "" + activity.findViewById<EditText>(R.id.activity_report_other_message).text.toString()
                            ReportActivity.savePdf(pdfName,//输出路径
                                    activity.mDetectionRecordBean!!,
                                    activity.mDetectionRecordBean!!.toStringInfor(),
                                    activity.mReportActivityPhotoBeanList, retStringBuffer)
                            //保存完更新文件夹
                            MtpUtils.scanFileAsync(AppContext.getInstance(), "" + FilePathConstant.PDF_PATH)
                            return retStringBuffer.toString()
                        }

                        //        保存完文件后
                        override fun onPostExecute(s: String?) {
                            super.onPostExecute(s)
                            activity.dismissLoadDialog()
                            activity.LogE("retStringBuffer:$s")
                            // The result dialog is shown whatever the buffer holds, and any
                            // dismissal of it finishes the activity.
                            MaterialDialog.Builder(activity)
                                    .content(s.toString())
                                    .dismissListener { dialog ->
                                        activity.finish()
                                    }
                                    .show()
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
                .show()


    }
}
