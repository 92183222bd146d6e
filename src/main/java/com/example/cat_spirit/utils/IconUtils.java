package com.example.cat_spirit.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class IconUtils {
    /** Puts the drawable under the text (a tab's underline), at its own size. */
    public static void setTvButIcon(TextView tv, int drawableRes) {
        Drawable drawable = Utils.getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, null, null, drawable);
    }
}
