/*
 * Stand-in for the news SDK's detail-page title bar style (com.yd.em.EmH5BarStyle). Colours are
 * "#RRGGBB" strings; the height is in pixels.
 */
package com.yd.em;

import java.io.Serializable;

public class EmH5BarStyle implements Serializable {
    public String backgroundColor;
    public String iconColor;
    public int barHeight;
}
