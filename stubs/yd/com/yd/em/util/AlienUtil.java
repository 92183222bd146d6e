/*
 * Stand-in for the news SDK's notch check (com.yd.em.util.AlienUtil): a display cutout on the
 * activity's window (Android 9 and later).
 */
package com.yd.em.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class AlienUtil {
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
