/*
 * A RecyclerView subclass that adds nothing: both constructors only pass their arguments on, so it
 * behaves as a plain RecyclerView.
 */
package com.example.cat_spirit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The address picker's columns. */
public class NotRecycleView extends RecyclerView {
    public NotRecycleView(Context context) {
        super(context);
    }

    public NotRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
