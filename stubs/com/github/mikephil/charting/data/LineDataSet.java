// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.data;

import java.util.List;

/** Entries joined by straight lines, with an optional circle at each entry. */
public class LineDataSet extends DataSet {
    public enum Mode {
        LINEAR
    }

    private float lineWidth = 1f;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Line width in dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** LINEAR, the only mode here: straight lines between entries. */
    public void setMode(Mode mode) {
    }
}
