package com.example.cat_spirit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Formats a time given in seconds since the epoch. */
    public static String timeDate(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** Formats a time given in milliseconds since the epoch, as the OTC models give it. */
    public static String timeDate(long millis) {
        return timeDate(millis / 1000, "yyyy-MM-dd HH:mm:ss");
    }
}
