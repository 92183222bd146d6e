package com.example.cat_spirit.home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.HomeActivity;

import org.robolectric.Robolectric;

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
        return count(page.findViewById(listId));
    }

    static View row(View page, int listId, int index) throws Exception {
        return row((RecyclerView) page.findViewById(listId), index);
    }

    static int color(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }
}
