/*
 * Stand-in for the task centre's head row holder (com.yd.activity.adapter.task.holder.HeadViewHolder):
 * the header images of item_task_head, and its banner, which turns a page every 3 seconds.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.pojo.HomeBannerPoJo;

public class HeadViewHolder extends BaseViewHolder {
    public ImageView backGroundImageView;
    public ImageView titleImageView;
    public ImageView descImageView;
    public ImageView outerTitleImageView;
    public ImageView outerDescImageView;
    public View busLinearLayout;
    public View outerLinearLayout;
    public ViewPager bannerViewPager;
    private BannerPagerAdapter banner;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = banner.getCount();
            if (count > 1) {
                bannerViewPager.setCurrentItem((bannerViewPager.getCurrentItem() + 1) % count);
            }
            bannerViewPager.postDelayed(this, 3000);
        }
    };

    public HeadViewHolder(View itemView) {
        super(itemView);
        backGroundImageView = itemView.findViewById(R.id.hd_head_background);
        busLinearLayout = itemView.findViewById(R.id.hd_head_bus);
        titleImageView = itemView.findViewById(R.id.hd_head_bus_title);
        descImageView = itemView.findViewById(R.id.hd_head_bus_desc);
        outerLinearLayout = itemView.findViewById(R.id.hd_head_outer);
        outerTitleImageView = itemView.findViewById(R.id.hd_head_outer_title);
        outerDescImageView = itemView.findViewById(R.id.hd_head_outer_desc);
        bannerViewPager = itemView.findViewById(R.id.hd_head_banner);
    }

    public BannerPagerAdapter instanceBanner() {
        if (banner == null) {
            banner = new BannerPagerAdapter();
            bannerViewPager.setAdapter(banner);
        }
        return banner;
    }

    public void startLoop(HomeBannerPoJo bannerPoJo) {
        instanceBanner().setTasks(bannerPoJo.taskPoJos);
        bannerViewPager.setVisibility(View.VISIBLE);
        bannerViewPager.removeCallbacks(loop);
        bannerViewPager.postDelayed(loop, 3000);
    }
}
