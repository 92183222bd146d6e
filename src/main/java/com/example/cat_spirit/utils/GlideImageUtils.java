/*
 * Builds Glide image requests for network URLs, drawable resource ids and Uris, each preset with
 * options such as disk caching, center or circle cropping, a fixed size or rounded corners. Most
 * methods return the unstarted RequestBuilder, so the caller finishes it, typically with
 * into(view); loadToBitmap and loadVideoScreenshot start their own loads. Requests go through one
 * context read from MyApplication when the class is first loaded, except loadVideoScreenshot,
 * which uses the context it is given. The two nested interfaces carry load outcomes and scaled
 * bitmaps back to callers.
 */
package com.example.cat_spirit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.cat_spirit.base.MyApplication;

import java.security.MessageDigest;

public class GlideImageUtils {


    /**
     * Read once at class initialisation, so MyApplication must already hold its context when any
     * method here is first called.
     */
    static private Context mContext = MyApplication.getAppContext();

    /**
     * 加载网络图片
     *
     * @param url
     * @return
     */
    static public RequestBuilder<Drawable> load(String url) {
        return Glide.with(mContext).load(url);
    }

    /**
     * 加载mipmap图片
     *
     * @param resourceId
     * @return
     */
    static public RequestBuilder<Drawable> load(int resourceId) {
        return Glide.with(mContext).load(resourceId);
    }

