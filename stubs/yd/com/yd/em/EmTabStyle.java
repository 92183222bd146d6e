/*
 * Stand-in for the news SDK's tab strip style (com.yd.em.EmTabStyle). Colours are "#RRGGBB"
 * strings; the indicator height is in pixels.
 */
package com.yd.em;

import java.io.Serializable;

public class EmTabStyle implements Serializable {
    public String normalTextColor;
    public String selectedTextColor;
    public String indicatorColor;
    public int indicatorHeight;
    public String backgroundColor;
}
