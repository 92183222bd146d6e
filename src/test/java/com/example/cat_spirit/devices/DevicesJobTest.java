package com.example.cat_spirit.devices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.cat_spirit.JobTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** What the device, mining and check-in tests share: opening screens, rows, pulls and the clipboard. */
@Config(qualifiers = "w360dp-h720dp") // a phone's screen: lists below the figures get room for rows
public abstract class DevicesJobTest extends JobTest {

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static int rows(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The view of row i of a list, once the list has laid it out. */
    protected static View row(Activity activity, int list, int i) throws Exception {
        return row((RecyclerView) activity.findViewById(list), i);
    }

    protected static View row(RecyclerView recyclerView, int i) throws Exception {
        await(() -> recyclerView.findViewHolderForAdapterPosition(i) != null);
        return recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger drags over the view by dy pixels (down: positive) and lifts. */
    protected static void pull(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pull down on a SwipeRefreshLayout. It starts refreshing; its listener hears of it when the
     * spinner's view animation ends on screen, which Robolectric does not draw, so that step is done here.
     */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        pull(swipe, 400);
        assertTrue(swipe.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    protected static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
