/*
 * Stand-in for the ad SDK's way into its task centre (com.yd.activity.Navigator). The task centre
 * belongs to the ad service, which is not rebuilt: the entry is logged.
 */
package com.yd.activity;

import android.content.Context;
import android.util.Log;

import com.yd.activity.third.pojo.NavigatorPoJo;

public class Navigator {
    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    public void navigateToMainActivity(Context context, NavigatorPoJo pojo) {
        Log.i("Navigator", "task centre asked for: " + pojo);
    }
}
