// Small replacement for com.github.mikephil.charting (MPAndroidChart), not the library itself.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** Entries (kept by reference) with a label, a colour and whether their values are written. */
public abstract class DataSet implements IDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    /**
     * MPAndroidChart defaults to NaN, meaning the legend's size; here 8.
     */
    private float formSize = 8f;

    public DataSet(List<Entry> entries, String label) {
        // A null list stays null here; MPAndroidChart substitutes an empty list.
        this.entries = entries;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }
}
