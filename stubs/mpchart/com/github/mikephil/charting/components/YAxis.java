/*
 * Stand-in for MPAndroidChart 3.1's YAxis (com.github.mikephil.charting.components): whether the value
 * range starts at zero or fits the data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
