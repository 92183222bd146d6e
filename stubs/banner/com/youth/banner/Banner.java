/*
 * Stand-in for youth Banner 1.x (com.youth.banner), which no registry here serves: a FrameLayout that
 * shows the given images one at a time through the given loader and, after start(), turns to the
 * next one every setDelayTime ms (main-thread Handler; paused while the view is detached).
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are drawn by redisplaying one reused view; unlike the real Banner there is no ViewPager,
 * so no swiping, indicator or titles.
 */
public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoaderInterface imageLoader;
    private List<?> images = new ArrayList<>();
    private int delayTime = 2000;
    private int current;
    private View page;
    private boolean started;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.isEmpty()) {
                return;
            }
            current = (current + 1) % images.size();
            show();
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * Banner's own XML attributes, such as its delay time, are not read here, unlike the real
     * Banner.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    @SuppressWarnings("unchecked")
    private void show() {
        if (page == null) {
            page = imageLoader.createImageView(getContext());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        imageLoader.displayImage(getContext(), images.get(current), page);
    }

    public Banner start() {
        handler.removeCallbacks(turn);
        current = 0;
        started = true;
        if (imageLoader != null && !images.isEmpty()) {
            show();
            if (images.size() > 1) {
                handler.postDelayed(turn, delayTime);
            }
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(turn);
        if (started && imageLoader != null && images.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
