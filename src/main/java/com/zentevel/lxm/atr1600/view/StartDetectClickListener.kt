/*
 * Clears the stop flag, starts the loop-detection runnable, then starts the first detection at
 * once.
 */
package com.zentevel.lxm.atr1600.view

import android.view.View
import com.zentevel.lxm.atr1600.dao.Spcomm

class StartDetectClickListener(val activity: MainActivity):

        View.OnClickListener {
    override fun onClick(v: View?) {
        Spcomm.isNeedStopDetect = false
        activity.loopDetectHandler.post(LoopDetectRunnable(this))

        activity.detectOnclick()
    }

}
