/*
 * Posted once per second during the delayed-scan countdown; each instance shows the loading dialog
 * with its own remaining-second count.
 */
package com.zentevel.lxm.atr1600.view

import com.zentevel.lxm.atr1600.R

/**
 * 延时检测 计时
 */
class DelayScanTick(
        private val detectRunnable: DetectOnclickRunnable,
        private val remainingSeconds: Int) :
        Runnable {
    override fun run() {
        detectRunnable.activity.showLoading(detectRunnable.activity.getResources().getString(R.string.desc_delay_scan, "" + remainingSeconds.toString()))
    }
}
