// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.charts.ScatterChart;

/** A data set drawn as separate shapes. */
public interface IScatterDataSet extends IDataSet {
    ScatterChart.ScatterShape getScatterShape();

    /** Shape size in dp. */
    float getScatterShapeSize();
}
