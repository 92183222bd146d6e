/*
 * Stand-in for MPAndroidChart 3.1's IMarker (com.github.mikephil.charting.components): what a chart
 * shows for a touched value. This stand-in highlights nothing, so the chart only keeps it.
 */
package com.github.mikephil.charting.components;

public interface IMarker {
}
