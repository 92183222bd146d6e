/*
 * Stand-in for the news SDK's outer scroller (com.yd.em.widget.EmNestedScrollView). Once
 * NestedDelegate turns scrolling off (the tabs reached the top), it takes no drags of its own:
 * they go to the news list inside, which hands back what it can't scroll at its top.
 */
package com.yd.em.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class EmNestedScrollView extends NestedScrollView {
    private boolean needScroll = true;

    public EmNestedScrollView(Context context) {
        super(context);
    }

    public EmNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return needScroll && super.onTouchEvent(ev);
    }
}
