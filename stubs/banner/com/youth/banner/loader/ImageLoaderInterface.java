/*
 * Stand-in for youth Banner 1.x's ImageLoaderInterface (com.youth.banner.loader): makes the view a
 * banner page shows and loads one image path into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
