/*
 * Turns a list of strings into one centred TextView per row. A new row is styled once when it is
 * made, and a reused row only gets new text.
 */
package com.example.cat_spirit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

/** One centred line per choice, for LanguageDialog's list (languages or coins). */
public class LanguageAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public LanguageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to TextView because every row this adapter returns is one.
        // Text is set on every call, style only on creation.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setTextColor(Utils.getColor(R.color.color_222222));
            int padding = Utils.getDimension(R.dimen.px30);
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(list.get(position));
        return textView;
    }
}
