/*
 * Stand-in for the news SDK's density helper (com.yd.em.util.EmDensityUtils): keeps the
 * application context whose display EmDeviceUtil measures.
 */
package com.yd.em.util;

import android.content.Context;

public class EmDensityUtils {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
