// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.charts;

/** Only the shape names of the scatter chart are used here; CombinedChart draws scatter data. */
public final class ScatterChart {
    public enum ScatterShape {
        CIRCLE
    }

    private ScatterChart() {
    }
}
