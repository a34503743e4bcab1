package com.zentevel.lxm.atr1600.utils;

import com.zentevel.lxm.atr1600.constants.ValueConstant;

/**
 * Resamples a spectrum (intensity per pixel, with the pixel wavenumbers) onto whole wavenumbers.
 * The type argument is ValueConstant.LINEAR_SPLINE_6600 or LINEAR_SPLINE_6500:
 * <ul>
 * <li>newLinearSpline2 interpolates linearly onto the 1 cm-1 grid 0 .. CUT_6600_WAVELINE - 1
 * (CUT_6500_WAVELINE - 1 for the 6500); grid points outside the measured range are 0;</li>
 * <li>cutDataLine keeps the part the library and the charts use: CUT_DATA_LENGTH values for the
 * wavenumbers 300, 301, ... (300..2399 for the 6600, 300..3599 for the 6500).</li>
 * </ul>
 * newLinearSpline is both steps at once, so a library curve built with it can be compared element
 * by element with a measured curve built with newLinearSpline2 and cutDataLine.
 */
public class SplineUtils {

    /**
     * First wavenumber of the cut line, as on the charts' axis.
     */
    public static final int CUT_START_WAVENUM = 300;

    /**
     * The cut line: CUT_DATA_LENGTH intensities at wavenumbers 300, 301, ...
     */
    public static float[] newLinearSpline(double[] wavenum, float[] data, int type) {
        float[][] fitted = newLinearSpline2(wavenum, data, type);
        return cutDataLine(fitted[0], fitted[1], type);
    }

    /**
     * Returns {xs, ys}: xs the whole wavenumbers 0, 1, ... of the type's grid, ys the linearly
     * interpolated intensities there (0 outside the range wavenum covers).
     */
    public static float[][] newLinearSpline2(double[] wavenum, float[] data, int type) {
        int gridLength = type == ValueConstant.LINEAR_SPLINE_6600
                ? ValueConstant.CUT_6600_WAVELINE : ValueConstant.CUT_6500_WAVELINE;
        float[] xs = new float[gridLength];
        float[] ys = new float[gridLength];
        int last = Math.min(wavenum.length, data.length) - 1;
        int j = 0;
        for (int x = 0; x < gridLength; x++) {
            xs[x] = x;
            // Move to the segment wavenum[j] <= x < wavenum[j + 1].
            while (j < last && wavenum[j + 1] <= x) {
                j++;
            }
            if (last < 0 || wavenum[j] > x) {
                ys[x] = 0;
            } else if (j == last) {
                ys[x] = wavenum[j] == x ? data[j] : 0;
            } else {
                double t = (x - wavenum[j]) / (wavenum[j + 1] - wavenum[j]);
                ys[x] = (float) (data[j] + t * (data[j + 1] - data[j]));
            }
        }
        return new float[][]{xs, ys};
    }

    /**
     * ys at xs = 300, 301, ..., CUT_DATA_LENGTH values (2100 for the 6600, 3300 for the 6500);
     * wavenumbers past the end of xs give 0.
     */
    public static float[] cutDataLine(float[] xs, float[] ys, int type) {
        int cutLength = type == ValueConstant.LINEAR_SPLINE_6600
                ? ValueConstant.ATR6600_CUT_DATA_LENGTH : ValueConstant.ATR6500_CUT_DATA_LENGTH;
        float[] result = new float[cutLength];
        int start = 0;
        while (start < xs.length && xs[start] < CUT_START_WAVENUM) {
            start++;
        }
        for (int k = 0; k < cutLength && start + k < ys.length; k++) {
            result[k] = ys[start + k];
        }
        return result;
    }

    /**
     * Largest intensity of the fitted line (0 for an empty line).
     */
    public static float retMaxFloat(float[] xs, float[] ys) {
        float max = ys.length > 0 ? ys[0] : 0;
        for (float y : ys) {
            if (y > max) {
                max = y;
            }
        }
        return max;
    }
}
