package com.example.cat_spirit.otc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the OTC screens' tests share: Home's OTC tab, opening a started screen, a list's rows, a pull, the backend. */
abstract class OtcJobTest extends JobTest {
    ActivityController<HomeActivity> home;

    /** Home, signed in with a payment password, on its OTC tab (NewOtcFragment): the tab's view. */
    View homeOtcTab() throws Exception {
        signIn();
        SpUtils.setPaymentPwd(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.rb_4).performClick();
        return ((FragmentPagerAdapter) homePager().getAdapter()).getItem(3).getView();
    }

    /** The screen that an entry of the OTC tab's menu (tv_publish, tv_order, tv_my_publish) opens. */
    <T extends Activity> T menu(int entry) throws Exception {
        homeOtcTab().findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return open(started(home.get()));
    }

    ViewPager homePager() {
        return home.get().findViewById(R.id.mViewPager);
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The list's row at position, scrolled into view; tapping it is a tap on the row. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = null;
        for (int frame = 0; holder == null && frame < 20; frame++) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** A finger dragging the refresh layout's list by dy px: down (dy > 0) at its top refreshes, up at its end loads more. */
    static void pull(View refresh, RecyclerView list, int dy) {
        row(list, dy > 0 ? 0 : count(list) - 1);
        long now = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 50, action, x, y + dy * Math.min(step, 2) / 2f, 0));
        }
    }
}
