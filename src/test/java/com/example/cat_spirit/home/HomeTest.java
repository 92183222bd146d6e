package com.example.cat_spirit.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.HomeActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Home and its tabs as the program joins them: HomeActivity, its bottom bar and its pager. */
abstract class HomeTest extends JobTest {
    private static final int[] TABS = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5};

    /** Opens Home; the permission request it starts is let pass. */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        started(home);
        return home;
    }

    /** Clicks the tab's button in the bottom bar and returns the page it shows. */
    static View tab(HomeActivity home, int index) {
        home.findViewById(TABS[index]).performClick();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static int rows(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(View page, int listId, int index) {
        RecyclerView list = page.findViewById(listId);
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    static int color(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /** A finger drags the view down (dy > 0) or up (dy < 0) and lifts. */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 1 : view.getHeight() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
