/*
 * Robolectric tests of NestedDelegate and FullNewsDelegate. Each test starts with no categories in
 * the EmApiHelper singleton and waits for the empty view, which is the container's second child,
 * to show. It then sets categories and clicks the empty view to retry. Finally it checks that the
 * pager and tab layout get one page and one tab per category, in list order, and that the empty
 * view is hidden. The first test wraps the container in an EmNestedScrollView and finds the pager
 * and tabs by id; the second reads them through the delegate's getters.
 */
package com.yd.em;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.cat_spirit.Await;
import com.google.android.material.tabs.TabLayout;
import com.yd.em.pojo.CatPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.widget.EmNestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsDelegatesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void nestedDelegateRetriesFromTheEmptyViewThenBuildsATabAndPagePerCategory() throws Exception {
        EmNestedScrollView page = new EmNestedScrollView(activity);
        FrameLayout container = new FrameLayout(activity);
        page.addView(container);
        activity.setContentView(page);
        // The helper is one shared instance, so this also clears categories left by the other
        // test, and the delegate's first load finds none.
        EmApiHelper.getInstance().setCats(null);

        new NestedDelegate().init(activity, container, "u1", "home");
        // Index 1 relies on the delegate adding its content view to the container first and the
        // empty view second.
        View emptyView = container.getChildAt(1);
        // The first load may finish after init returns, so the test waits for the empty view
        // instead of asserting at once.
        Await.until(() -> emptyView.getVisibility() == View.VISIBLE);

        EmApiHelper.getInstance().setCats(Arrays.asList(cat("1", "科技"), cat("2", "体育")));
        // The categories are set before the click, so the retry that the click starts already sees
        // them.
        emptyView.performClick();
        ViewPager pager = container.findViewById(R.id.viewPager);
        Await.until(() -> pager.getAdapter() != null);
        TabLayout tabs = container.findViewById(R.id.tabLayout);
        // Two categories were set, so there are two pages and two tabs, and tab 1 carries the
        // second category's name.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, tabs.getTabCount());
        assertEquals("体育", tabs.getTabAt(1).getText());
        assertEquals(View.GONE, emptyView.getVisibility());
    }

    @Test
    public void fullNewsDelegateRetriesFromTheEmptyViewThenBuildsATabAndPagePerCategory() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        EmApiHelper.getInstance().setCats(null);

        FullNewsDelegate delegate = new FullNewsDelegate();
        delegate.init(activity, container, "u1", "news");
        View emptyView = container.getChildAt(1);
        Await.until(() -> emptyView.getVisibility() == View.VISIBLE);

        EmApiHelper.getInstance().setCats(Arrays.asList(cat("1", "科技"), cat("2", "体育"), cat("3", "财经")));
        emptyView.performClick();
        // Here the pager and tabs come from the delegate's getters, since this container has no
        // nested scroll view around it.
        Await.until(() -> delegate.getViewPager().getAdapter() != null);
        assertEquals(3, delegate.getViewPager().getAdapter().getCount());
        assertEquals(3, delegate.getTabLayout().getTabCount());
        // Tab index 2 showing the third category's name shows that tab titles follow the list's
        // order.
        assertEquals("财经", delegate.getTabLayout().getTabAt(2).getText());
        assertEquals(View.GONE, emptyView.getVisibility());
    }

    /**
     * Only id and name are set; every other CatPojo field keeps its default.
     */
    private static CatPojo cat(String id, String name) {
        CatPojo cat = new CatPojo();
        cat.catId = id;
        cat.catName = name;
        return cat;
    }
}
