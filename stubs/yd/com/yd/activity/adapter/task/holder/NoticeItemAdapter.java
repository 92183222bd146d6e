/*
 * Stand-in for the notice list of the task centre (what NoticeViewHolder hands out): one line per
 * notice in the row's LinearLayout.
 */
package com.yd.activity.adapter.task.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.pojo.NoticePoJo;

import java.util.List;

public class NoticeItemAdapter {
    private final LinearLayout layout;

    public NoticeItemAdapter(LinearLayout layout) {
        this.layout = layout;
    }

    public void setData(List<NoticePoJo> notices) {
        layout.removeAllViews();
        for (NoticePoJo notice : notices) {
            TextView view = new TextView(layout.getContext());
            view.setText(notice.content);
            layout.addView(view);
        }
    }
}
