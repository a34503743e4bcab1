package com.zentevel.lxm.atr1600.bean;

import java.util.Random;

/**
 * Simulated 512-pixel test spectrum for the "use test data" paths, with its wavenumbers.
 * Pixel i is at 794.7 + 0.4 * i nm with a 785 nm laser (about 155 to 2730 cm-1). The curve is a
 * sloping baseline, four Gaussian peaks (sigma 2 px, near 701, 1039, 1461 and 1948 cm-1) and
 * fixed-seed noise, so it is the same on every run.
 */
public class TestCurveData {

    private static final int PIXELS = 512;
    private static final int[] PEAK_PIXELS = {90, 150, 230, 330};
    private static final float[] PEAK_HEIGHTS = {6000f, 12000f, 4000f, 8000f};

    private static final float[] data = new float[PIXELS];

    /**
     * JSON array of the wavenumbers of the 512 pixels, in cm-1 with one decimal.
     */
    public static String atr6600wavenum;

    static {
        Random random = new Random(1600);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < PIXELS; i++) {
            double wavelength = 794.7 + 0.4 * i;
            double wavenum = Math.round((1e7 / 785 - 1e7 / wavelength) * 10) / 10.0;
            json.append(i == 0 ? "" : ",").append(wavenum);

            double value = 1000 + 0.5 * i + random.nextGaussian() * 20;
            for (int p = 0; p < PEAK_PIXELS.length; p++) {
                double d = (i - PEAK_PIXELS[p]) / 2.0;
                value += PEAK_HEIGHTS[p] * Math.exp(-0.5 * d * d);
            }
            data[i] = (float) value;
        }
        atr6600wavenum = json.append("]").toString();
    }

    /**
     * A fresh copy each time, so callers may change it.
     */
    public static float[] getData() {
        return data.clone();
    }
}
