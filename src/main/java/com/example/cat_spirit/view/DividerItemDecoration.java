package com.example.cat_spirit.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given height under each item, painted in the given colour (0: left clear). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int size;
    private final Paint paint = new Paint();

    /** margin: left and right inset of the painted line, in px; size in px. */
    public DividerItemDecoration(int margin, int size, int color) {
        this.margin = margin;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight() - margin,
                    child.getBottom() + size, paint);
        }
    }
}
