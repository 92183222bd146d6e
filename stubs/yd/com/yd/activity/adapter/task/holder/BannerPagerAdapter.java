/*
 * Stand-in for the task centre's banner pages (what HeadViewHolder.instanceBanner hands out): one
 * page per task, showing its name.
 */
package com.yd.activity.adapter.task.holder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.adapter.task.BasePagerAdapter;
import com.yd.activity.pojo.TaskPoJo;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends BasePagerAdapter {
    private final List<TaskPoJo> tasks = new ArrayList<>();

    public void setTasks(List<TaskPoJo> data) {
        tasks.clear();
        tasks.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        page.setText(tasks.get(position).name);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.parseColor("#3A7BD5"));
        page.setTextColor(Color.WHITE);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
