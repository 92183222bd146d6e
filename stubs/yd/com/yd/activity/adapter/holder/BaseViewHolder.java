/*
 * Stand-in for the task centre's row holder base (com.yd.activity.adapter.holder.BaseViewHolder).
 */
package com.yd.activity.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
