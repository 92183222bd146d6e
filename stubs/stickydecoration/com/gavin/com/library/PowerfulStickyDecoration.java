/*
 * Stand-in for StickyDecoration's PowerfulStickyDecoration (com.gavin.com.library), which no registry
 * here serves: an item decoration that leaves room above the first row of each group (neighbouring
 * positions with the same group name), draws the group's header view there on the group background,
 * and keeps the header of the group at the top of the list pinned, pushed up by the next group.
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    private final int groupHeight;
    private final int groupBackground;
    private final int spanCount;
    /** Header views by group name, so that drawing does not make them again each frame. */
    private final Map<String, View> headers = new HashMap<>();

    private PowerfulStickyDecoration(Builder builder) {
        listener = builder.listener;
        groupHeight = builder.groupHeight;
        groupBackground = builder.groupBackground;
        spanCount = builder.spanCount;
    }

    private boolean sameGroup(int a, int b) {
        return TextUtils.equals(listener.getGroupName(a), listener.getGroupName(b));
    }

    /** Position of a row within its group. */
    private int indexInGroup(int position) {
        int start = position;
        while (start > 0 && sameGroup(start - 1, position)) {
            start--;
        }
        return position - start;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && indexInGroup(position) < spanCount) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int bottom;
            if (i == 0) {
                // The top row's group stays pinned until the group's last row leaves.
                bottom = Math.max(groupHeight, child.getTop());
                if (position + 1 < itemCount && !sameGroup(position, position + 1)) {
                    bottom = Math.min(bottom, child.getBottom());
                }
            } else if (indexInGroup(position) == 0) {
                bottom = child.getTop();
            } else {
                continue;
            }
            drawHeader(c, parent, position, bottom);
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int position, int bottom) {
        String name = listener.getGroupName(position);
        View header = headers.get(name);
        if (header == null) {
            header = listener.getGroupView(position);
            if (header == null) {
                return;
            }
            headers.put(name, header);
        }
        int left = parent.getPaddingLeft();
        int width = parent.getWidth() - left - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, width, groupHeight);
        c.save();
        c.translate(left, bottom - groupHeight);
        c.clipRect(0, 0, width, groupHeight);
        c.drawColor(groupBackground);
        header.draw(c);
        c.restore();
    }

    public static class Builder {
        private final PowerGroupListener listener;
        private int groupHeight;
        private int groupBackground;
        private int spanCount = 1;

        private Builder(PowerGroupListener listener) {
            this.listener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        /**
         * Lets each group start a new row of the grid: a group's last row spans the rest of its row.
         */
        public Builder resetSpan(RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
            spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                    boolean lastOfGroup = adapter == null || position + 1 >= adapter.getItemCount()
                            || !TextUtils.equals(listener.getGroupName(position), listener.getGroupName(position + 1));
                    if (!lastOfGroup) {
                        return 1;
                    }
                    int start = position;
                    while (start > 0 && TextUtils.equals(listener.getGroupName(start - 1), listener.getGroupName(position))) {
                        start--;
                    }
                    return spanCount - (position - start) % spanCount;
                }
            });
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int background) {
            this.groupBackground = background;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }
}
