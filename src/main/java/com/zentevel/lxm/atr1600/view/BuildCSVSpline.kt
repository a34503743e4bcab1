package com.zentevel.lxm.atr1600.view

import com.zentevel.lxm.atr1600.utils.AlgorithmUtils
import com.zentevel.lxm.atr1600.utils.SplineUtils

/**
 * Key points of a library curve that is already resampled onto the wavenumber grid (one value per
 * cm-1, starting at 300 cm-1, for both the 6600 and the 6500 spline). The peak finder of
 * AlgorithmUtils does the work: while it runs, its pixel count and wavenumber table are pointed at
 * that grid instead of the detector's pixels, and both are restored afterwards.
 */
object BuildCSVSpline {
    /**
     * Wavenumbers of the key points found by the last generateKeypointList call.
     */
    @JvmStatic
    val keypoints: ArrayList<Double>
        get() = AlgorithmUtils.keypoints

    /**
     * @param data       the resampled curve
     * @param sampleRate the spline it was resampled with (6600 or 6500); both grids start at 300
     * @param flag       passed on to AlgorithmUtils.generateKeypointList
     */
    @JvmStatic
    fun generateKeypointList(data: FloatArray, sampleRate: Int, flag: Int): Boolean {
        synchronized(AlgorithmUtils::class.java) {
            val ccdDataLength = AlgorithmUtils.deviceCcdDataLength
            val pixelWavenum = AlgorithmUtils.wavenum
            try {
                AlgorithmUtils.deviceCcdDataLength = data.size
                AlgorithmUtils.wavenum = DoubleArray(data.size) { (it + SplineUtils.CUT_START_WAVENUM).toDouble() }
                return AlgorithmUtils.generateKeypointList(data, flag)
            } finally {
                AlgorithmUtils.deviceCcdDataLength = ccdDataLength
                AlgorithmUtils.wavenum = pixelWavenum
            }
        }
    }
}
