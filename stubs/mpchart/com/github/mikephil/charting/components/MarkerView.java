/*
 * Stand-in for MPAndroidChart 3.1's MarkerView (com.github.mikephil.charting.components): a marker
 * whose content is the given layout, inflated into it.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class MarkerView extends RelativeLayout implements IMarker {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }
}
