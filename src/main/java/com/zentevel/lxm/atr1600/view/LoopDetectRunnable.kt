/*
 * Drives repeated detection on the loop handler until the shared stop flag is set, checking every
 * three seconds while a detection is still running.
 */
package com.zentevel.lxm.atr1600.view

import com.zentevel.lxm.atr1600.dao.Spcomm

/**
 * 循环检测
 */
class LoopDetectRunnable(private val listener: StartDetectClickListener):
        Runnable {
    override fun run() {
        if (!Spcomm.isNeedStopDetect) {
            if (listener.activity.isDetectIng) {
                listener.activity.loopDetectHandler.postDelayed(
                        this, 3000)
            } else {
                // After a detection finishes, waits 60 seconds, then ends and restarts detection
                // and resumes the checks; the flag is tested again because cancel may come during
                // the wait.
                listener.activity.loopDetectHandler.postDelayed(object :
                    Runnable {
                    override fun run() {
                        if (Spcomm.isNeedStopDetect) return
                        listener.activity.endDetectOnclick()
                        listener.activity.detectOnclick()
                        listener.activity.loopDetectHandler.postDelayed(this@LoopDetectRunnable, 3000)
                    }
                }, 60000)
            }
        } else {
            listener.activity.loopDetectHandler.removeCallbacksAndMessages(null)
        }
    }
}
