/*
 * Draws the 26 letters and # in equal rows down the view and maps a touch's y to one row. A press
 * or move onto a new row records it as choose, reports it with true and redraws it in chooseColor.
 * Lifting or cancelling clears choose and reports the last row with false.
 */
package com.example.cat_spirit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The letter bar beside the country list: touching a letter reports it. */
public class SlideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public enum STYLE {
        /** Only the touched letter's colour changes. */
        NONE
    }

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouch, String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListenner listener;
    private int chooseColor = Color.BLUE;
    private STYLE chooseStyle = STYLE.NONE;
    private int choose = -1;

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChooseColor(int chooseColor) {
        this.chooseColor = chooseColor;
    }

    public void setChooseStyle(STYLE chooseStyle) {
        this.chooseStyle = chooseStyle;
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each of the 27 symbols gets an equal slice of the height; the text size is 80% of that
        // slice or of the width, whichever is smaller.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? chooseColor : Color.GRAY);
            // The baseline sits a fifth of a cell above the row's bottom, e.g. a cell of 20 puts
            // A's baseline at 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. height 540 and y 100 give 100/540*27 = 5, which is F; the clamp keeps a finger
        // dragged above or below the bar on A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        boolean touching = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        // Moves within the same row send nothing, so the listener hears each row once per entry.
        if (touching && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchLetterChange(true, LETTERS[index]);
            }
        } else if (!touching) {
            choose = -1;
            if (listener != null) {
                listener.onTouchLetterChange(false, LETTERS[index]);
            }
        }
        invalidate();
        return true;
    }
}
