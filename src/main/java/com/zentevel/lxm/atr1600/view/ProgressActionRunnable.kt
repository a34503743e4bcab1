/*
 * Animates the detection progress bar from a start value to an end value over a given time,
 * replacing any animation the main activity already holds.
 */
package com.zentevel.lxm.atr1600.view

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import com.zentevel.lxm.atr1600.R

class ProgressActionRunnable(
        val activity: MainActivity,
        val startPos: Int,
        val endPos: Int,
        val actionTime: Long): Runnable {
    override fun run() {
        // Listeners are removed before the cancel so the old animator can no longer write to the
        // bar.
        if (activity.getAnimator() != null) {
            activity.getAnimator()!!.removeAllUpdateListeners()
            activity.getAnimator()!!.cancel()
        }
        activity.findViewById<LinearLayout>(R.id.activity_main_show_detect_end_content_progressbar_ll).visibility =
                View.VISIBLE
        activity.setAnimator(ValueAnimator.ofInt(startPos, endPos))
        activity.getAnimator()!!.setDuration(actionTime)
        activity.getAnimator()!!.addUpdateListener(ProgressAnimatorUpdateListener(this))
        activity.getAnimator()!!.start()
    }
}
