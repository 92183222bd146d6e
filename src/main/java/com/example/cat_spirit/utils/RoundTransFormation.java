/*
 * A Glide transformation that center-crops a bitmap to the requested size and redraws it with
 * rounded corners. Only the corners whose bits are set in corners get rounded. Its cache key,
 * equals and hashCode all use radius and corners, so a cached result is reused only for an
 * identical rounding.
 */
package com.example.cat_spirit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.example.cat_spirit.R;

import java.security.MessageDigest;
import java.util.Objects;

public class RoundTransFormation extends CenterCrop {
    /**
     * Corner radius in bitmap pixels, used for both x and y.
     */
    private float radius = 0f;

    /**
     * Bit set of the CORNER_ flags below; bits left clear get square corners.
     */
    private int corners = CORNER_ALL;

    public static final int CORNER_TOP_LEFT = 1;

    public static final int CORNER_TOP_RIGHT = 1 << 1;

    public static final int CORNER_BOTTOM_LEFT = 1 << 2;

    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;

    public static final int CORNER_ALL =
            RoundTransFormation.CORNER_TOP_LEFT
                    | RoundTransFormation.CORNER_TOP_RIGHT
                    | RoundTransFormation.CORNER_BOTTOM_LEFT
                    | RoundTransFormation.CORNER_BOTTOM_RIGHT;

    public RoundTransFormation(int radius) {
        this.radius = radius;
        corners = CORNER_ALL;
    }

    public RoundTransFormation(int radius, int corners) {
        this.radius = radius;
        this.corners = corners;
    }

    public RoundTransFormation() {
        // The default radius comes from the px10 dimension resource.
        this(Utils.getDimension(R.dimen.px10));
        corners = CORNER_ALL;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // CenterCrop first fits the source to outWidth by outHeight, so the rounding applies to
        // the visible area.
        Bitmap bitmap = super.transform(pool, source, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Glide's pool returns a bitmap of this size with cleared pixels, so the area outside the
        // rounded shape stays transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints source pixels at their own positions, so each shape drawn below copies
        // that part of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 未选中的角重新画成直角
        int cornersTemp = corners ^ CORNER_ALL;
        if ((cornersTemp & CORNER_TOP_LEFT) != 0) {
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }
        if ((cornersTemp & CORNER_TOP_RIGHT) != 0) {
            canvas.drawRect(rectF.right - radius, 0f, rectF.right, radius, paint);
        }
        if ((cornersTemp & CORNER_BOTTOM_LEFT) != 0) {
            canvas.drawRect(0f, rectF.bottom - radius, radius, rectF.bottom, paint);
        }
        if ((cornersTemp & CORNER_BOTTOM_RIGHT) != 0) {
            canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right,
                    rectF.bottom, paint);
        }
        return result;
    }

    /** Radius and corners are part of the cache keys, so no other rounding's bitmap is reused. */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET is Glide's UTF-8 key charset; radius 10 and corners 15 append "10.015" to the
        // class name.
        messageDigest.update((RoundTransFormation.class.getName() + radius + corners).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransFormation && ((RoundTransFormation) o).radius == radius
                && ((RoundTransFormation) o).corners == corners;
    }

    @Override
    public int hashCode() {
        return Objects.hash(RoundTransFormation.class.getName(), radius, corners);
    }
}