    /**
     * 加载网络图片 完成回调之后可以恢复接口.
     *
     * @param url
     * @return
     */
    static public RequestBuilder<Drawable> loadAndDisk(String url, final LoadImageListener loadImageListener) {
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded, transformed result
        // on disk; the code relies on diskCacheStrategy changing options in place, since its
        // return value is dropped.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The listener only reports the outcome; it may be null, in which case the request runs
        // with no notifications.
        return Glide.with(mContext).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadImageListener != null) {
                    loadImageListener.onFailure();
                }
                // Returning false lets Glide go on to show the error drawable on the target, so
                // the listener observes without taking over.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadImageListener != null) {
                    loadImageListener.onCompleted();
                }
                // Returning false leaves Glide to set the drawable on the target as usual.
                return false;
            }
        });
    }

    /**
     * 加载网络图片  完成回调之后可以恢复接口.
     * 居中裁剪
     *
     * @param url
     * @return
     */
    static public RequestBuilder<Drawable> loadAndDiskCrop(String url, final LoadImageListener loadImageListener) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
          // Center-cropping is applied to the decoded image, so the transformed copy that ALL
          // caches is the cropped one.
          options.centerCrop();
        return Glide.with(mContext).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadImageListener != null) {
                    loadImageListener.onFailure();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadImageListener != null) {
                    loadImageListener.onCompleted();
                }
                return false;
            }
        });
    }

    /**
     * 加载URI图片
     *
     * @param uri
     * @return
     */
    static public RequestBuilder<Drawable> load(Uri uri) {
        return Glide.with(mContext).load(uri);
    }

    /**
     * 加载并设置指定宽高
     *
     * @param url
     * @param size
     * @return
     */
    static public RequestBuilder<Drawable> load(String url, int size) {
        RequestOptions options = new RequestOptions();
        // override sets both width and height to size, so the image is decoded for a square
        // size-by-size box instead of the view's measured size.
        options.override(size, size);
        return Glide.with(mContext).load(url).apply(options);
    }

    static public RequestBuilder<Drawable> loadAlbum(String url){
        RequestOptions options = new RequestOptions();
        return Glide.with(mContext).load(url).apply(options);
    }

    static public RequestBuilder<Drawable> loadGoods(String url){
        RequestOptions options = new RequestOptions();
        return Glide.with(mContext).load(url).apply(options);
    }


    static public RequestBuilder<Drawable> loadFolder(String url){
        RequestOptions options = new RequestOptions();
        return Glide.with(mContext).load(url).apply(options);
    }
    /**
     * 加载网络图片 为圆形
     *
     * @param url
     * @return
     */
    static public RequestBuilder<Drawable> loadToCircle(String url) {
        // circleCrop scales and crops to a circle inside the target bounds, leaving the corners
        // transparent.
        RequestOptions options = new RequestOptions().circleCrop();
        return Glide.with(mContext).load(url).apply(options);
    }

    /**
     * 加载网络图片 为圆形，失败时显示指定图片
     *
     * @return
     */
    public static RequestBuilder<Drawable> loadToCircle(String url, int placeHolder) {
        // error(placeHolder) is shown only when the load fails, not while it is in progress.
        RequestOptions options = new RequestOptions().circleCrop().error(placeHolder);
        return Glide.with(mContext).load(url).apply(options);
    }

    /**
     * 加载mipmap图片 为圆形
     *
     * @return
     */
    static public RequestBuilder<Drawable> loadToCircle(int mipmpResourceId) {
        RequestOptions options = new RequestOptions().circleCrop();
        return Glide.with(mContext).load(mipmpResourceId).apply(options);
    }

    static public RequestBuilder<Drawable> loadToRadius(String url, float radius) {
        RequestOptions options = new RequestOptions().centerCrop();
        return Glide.with(mContext).load(url).apply(options);
    }

    static public RequestBuilder<Drawable> loadToRadius(int mipmapId, float radius) {
        RequestOptions options = new RequestOptions().centerCrop();
        return Glide.with(mContext).load(mipmapId).apply(options);
    }

    static public void loadToBitmap(String url, final BitmapTarget target) {
        // asBitmap decodes to a Bitmap that the SimpleTarget receives apart from any view; only
        // onResourceReady is overridden, so target hears only of successful loads.
        Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int w = resource.getWidth();
                int h = resource.getHeight();
                float bixin = 80;
                // The two factors are computed separately, so every image ends up 80 by 80 and its
                // aspect ratio is not kept: a 400 by 200 image scales by 0.2 and 0.4.
                float w1 = bixin / w;
                float h1 = bixin / h;
                Matrix matrix = new Matrix();

                matrix.postScale(w1, h1);

                // createBitmap with the matrix and filtering on makes a scaled copy; the bitmap
                // Glide delivered stays as it was.
                Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true);
                target.onBitmapLoaded(bitmap);
            }
        });
    }

    /**
     * 加载网络图片 为圆角
     *
     * @param url
     * @return
     */
    static public RequestBuilder<Drawable> loadToRound(String url) {
        RequestOptions options = new RequestOptions();
        // RoundTransFormation center-crops on its own before rounding the corners; it comes after
        // centerCrop, whose own transformation it replaces.
        options.centerCrop();
        options.transform(new RoundTransFormation());
        return Glide.with(mContext).load(url).apply(options);
    }

    /**
     * 加载网络图片 居中裁剪
     *
     * @param url
     * @return
     */
    static public RequestBuilder<Drawable> loadUrl(String url) {
        RequestOptions options = new RequestOptions();
        // Center-cropping fills the target's size and trims whatever overflows along the longer
        // side.
        options.centerCrop();
        return Glide.with(mContext).load(url).apply(options);
    }

    /**
     * 加载mipmap图片 居中裁剪
     *
     * @return
     */
    static public RequestBuilder<Drawable> loadUrl(int mipmapId) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        return Glide.with(mContext).load(mipmapId).apply(options);
    }



    public static void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long frameTimeMicros) {
        // frameOf takes the frame at frameTimeMicros, in microseconds, and OPTION_CLOSEST asks for
        // the frame nearest that time rather than the nearest key frame.
        RequestOptions requestOptions = RequestOptions
                .frameOf(frameTimeMicros);
        requestOptions.set(VideoBitmapDecoder.FRAME_OPTION,
                MediaMetadataRetriever.OPTION_CLOSEST);
        requestOptions.centerCrop();
        // The pass-through transformation returns the bitmap unchanged; its disk-cache key adds
        // the package name and a fixed label to the cached frame's key.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                //可以再次处理图片
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    // If encoding fails, the stack trace is printed and the key simply lacks these
                    // bytes.
                    e.printStackTrace();
                }
            }
        });

        Glide.with(context).load(uri).apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载网络图片 圆角或方形
     *
     * @param url
     * @return
     */
    static public RequestBuilder<Drawable> loadToRound1(String url, int default_img_id) {
        RequestOptions options = new RequestOptions();
        // default_img_id shows while loading and, with no error drawable set, also stays after a
        // failed load; RoundTransFormation center-crops before rounding.
        options.transform(new RoundTransFormation());
        options.placeholder(default_img_id);
        return Glide.with(mContext).load(url).apply(options);
    }

    /**
     * 加载mipmap图片 为圆角
     *
     * @return
     */
    static public RequestBuilder<Drawable> loadToRound(int mipmapId) {
        RequestOptions options = new RequestOptions();
        options.transform(new RoundTransFormation());
        return Glide.with(mContext).load(mipmapId).apply(options);
    }

    static public RequestBuilder<Drawable> loadToRound(String url, int radius) {
        RequestOptions options = new RequestOptions();
        // The radius is in bitmap pixels and applies to all four corners; RoundTransFormation puts
        // it into its cache keys.
        options.transform(new RoundTransFormation(radius));
        return Glide.with(mContext).load(url).apply(options);
    }

    static public RequestBuilder<Drawable> loadToRound(int mipmapId, int radius) {
        RequestOptions options = new RequestOptions();
        options.transform(new RoundTransFormation(radius));
        return Glide.with(mContext).load(mipmapId).apply(options);
    }

    /**
     * 清理缓存
     */
    public static void clearCache() {
        // clearDiskCache does blocking disk work, and Glide requires it to be called off the main
        // thread.
        Glide.get(mContext).clearDiskCache();
    }

    /**
     * onCompleted follows a successful load and onFailure a failed one, for loadAndDisk and
     * loadAndDiskCrop.
     */
    public interface LoadImageListener {
        void onCompleted();

        void onFailure();
    }

    /**
     * Receives the 80 by 80 copy made by loadToBitmap.
     */
    public interface BitmapTarget {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
