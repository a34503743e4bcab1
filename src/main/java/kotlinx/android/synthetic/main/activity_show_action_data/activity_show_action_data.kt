// Hand-written stand-in for the view accessors the Kotlin Android Extensions plugin generated
// for layout/activity_show_action_data.xml (the plugin does not run on Kotlin 2): one property per view that
// view/ShowActionDataActivity.kt uses, each a findViewById of the id of the same name.
package kotlinx.android.synthetic.main.activity_show_action_data

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zentevel.lxm.atr1600.R

val Activity.include_title_tv_title get() = findViewById<TextView>(R.id.include_title_tv_title)
val Activity.include_title_back_ll get() = findViewById<RelativeLayout>(R.id.include_title_back_ll)
val Activity.activity_show_action_data_starttime_tv get() = findViewById<TextView>(R.id.activity_show_action_data_starttime_tv)
val Activity.activity_show_action_data_endtime_tv get() = findViewById<TextView>(R.id.activity_show_action_data_endtime_tv)
val Activity.activity_show_action_data_recycler get() = findViewById<RecyclerView>(R.id.activity_show_action_data_recycler)
