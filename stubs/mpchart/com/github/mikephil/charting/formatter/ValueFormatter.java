/*
 * Stand-in for MPAndroidChart 3.1's ValueFormatter (com.github.mikephil.charting.formatter): turns a
 * value into the text shown for it.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
