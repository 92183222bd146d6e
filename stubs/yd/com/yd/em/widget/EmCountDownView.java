/*
 * Stand-in for the news SDK's reading countdown (com.yd.em.widget.EmCountDownView): a circle
 * showing the seconds left, counted down once a second while started; at 0 it tells finish().
 */
package com.yd.em.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class EmCountDownView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration;
    private long remaining;
    private boolean running;
    private OnCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining -= 1000;
            invalidate();
            if (remaining > 0) {
                handler.postDelayed(this, 1000);
                return;
            }
            remaining = 0;
            running = false;
            if (listener != null) {
                listener.finish();
            }
        }
    };

    public EmCountDownView(Context context) {
        super(context);
    }

    public EmCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long ms) {
        duration = ms;
        remaining = ms;
        invalidate();
    }

    /** Starts the countdown, or resumes it after stopCountdown. */
    public void startCountdown() {
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        if (remaining == duration && listener != null) {
            listener.start();
        }
        handler.postDelayed(tick, 1000);
    }

    /** Pauses the countdown; startCountdown resumes it. */
    public void stopCountdown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stopCountdown();
        listener = null;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0x99000000);
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 3f);
        canvas.drawText(((remaining + 999) / 1000) + "s", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    public interface OnCountDownListener {
        void start();

        void finish();
    }
}
