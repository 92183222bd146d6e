/*
 * Stand-in for MPAndroidChart 3.1's XAxis (com.github.mikephil.charting.components): its range and the
 * formatter of its labels, which LineChart draws below the lines at every granularity step. Label
 * count and rotation are taken and not used.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private Float axisMinimum;
    private Float axisMaximum;
    private ValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setLabelRotationAngle(float rotation) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The set minimum, or null when the data decides. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** The set maximum, or null when the data decides. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
