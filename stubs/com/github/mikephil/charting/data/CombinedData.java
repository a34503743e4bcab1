// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.data;

/** One LineData and one ScatterData drawn in the same chart (scatter over line). */
public class CombinedData {
    private LineData lineData;
    private ScatterData scatterData;

    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(ScatterData data) {
        scatterData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public ScatterData getScatterData() {
        return scatterData;
    }
}
