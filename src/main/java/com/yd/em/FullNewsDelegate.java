/*
 * Builds a tabbed full-screen news feed inside a caller's container. An init overload locks
 * portrait orientation, inflates a news layout and an empty-state layout, and requests the
 * category list for the location id. On success each category becomes one EmEasyNewsFragment page
 * plus a tab; on failure the empty view is shown, and tapping it requests again. Once an adapter
 * is attached, isInitViewPager makes later successful requests only replace the stored category
 * list. The style setters affect tabs and pages only if called before the response that builds
 * them.
 */
package com.yd.em;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yd.em.full.EmEasyNewsFragment;
import com.yd.em.pojo.CatPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestCatListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全屏流新闻代理类
 * */
public class FullNewsDelegate extends BaseDelegate {

    /**
     * fragment list
     * */
    private List<Fragment> fragments;

    /**
     * 类别列表
     * */
    private List<CatPojo> catList;

    /**
     * 代理广告位id
     * */
    private String locationId;

    /**
     * 是否初始化了ViewPager
     * */
    private boolean isInitViewPager;

    /**
     * Host activity; when set, its support fragment manager owns the pages and it takes precedence
     * over fragment in initViewPager.
     */
    private AppCompatActivity appCompatActivity;

    /**
     * Host fragment; its child fragment manager owns the pages, used only when appCompatActivity
     * is null and the fragment is added to an activity.
     */
    private Fragment fragment;

    /**
     * Rebuilt on every initViewPager pass that finds a host; setViewPagerAdapter attaches it only
     * if the pager has no adapter yet.
     */
    private FragmentPagerAdapter adapter;

    /**
     * newsView and emptyView are siblings in the container; showEmptyView and hideEmptyView keep
     * exactly one of them visible.
     */
    private View newsView;

    private View emptyView;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Kept so the next initViewPager pass can remove it before adding a new one; null until the
     * first pass reaches the listener step.
     */
    private TabLayout.BaseOnTabSelectedListener onTabSelectedListener;

    /**
     * The three style objects are read only in initViewPager, so changing them after pages exist
     * has no effect on those pages.
     */
    private EmH5BarStyle emH5BarStyle;

    private EmTextStyle emTextStyle;

    private EmTabStyle emTabStyle;

    /**
     * Passes an empty CAID and a null image loader to the six-argument overload.
     */
    public void init(AppCompatActivity appCompatActivity, ViewGroup container,
                     String userId, String locationId) {
        init(appCompatActivity, container, userId, locationId, "", null);
    }

    public void init(AppCompatActivity appCompatActivity, ViewGroup container,
                     String userId, String locationId,
                     EmImageLoader emImageLoader) {
        init(appCompatActivity, container, userId, locationId, "", emImageLoader);
    }

    /**
     * appCompatActivity must be non-null, since it is dereferenced before any check; it is stored
     * so initViewPager uses its fragment manager.
     */
    public void init(AppCompatActivity appCompatActivity, ViewGroup container,
                     String userId, String locationId, String CAID,
                     EmImageLoader emImageLoader) {
        this.appCompatActivity = appCompatActivity;
        appCompatActivity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        doInit(container, userId, locationId, CAID);
    }

    public void init(Fragment fragment, ViewGroup container,
                     String userId, String locationId) {
        init(fragment, container, userId, locationId, "", null);
    }

    public void init(Fragment fragment, ViewGroup container,
                     String userId, String locationId,
                     EmImageLoader emImageLoader) {
        init(fragment, container, userId, locationId, "", emImageLoader);
    }

