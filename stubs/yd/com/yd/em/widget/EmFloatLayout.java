/*
 * Stand-in for the news SDK's floating reward button (com.yd.em.widget.EmFloatLayout) on the
 * detail page: it holds the reward icon and the countdown.
 */
package com.yd.em.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EmFloatLayout extends FrameLayout {
    public EmFloatLayout(Context context) {
        super(context);
    }

    public EmFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
