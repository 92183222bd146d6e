/*
 * Stand-in for the task centre's notice row holder
 * (com.yd.activity.adapter.task.holder.NoticeViewHolder): the notices in
 * item_task_notice_container.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class NoticeViewHolder extends BaseViewHolder {
    private final NoticeItemAdapter adapter;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        adapter = new NoticeItemAdapter(itemView.findViewById(R.id.hd_notice_list));
    }

    public NoticeItemAdapter getNoticeItemInstance() {
        return adapter;
    }
}
