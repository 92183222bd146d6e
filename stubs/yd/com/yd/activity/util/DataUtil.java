/*
 * Stand-in for the task centre's time format (com.yd.activity.util.DataUtil): seconds as HH:mm:ss.
 */
package com.yd.activity.util;

import java.util.Locale;

public class DataUtil {
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
