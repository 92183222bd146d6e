package com.example.cat_spirit.otc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** What the OTC screens' tests share: Home's OTC tab, opening a started screen, a pull at a list's end, the backend. */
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

    /** A finger dragging the refresh layout's list by dy px: down (dy > 0) at its top refreshes, up at its end loads more. */
    static void pull(View refresh, RecyclerView list, int dy) throws Exception {
        row(list, dy > 0 ? 0 : count(list) - 1);
        pull(refresh, dy);
    }
}
