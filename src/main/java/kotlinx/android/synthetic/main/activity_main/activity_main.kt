// Hand-written stand-in for the view accessors the Kotlin Android Extensions plugin generated
// for layout/activity_main.xml (the plugin does not run on Kotlin 2): one property per view that
// view/MainActivity.kt uses, each a findViewById of the id of the same name.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.customview.FButton

/**
 * Each getter runs findViewById on every read, with no caching. It gives null when the activity's
 * current content view has no view with that id, as before setContentView. The class in angle
 * brackets must match the view in the layout, or the read fails at the cast. The receiver is any
 * Activity, so these names also resolve on other screens, against whatever layout those screens
 * set.
 */
val Activity.include_title_tv_title get() = findViewById<TextView>(R.id.include_title_tv_title)
val Activity.include_title_img_back get() = findViewById<ImageView>(R.id.include_title_img_back)
val Activity.powerNum_rela get() = findViewById<RelativeLayout>(R.id.powerNum_rela)
val Activity.include_title_tv_secend_image get() = findViewById<ImageView>(R.id.include_title_tv_secend_image)
val Activity.powerNum get() = findViewById<TextView>(R.id.powerNum)
/**
 * include_title_tv_title and include_title_back_ll have same-named Activity properties in the
 * activity_show_action_data package. Importing both packages' members into one file makes those
 * names ambiguous.
 */
val Activity.include_title_back_ll get() = findViewById<RelativeLayout>(R.id.include_title_back_ll)
val Activity.include_title_tv_secendtitle get() = findViewById<TextView>(R.id.include_title_tv_secendtitle)
/**
 * This radio button is typed as AppCompatRadioButton, so the view with this id in the layout must
 * be that class or a subclass of it.
 */
val Activity.activity_cas_detect_type_substance get() = findViewById<AppCompatRadioButton>(R.id.activity_cas_detect_type_substance)
val Activity.activity_cas_detect_type_radiogroup get() = findViewById<RadioGroup>(R.id.activity_cas_detect_type_radiogroup)
/**
 * The activity_main_show_detect_end_content_* properties share one prefix but return different
 * types: FrameLayout, LinearLayout, ProgressBar, TextView, EditText, RecyclerView and FButton. A
 * caller gets each view already cast to its class.
 */
val Activity.activity_main_show_detect_end_content_framelayout get() = findViewById<FrameLayout>(R.id.activity_main_show_detect_end_content_framelayout)
val Activity.activity_main_show_detect_end_content_progressbar_ll get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_progressbar_ll)
val Activity.activity_main_show_detect_end_content_progressbar get() = findViewById<ProgressBar>(R.id.activity_main_show_detect_end_content_progressbar)
val Activity.activity_main_show_detect_end_content_progressbar_tv get() = findViewById<TextView>(R.id.activity_main_show_detect_end_content_progressbar_tv)
val Activity.activity_main_show_detect_end_content_show_save_detect_pdf_ll get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_show_save_detect_pdf_ll)
val Activity.activity_main_show_detect_end_content_add_message get() = findViewById<EditText>(R.id.activity_main_show_detect_end_content_add_message)
val Activity.activity_main_show_detect_end_content_add_photo_recycler get() = findViewById<RecyclerView>(R.id.activity_main_show_detect_end_content_add_photo_recycler)
/**
 * The debug_* group is an EditText and an FButton under the change_lsnr name, a second FButton and
 * a TextView. Nothing here sets their visibility, so that comes from the layout or the caller.
 */
val Activity.activity_main_show_detect_end_content_debug_change_lsnr_ed get() = findViewById<EditText>(R.id.activity_main_show_detect_end_content_debug_change_lsnr_ed)
val Activity.activity_main_show_detect_end_content_debug_change_lsnr_bt get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_debug_change_lsnr_bt)
val Activity.activity_main_show_detect_end_content_debug_show_temp_bt get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_debug_show_temp_bt)
val Activity.activity_main_show_detect_end_content_debug_text get() = findViewById<TextView>(R.id.activity_main_show_detect_end_content_debug_text)
val Activity.mian_text get() = findViewById<TextView>(R.id.mian_text)
/**
 * From here on the ids come in pairs: a LinearLayout id, and an FButton id that adds _onclick,
 * e.g. ..._detect_ll_history and ..._detect_ll_history_onclick. Only the _onclick one is typed as
 * FButton.
 */
val Activity.activity_main_show_detect_end_content_detect_ll_history get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_detect_ll_history)
val Activity.activity_main_show_detect_end_content_detect_ll_history_onclick get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_detect_ll_history_onclick)
val Activity.activity_main_show_detect_end_content_detect_ll_build_pdf get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_detect_ll_build_pdf)
val Activity.activity_main_show_detect_end_content_detect_ll_build_pdf_onclick get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_detect_ll_build_pdf_onclick)
val Activity.activity_main_show_detect_end_content_detect_ll_detect_bt get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_detect_ll_detect_bt)
val Activity.activity_main_show_detect_end_content_detect_ll_detect_bt_onclick get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_detect_ll_detect_bt_onclick)
val Activity.activity_main_show_detect_end_content_add_message_end_detect_bt get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_add_message_end_detect_bt)
val Activity.activity_main_show_detect_end_content_add_message_end_detect_bt_onclick get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_add_message_end_detect_bt_onclick)
/**
 * The pattern changes here: the LinearLayout is ..._no_save_report_bt while the FButton that
 * follows is ..._dis_save_report_bt_onclick. Adding _onclick to one name does not give the other.
 */
val Activity.activity_main_show_detect_end_content_add_message_end_no_save_report_bt get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_add_message_end_no_save_report_bt)
val Activity.activity_main_show_detect_end_content_add_message_end_dis_save_report_bt_onclick get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_add_message_end_dis_save_report_bt_onclick)
val Activity.activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt get() = findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt)
val Activity.activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt_onclick get() = findViewById<FButton>(R.id.activity_main_show_detect_end_content_add_message_end_save_pdf_detect_bt_onclick)
