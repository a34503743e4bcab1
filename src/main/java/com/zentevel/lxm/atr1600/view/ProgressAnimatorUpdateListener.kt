/*
 * Copies each integer frame of the progress animator into the progress bar and its percent label;
 * a value of 42 shows as "42 %".
 */
package com.zentevel.lxm.atr1600.view

import android.animation.ValueAnimator
import android.widget.ProgressBar
import android.widget.TextView
import com.zentevel.lxm.atr1600.R

class ProgressAnimatorUpdateListener(
        val progressAction: ProgressActionRunnable):
        ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The cast holds because the animator is built with ofInt.
        val animaValue = animation!!.getAnimatedValue() as Int
        progressAction.activity.findViewById<ProgressBar>(R.id.activity_main_show_detect_end_content_progressbar).progress =
                animaValue
        progressAction.activity.findViewById<TextView>(R.id.activity_main_show_detect_end_content_progressbar_tv).text = "$animaValue %"
    }
}
