// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.components;

/** The legend: a coloured square and the label of each data set, drawn under the chart when enabled. */
public class Legend extends ComponentBase {
}
