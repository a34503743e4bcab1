// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
