/*
 * Stand-in for MPAndroidChart 3.1's PieDataSet (com.github.mikephil.charting.data): the slices and their
 * colours (by position, repeating). This stand-in draws no value texts or value lines, so their
 * settings are taken and not used.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private List<Integer> colors = Collections.singletonList(Color.GRAY);

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        // A null or empty list falls back to one gray here, while MPAndroidChart's data set keeps
        // the list exactly as given.
        this.colors = colors == null || colors.isEmpty() ? Collections.singletonList(Color.GRAY) : colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
    }

    public void setValueLineColor(int color) {
    }

    public void setYValuePosition(ValuePosition position) {
    }

    public void setUsingSliceColorAsValueLineColor(boolean enabled) {
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setSelectionShift(float shift) {
    }
}
