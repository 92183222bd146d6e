/*
 * Stand-in for the task centre's icon-task row holder
 * (com.yd.activity.adapter.task.holder.IconViewHolder): the tasks side by side in item_task_icon.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class IconViewHolder extends BaseViewHolder {
    private final TaskItemAdapter adapter;

    public IconViewHolder(View itemView) {
        super(itemView);
        adapter = new TaskItemAdapter(itemView.findViewById(R.id.hd_icon_list));
    }

    public TaskItemAdapter getInstance() {
        return adapter;
    }
}