    /**
     * A null or detached fragment only skips the orientation lock here; initViewPager then finds
     * no host and builds no adapter.
     */
    public void init(Fragment fragment, ViewGroup container,
                     String userId, String locationId, String CAID,
                     EmImageLoader emImageLoader) {
        this.fragment = fragment;
        if (null != fragment && null != fragment.getActivity()) {
            fragment.getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        doInit(container, userId, locationId, CAID);
    }

    private void doInit(ViewGroup container,
                        String userId, String locationId, String CAID) {
        // container must be non-null; its context is used for config and both inflations.
        initConfig(container.getContext());

        // These values go into shared static fields, so the most recent init or refreshData call
        // sets them for every instance.
        EmConfig.userId = userId;
        EmConfig.channelId = CAID;
        this.locationId = locationId;
        // Reset so that a fresh init builds pages into the newly inflated pager even if an earlier
        // init had already built them.
        isInitViewPager = false;

        newsView = View.inflate(container.getContext(),
                R.layout.em_view_full_flow_ad, null);
        emptyView = View.inflate(container.getContext(),
                R.layout.em_view_no_data, null);
        viewPager = newsView.findViewById(R.id.viewPager);
        tabLayout = newsView.findViewById(R.id.tabLayout);

        // Replaces whatever the container held, including views from an earlier init.
        container.removeAllViews();
        container.addView(newsView);
        container.addView(emptyView);

        hideEmptyView();

        initView();
        // If the category response has not arrived yet, the pager has no adapter and this call
        // does not change pages.
        viewPager.setCurrentItem(0);
    }

    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    public void setEmTabStyle(EmTabStyle emTabStyle) {
        this.emTabStyle = emTabStyle;
    }

    public void setEmTextStyle(EmTextStyle emTextStyle) {
        this.emTextStyle = emTextStyle;
    }

    /**
     * Guarded because tabLayout is null until init has run.
     */
    public void setTabLayoutVisibility(int visibility) {
        if (null != tabLayout) {
            tabLayout.setVisibility(visibility);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * 是否强制隐藏loading框
     * @param isForceHiddenDlg true表示强制隐藏
     * */
    public void setForceHiddenDlg(boolean isForceHiddenDlg) {
        this.isForceHiddenDlg = isForceHiddenDlg;
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        newsView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        newsView.setVisibility(View.VISIBLE);
    }

    /**
     * The empty view is visible only after a failed request, so a tap there serves as a retry.
     */
    private void initView() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        requestData();
    }

    /**
     * Updates the shared user id and requests again; once pages exist, the new categories replace
     * catList but no pages or tabs are rebuilt.
     */
    public void refreshData(String userId) {
        EmConfig.userId = userId;

        requestData();
    }

    private void requestData() {
        // Shown on every request and dismissed in both callbacks.
        showLoadingDialog();

        EmApiHelper.getInstance().
                getCat(locationId, new OnRequestCatListener() {
                    @Override
                    public void success(List<CatPojo> catList) {
                        dismissLoadingDialog();

                        // Runs before the null check, so even a null list hides the empty view.
                        hideEmptyView();

                        // A null list keeps the previous categories and any existing pages.
                        if (null == catList) {
                            return;
                        }

                        // The same list instance is kept and refilled, so the adapter's
                        // getPageTitle always reads the latest categories.
                        if (null == FullNewsDelegate.this.catList) {
                            FullNewsDelegate.this.catList = new ArrayList<>();
                        } else {
                            FullNewsDelegate.this.catList.clear();
                        }

                        FullNewsDelegate.this.catList.addAll(catList);

                        initViewPager();
                    }

                    @Override
                    public void failed() {
                        dismissLoadingDialog();

                        // Existing pages are only hidden, not discarded, so a later success shows
                        // them again.
                        showEmptyView();
                    }
                });
    }

    private void initViewPager() {
        // After an adapter is attached, later responses stop here and the pages stay as first
        // built.
        if (isInitViewPager) {
            return;
        }

        if (null == catList) {
            return;
        }

        // For example, one category hides the tab strip, while three, or zero, leave it visible.
        if (catList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // The list is refilled rather than replaced, so an adapter from an earlier pass still
        // reads it.
        if (null == fragments) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // One page per category in list order, each given the location id, its category id and the
        // current bar and text styles.
        for (int i = 0; i < catList.size(); i++) {
            CatPojo catPojo = catList.get(i);
            EmEasyNewsFragment emEasyNewsFragment =
                    EmEasyNewsFragment.newInstance(locationId, catPojo.catId,
                            emH5BarStyle, emTextStyle);
            fragments.add(emEasyNewsFragment);
        }

        if (null != emTabStyle) {
            // Custom text colors apply only when both are set; if either is empty, the built-in
            // pair is used. A malformed color string makes Color.parseColor throw
            // IllegalArgumentException out of the success callback.
            if (!TextUtils.isEmpty(emTabStyle.normalTextColor) &&
                    !TextUtils.isEmpty(emTabStyle.selectedTextColor)) {
                tabLayout.setTabTextColors(Color.parseColor(emTabStyle.normalTextColor),
                        Color.parseColor(emTabStyle.selectedTextColor));
            } else {
                tabLayout.setTabTextColors(Color.parseColor("#828A94"),
                        Color.parseColor("#3877D0"));
            }

            if (!TextUtils.isEmpty(emTabStyle.indicatorColor)) {
                tabLayout.setSelectedTabIndicatorColor(
                        Color.parseColor(emTabStyle.indicatorColor));
            } else {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            }

            // Used as given with no fallback, unlike the colors; without a tab style the height is
            // forced to 0.
            tabLayout.setSelectedTabIndicatorHeight(emTabStyle.indicatorHeight);

            if (!TextUtils.isEmpty(emTabStyle.backgroundColor)) {
                tabLayout.setBackgroundColor(Color.parseColor(emTabStyle.backgroundColor));
            } else {
                tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // Both branches end with the same gravity and scrollable mode, so only colors,
            // indicator and background depend on the style.
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabTextColors(Color.parseColor("#828A94"),
                    Color.parseColor("#3877D0"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Titles map to ids, so two categories with the same name keep only the last id. Empty
        // names or ids are never reported, because the listener returns early or skips them.
        // A pass that found no host for the pager left its tabs and listener; both are replaced.
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        tabLayout.removeAllTabs();
        final Map<String, String> catIdByName = new HashMap<>();
        for (int i = 0; i < catList.size(); i++) {
            CatPojo catPojo = catList.get(i);
            String catId = catPojo.catId;
            String catName = catPojo.catName;

            // Null or empty ids and names both become "", so the map and tab never hold null.
            if (TextUtils.isEmpty(catId)) {
                catId = "";
            }

            if (TextUtils.isEmpty(catName)) {
                catName = "";
            }

            catIdByName.put(catName, catId);

            TabLayout.Tab tab = tabLayout.newTab();
            // The tag holds the category id, while the listener looks ids up by tab text instead.
            tab.setTag(catId);
            tab.setText(catName);
            tabLayout.addTab(tab);
        }

        try {
            String baseOnTabSelectedListenerStr =
                    "com.google.android.material.tabs.TabLayout$BaseOnTabSelectedListener";
            // The listener is stored in onTabSelectedListener in either branch so the next pass
            // can remove it; if the lookup throws, no listener is added.
            Class clazz = Class.forName(baseOnTabSelectedListenerStr);
            if (null != clazz) {
                tabLayout.addOnTabSelectedListener(onTabSelectedListener = new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // A selected tab with a non-empty mapped id triggers reportStatistic with
                        // the location id, that id and the constant 1; for example, a tab titled
                        // "A" mapped to "7" reports id "7".
                        String title = (String) tab.getText();
                        if (TextUtils.isEmpty(title)) {
                            return;
                        }

                        String catId = catIdByName.get(title);
                        if (!TextUtils.isEmpty(catId)) {
                            EmApiHelper.getInstance().
                                    reportStatistic(locationId, catId, 1);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            } else {
                tabLayout.addOnTabSelectedListener(onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        String title = (String) tab.getText();
                        if (TextUtils.isEmpty(title)) {
                            return;
                        }

                        String catId = catIdByName.get(title);
                        if (!TextUtils.isEmpty(catId)) {
                            EmApiHelper.getInstance().
                                    reportStatistic(locationId, catId, 1);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        // With neither an activity nor an added fragment, no adapter is built and isInitViewPager
        // stays false, so the next successful request repeats the whole pass.
        if (null != appCompatActivity) {
            adapter = new FragmentPagerAdapter(appCompatActivity.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the pre-built page for each position instead of creating one; the
                    // adapter and the tabs share the order of catList.
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Bounds-checked because catList can be refilled with fewer entries by a later
                    // request while fragments keeps its original size.
                    if (position < catList.size()) {
                        return catList.get(position).catName;
                    }

                    return "";
                }
            };

            setViewPagerAdapter();
        } else if (null != fragment && null != fragment.getActivity()
                && fragment.isAdded()) {
            adapter = new FragmentPagerAdapter(
                    fragment.getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    if (position < catList.size()) {
                        return catList.get(position).catName;
                    }

                    return "";
                }
            };

            setViewPagerAdapter();
        }
    }

    private void setViewPagerAdapter() {
        // Only a pager without an adapter is wired up; otherwise the existing adapter is only
        // notified and the one just built is not attached.
        if (null == viewPager.getAdapter()) {
            adapter.notifyDataSetChanged();
            viewPager.setAdapter(adapter);
            // setupWithViewPager repopulates the tabs from getPageTitle, replacing the loop's tabs
            // with untagged ones showing the same names, which is why the listener maps titles
            // rather than reading tags.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        // Set after either branch, which stops every later initViewPager call until a new init
        // resets it.
        isInitViewPager = true;
    }
}
