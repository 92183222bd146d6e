/*
 * Stand-in for the task centre's device data (com.yd.activity.helper.HDBaseDataStorage): the
 * screen's real width.
 */
package com.yd.activity.helper;

import android.content.res.Resources;

public class HDBaseDataStorage {
    private static final HDBaseDataStorage INSTANCE = new HDBaseDataStorage();

    public static HDBaseDataStorage getInstance() {
        return INSTANCE;
    }

    public int getWidthPixel() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
