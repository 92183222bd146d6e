/*
 * Stand-in for the task centre's image loader (com.yd.activity.util.image.ImageLoadManager), on
 * Glide.
 */
package com.yd.activity.util.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadManager {
    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
