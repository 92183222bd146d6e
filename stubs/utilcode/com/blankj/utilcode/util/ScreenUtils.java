/*
 * Stand-in for blankj utilcode's ScreenUtils (com.blankj.utilcode.util): the screen width in px.
 */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
