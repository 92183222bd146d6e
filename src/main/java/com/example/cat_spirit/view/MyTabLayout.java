/*
 * Adds tabs whose custom view is a centred TextView, coloured and given a bottom drawable
 * according to the selected flag when it is added. Nothing here restyles a tab when the selection
 * changes later.
 */
package com.example.cat_spirit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.utils.IconUtils;
import com.example.cat_spirit.utils.Utils;
import com.google.android.material.tabs.TabLayout;

/** A TabLayout whose tabs are TextViews: theme red with an underline when selected, grey otherwise. */
public class MyTabLayout extends TabLayout {
    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCustomView(String text, boolean selected) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Utils.getColor(selected ? R.color.color_C45856 : R.color.color_AAAAAA));
        IconUtils.setTvButIcon(textView, selected ? R.drawable.shape_c45856_w43_h6 : R.drawable.shape_tran_w43_h6);
        // When selected is true, addTab also makes this tab the current one.
        addTab(newTab().setCustomView(textView), selected);
    }
}
