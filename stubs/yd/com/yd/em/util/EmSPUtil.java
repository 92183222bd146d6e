/*
 * Stand-in for the news SDK's preferences helper (com.yd.em.util.EmSPUtil): opens the SDK's
 * preferences file.
 */
package com.yd.em.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EmSPUtil {
    private static final EmSPUtil INSTANCE = new EmSPUtil();
    private SharedPreferences preferences;

    public static EmSPUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("em_sdk", Context.MODE_PRIVATE);
        }
    }
}
