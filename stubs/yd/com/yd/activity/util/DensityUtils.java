/*
 * Stand-in for the task centre's density helper (com.yd.activity.util.DensityUtils): dp to the
 * screen's real pixels.
 */
package com.yd.activity.util;

import android.content.res.Resources;

public class DensityUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
