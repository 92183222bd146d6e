/*
 * Stand-in for the task list inside a task-centre row (what IconViewHolder and
 * TaskContainerViewHolder hand out): one text per task in the row's LinearLayout, side by side in
 * a horizontal one; removed tasks (null) are left out.
 */
package com.yd.activity.adapter.task.holder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.pojo.TaskPoJo;
import com.yd.activity.pojo.ad.AdPoJo;

import java.util.List;

public class TaskItemAdapter {
    private final LinearLayout layout;
    private AdPoJo adPoJo;

    public TaskItemAdapter(LinearLayout layout) {
        this.layout = layout;
    }

    /** The ad that the tasks' videos play; the tasks themselves run in the ad service. */
    public void putBzzzikAdPoJo(AdPoJo adPoJo) {
        this.adPoJo = adPoJo;
    }

    public void setData(List<TaskPoJo> tasks) {
        layout.removeAllViews();
        if (tasks == null) {
            return;
        }
        boolean sideBySide = layout.getOrientation() == LinearLayout.HORIZONTAL;
        for (TaskPoJo task : tasks) {
            if (task == null) {
                continue;
            }
            TextView view = new TextView(layout.getContext());
            view.setText(task.name);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            layout.addView(view, sideBySide
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
