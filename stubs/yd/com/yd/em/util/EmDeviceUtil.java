/*
 * Stand-in for the news SDK's device helper (com.yd.em.util.EmDeviceUtil): the screen's real
 * height and density, from the context EmDensityUtils keeps (the system's before that).
 */
package com.yd.em.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class EmDeviceUtil {
    public static int getMobileHeight() {
        return metrics().heightPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    private static DisplayMetrics metrics() {
        Context context = EmDensityUtils.getAppContext();
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }
}
