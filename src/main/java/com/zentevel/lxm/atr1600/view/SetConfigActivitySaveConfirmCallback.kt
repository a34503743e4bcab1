/*
 * Checks the settings fields in a fixed order when the save dialog's positive button is pressed,
 * and calls saveSetConfigData only if every field passes. Each field is read from its EditText,
 * parsed with toInt and checked against its range. A parse failure or a missing view is caught and
 * handled the same way as an out-of-range value. The first failing field shows its message and
 * breaks out of the loop, so later fields are left unchecked and nothing is saved.
 */
package com.zentevel.lxm.atr1600.view

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.constants.ValueConstant
import android.widget.EditText

internal class SetConfigActivitySaveConfirmCallback(private val listener: SetConfigActivitySaveClickListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        var check = true
        // count starts at 1 and the condition is count <= 1, so the body runs at most once. The
        // loop is there so that break can skip the remaining checks, and count++ at the end makes
        // the condition false.
        var count = 1
        // 任一项校验失败即停止后续校验
        while (count <= 1 && check) {
            try {
                // If the view is missing, the non-null cast throws and the catch below reports it
                // with the field's message.
                val hqiThresholdEd = listener.activity.findViewById(R.id.activity_system_config_de_hqi_THRESHOLD_ed) as EditText
                // toInt throws on empty or non-numeric text such as "" or "12.5", and the catch
                // shows the same message as for a range error.
                val hqiThreshold = hqiThresholdEd.text.toString().toInt()
                // Accepts 0 to 100 inclusive.
                if (hqiThreshold > 100 || hqiThreshold < 0) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_Match_thread_of_detaildetect_set_er))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_Match_thread_of_detaildetect_set_er))
                check = false
                break
            }
            try {
                val lineDotThresholdEd = listener.activity.findViewById(R.id.activity_system_config_line_dot_ed) as EditText
                val lineDotThreshold = lineDotThresholdEd.text.toString().toInt()
                // Accepts 0 to 100 inclusive, and the message is a fixed literal rather than a
                // string resource.
                if (lineDotThreshold > 100 || lineDotThreshold < 0) {
                    listener.activity.showUserMessage("线库点阈值范围0 ~ 100")
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage("线库点阈值范围0 ~ 100")
                check = false
                break
            }
            try {
                val editText = listener.activity.findViewById(R.id.activity_system_config_match_thread_of_detaildetect_ed) as EditText
                val MatchThreadOfDetailDetect = editText.text.toString().toInt()
                // Accepts 0 to 100 inclusive.
                if (MatchThreadOfDetailDetect < 0 || MatchThreadOfDetailDetect > 100) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_Match_thread_of_detaildetect_set_er))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_Match_thread_of_detaildetect_set_er))
                check = false
                break
            }

            try {
                val editText = listener.activity.findViewById(R.id.activity_system_config_match_thread_of_quickdetect_ed) as EditText
                val MatchThreadOfQuickDetect = editText.text.toString().toInt()
                // Accepts 0 to 100 inclusive.
                if (MatchThreadOfQuickDetect < 0 || MatchThreadOfQuickDetect > 100) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_Match_thread_of_quickdetect_set_er))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_Match_thread_of_quickdetect_set_er))
                check = false
                break
            }

            try {
                val sencondEd = listener.activity.findViewById(R.id.activity_system_config_integral_sencond_times_ed) as EditText
                val sencond = sencondEd.text.toString().toInt()
                val MillisencondEd = listener.activity.findViewById(R.id.activity_system_config_integral_Millisencond_times_ed) as EditText
                val millisencond = MillisencondEd.text.toString().toInt()
                // Seconds and milliseconds are combined, so 2 s and 500 ms give 2500. The total
                // must be above 0 and below 60000, so 60 s 0 ms fails and 59 s 999 ms passes. Each
                // part alone may fall outside its usual range as long as the total fits, so 1 s
                // and -500 ms gives 500 and passes. A parse failure in either field is reported
                // with the same message.
                val total = sencond * 1000 + millisencond
                if (total <= 0 || total >= 60000) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_intergral_time_set_er))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_intergral_time_set_er))
                check = false
                break
            }

            try {
                val editText = listener.activity.findViewById(R.id.activity_system_config_power_of_lasewer_ed) as EditText
                val powerOfLasewer = editText.text.toString().toInt()
                // The upper bound ValueConstant.DEFAULT_SET_MAX_POWER_LASER is inclusive, and 0 is
                // allowed.
                if (powerOfLasewer < 0 || powerOfLasewer > ValueConstant.DEFAULT_SET_MAX_POWER_LASER) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_power_set_err))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_power_set_err))
                check = false
                break
            }

            try {
                val lsnrThresholdEd = listener.activity.findViewById(R.id.activity_system_config_LSNR_THRESHOLD_ed) as EditText
                val lsnrThreshold = lsnrThresholdEd.text.toString().toInt()
                // There is only a lower bound here: any positive value passes, while 0 and
                // negative values fail.
                if (lsnrThreshold <= 0) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.desc_lsnr_limt_desc))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.desc_lsnr_limt_desc))
                check = false
                break
            }

            try {
                val multipleEd = listener.activity.findViewById(R.id.activity_system_config_Multiple_ed) as EditText
                val multiple = multipleEd.text.toString().toInt()
                // As with the field above, any positive value passes, while 0 and negative values
                // fail.
                if (multiple <= 0) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.multiple_err_desc))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.multiple_err_desc))
                check = false
                break
            }
            try {
                val editText = listener.activity.findViewById(R.id.activity_atr_system_delay_scan_time_ed) as EditText
                val delay = editText.text.toString().toInt()
                // Accepts 0 to 1800 inclusive.
                if (delay > 1800 || delay < 0) {
                    listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_delay_scan_time_range_set_err))
                    check = false
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.activity.showUserMessage(listener.activity.getString(R.string.configactivity_desc_delay_scan_time_range_set_err))
                check = false
                break
            }
            // Reached only when every check above has passed, and it ends the loop.
            count++
        }
        // check is still true only if no break happened. The values parsed here are not passed on,
        // because saveSetConfigData is called without arguments.
        if (check) {
            listener.activity.saveSetConfigData()
        }
    }
}
