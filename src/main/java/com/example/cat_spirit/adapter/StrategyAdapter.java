/*
 * Shows one image per row by loading each string item through Glide into ivImage. When the
 * drawable arrives, the view is resized so that the image fills its width and keeps its aspect
 * ratio. Rows whose images have different shapes therefore get their own heights.
 */
package com.example.cat_spirit.adapter;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StrategyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public StrategyAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {

        RequestOptions options = new RequestOptions();
        ImageView ivImage = helper.getView(com.example.cat_spirit.R.id.ivImage);
        // Asks Glide to keep both the fetched data and the decoded results on disk, so scrolling
        // back to a row can reuse them.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext).load(item).apply(options).into(new DrawableImageViewTarget(ivImage) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The parent call puts the drawable into the view first; the code below only
                // changes the view's layout params.
                super.onResourceReady(resource, transition);
                if (resource != null) {
                    // scale the view height to keep the image's aspect ratio at full width
                    float imageWidth = resource.getIntrinsicWidth();
                    float imageHeight = resource.getIntrinsicHeight();
                    float width = ivImage.getWidth();
                    // The width is zero while the view has not been laid out yet, for example on a
                    // first bind. The screen width is used instead, which matches only a row that
                    // spans the screen.
                    if (width == 0) {
                        DisplayMetrics displayMetrics = ivImage.getResources().getDisplayMetrics();
                        width = displayMetrics.widthPixels ;
                    }
                    // Example: a 750x1500 image in a view 1080 pixels wide gives (1080 / 750) *
                    // 1500 = 2160 pixels of height.
                    int height = (int) ((width / imageWidth) * imageHeight);
                    ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = (int) width;
                    ivImage.setLayoutParams(layoutParams);
                }
            }
        });
    }


}
