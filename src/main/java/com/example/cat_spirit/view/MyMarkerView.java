package com.example.cat_spirit.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/** The price chart's marker, showing the given layout. */
public class MyMarkerView extends MarkerView {
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
