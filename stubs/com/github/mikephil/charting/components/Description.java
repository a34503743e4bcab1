// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.components;

/** The chart's description; this replacement has no description text to draw. */
public class Description extends ComponentBase {
}
