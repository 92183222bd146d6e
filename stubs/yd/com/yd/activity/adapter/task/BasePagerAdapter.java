/*
 * Stand-in for the task centre's banner adapter base (com.yd.activity.adapter.task.BasePagerAdapter):
 * it keeps the listener for the asset changes of its pages' tasks.
 */
package com.yd.activity.adapter.task;

import androidx.viewpager.widget.PagerAdapter;

import com.yd.activity.pojo.AssetPoJo;

public abstract class BasePagerAdapter extends PagerAdapter {
    protected OnAsset assetListener;

    public void setAssetListener(OnAsset assetListener) {
        this.assetListener = assetListener;
    }

    public interface OnAsset {
        void loadAssetData(AssetPoJo data);
    }
}
