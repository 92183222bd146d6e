/*
 * Stand-in for MPAndroidChart 3.1's AxisBase (com.github.mikephil.charting.components): the label step
 * of an axis. This stand-in draws no grid lines.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private float granularity = 1f;

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }
}
