/*
 * Stand-in for MPAndroidChart 3.1's Description (com.github.mikephil.charting.components): the chart
 * keeps it; this stand-in draws no description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
