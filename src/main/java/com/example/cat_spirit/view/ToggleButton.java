/*
 * A View that draws a rounded track with a white knob and is toggled by its own click listener.
 * That listener flips the state, redraws and tells the listener. setToggleOn and setToggleOff
 * change the state and redraw without calling the listener.
 */
package com.example.cat_spirit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch: a tap turns it over and reports the new state. */
public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        // Delegates so the click listener is installed whichever constructor the view was made
        // with.
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            toggleOn = !toggleOn;
            invalidate();
            if (listener != null) {
                listener.onToggle(toggleOn);
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(toggleOn ? Color.parseColor("#C45856") : Color.parseColor("#DDDDDD"));
        // A corner radius of half the height rounds the track's ends. The knob's radius leaves a
        // 2px rim, and its centre sits h/2 from the right end when on and from the left end when
        // off.
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
