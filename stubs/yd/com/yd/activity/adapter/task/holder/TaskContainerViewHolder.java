/*
 * Stand-in for the task centre's team row holder
 * (com.yd.activity.adapter.task.holder.TaskContainerViewHolder): the team's name and its tasks in
 * item_task_list_container.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class TaskContainerViewHolder extends BaseViewHolder {
    public TextView titleTextView;
    private final TaskItemAdapter adapter;

    public TaskContainerViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.hd_team_title);
        adapter = new TaskItemAdapter(itemView.findViewById(R.id.hd_team_list));
    }

    public TaskItemAdapter getInstance() {
        return adapter;
    }
}
