/*
 * Stand-in for the task centre's red packet row holder
 * (com.yd.activity.adapter.task.holder.RedPackageViewHolder): the packets' row and the countdown
 * of item_task_red_package.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class RedPackageViewHolder extends BaseViewHolder {
    public LinearLayout listLinearLayout;
    public View timeRelativeLayout;
    public TextView timeTextView;

    public RedPackageViewHolder(View itemView) {
        super(itemView);
        listLinearLayout = itemView.findViewById(R.id.hd_red_package_list);
        timeRelativeLayout = itemView.findViewById(R.id.hd_red_package_time);
        timeTextView = itemView.findViewById(R.id.hd_red_package_time_text);
    }
}
