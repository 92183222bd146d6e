/*
 * Embeds a category-tabbed news pager in a container that sits inside an EmNestedScrollView, and
 * switches between a header row and the tabs as the outer view scrolls. An init overload inflates
 * the layouts and requests categories for the location id. A successful response builds
 * EmNestedNewsFragment pages, styles the TabLayout and binds a FragmentPagerAdapter. The scroll
 * listener compares the tab row's screen y with headerHeight plus externalViewHeight to toggle
 * visibility and call setNeedScroll. Setters only take effect if called before the views or pages
 * they shape are built, and refreshData reloads the visible page or retries the category request.
 */
package com.yd.em;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yd.em.full.EmFullNewsActivity;
import com.yd.em.nested.EmNestedNewsFragment;
import com.yd.em.nested.EmNestedRefreshListener;
import com.yd.em.pojo.CatPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestCatListener;
import com.yd.em.util.AlienUtil;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.widget.EmNestedScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 嵌套使用的列表代理类
 */
public class NestedDelegate extends BaseDelegate {

    private static final String TAG = "Nested_Delegate";

    /**
     * Holds a copy of the latest non-null category list. Its order sets the page and tab order,
     * and getPageTitle reads it by position.
     */
    private List<CatPojo> catList;
    /**
     * Pages built from catList. It stays null until the first successful category response, which
     * lets refreshData tell a never-loaded delegate from a loaded one.
     */
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;

    private View emptyView, newsView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout rlMore;
    private TextView tvCatalog;
    private EmNestedScrollView nestedScrollView;
    /**
     * Host owners: when appCompatActivity is set, the adapter uses its support fragment manager;
     * otherwise it uses fragment's child fragment manager, and only while that fragment is added.
     */
    private AppCompatActivity appCompatActivity;
    private Fragment fragment;

    /**
     * Becomes true only in bindViewPager. While it is true, initViewPager returns at once, so
     * later category responses replace catList without rebuilding pages or tabs.
     */
    private boolean isInitViewPager;
    private boolean isImmersion;                // 是否沉浸式状态栏

    /**
     * headerHeight is the outer scroll view's screen y captured in the first initViewPager, and it
     * is 0 before that. Added to externalViewHeight, it forms the threshold used by the scroll
     * listener.
     */
    private int externalViewHeight, headerHeight;
    private EmH5BarStyle emH5BarStyle;          // 资讯详情页标题栏样式
    private EmTabStyle emTabStyle;              // TabLayout样式
    private EmTextStyle emTextStyle;            // 资讯专题及内容主题样式
    private boolean hideTabLayout;              // 是否隐藏TabLayout，默认显示
    private String locationId;

    /**
     * Like the other convenience overloads, it passes an empty source id, which the full overload
     * stores as EmConfig.channelId.
     */
    public void init(AppCompatActivity activity, ViewGroup viewGroup, String userId, String locationId, EmImageLoader cacheLoader) {
        init(activity, viewGroup, userId, locationId, "", cacheLoader);
    }

    public void init(AppCompatActivity activity, ViewGroup viewGroup, String userId, String locationId) {
        init(activity, viewGroup, userId, locationId, "", null);
    }

    /**
     * Portrait is requested first, then doInit builds the views and starts the category request.
     * Immersion is switched on afterwards for notch screens; bindViewPager reads isImmersion only
     * when it runs, so the value matters only for a pager bound after this point.
     */
    public void init(AppCompatActivity activity, ViewGroup viewGroup, String userId, String locationId, String sourceId, EmImageLoader cacheLoader) {
        this.appCompatActivity = activity;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        doInit(viewGroup, userId, locationId, sourceId);
        if (isAlien(activity)) {
            setImmersion(true);
        }
    }

    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId) {
        init(fragment, viewGroup, userId, locationId, "", null);
    }

    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId, EmImageLoader cacheLoader) {
        init(fragment, viewGroup, userId, locationId, "", cacheLoader);
    }

    /**
     * With a null fragment, or one without an activity, the orientation and notch steps are
     * skipped, but the views are still built and categories requested. The pager is bound later
     * only if the fragment is added by then.
     */
    public void init(Fragment fragment, ViewGroup viewGroup, String userId, String locationId, String sourceId, EmImageLoader cacheLoader) {
        this.fragment = fragment;
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        doInit(viewGroup, userId, locationId, sourceId);
        if (fragment == null) {
            return;
        }
        if (isAlien(fragment.getActivity())) {
            setImmersion(true);
        }
    }

    /**
     * Precondition: viewGroup must have an EmNestedScrollView among its ancestors, since the loop
     * climbs parents until it finds one. Existing children of viewGroup are removed, then the news
     * and empty layouts are added, with the news layout shown first.
     */
    private void doInit(ViewGroup viewGroup, String userId, String locationId, String sourceId) {
        initConfig(viewGroup.getContext());

        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        while (!(parent instanceof EmNestedScrollView)) {
            parent = (ViewGroup) parent.getParent();
        }
        nestedScrollView = (EmNestedScrollView) parent;

        // These are static fields of EmConfig, so every reader sees the values from the most
        // recent init or refreshData.
        EmConfig.userId = userId;
        EmConfig.channelId = sourceId;
        this.locationId = locationId;

        // Reset so that this init's category response builds the pager.
        isInitViewPager = false;
        newsView = View.inflate(viewGroup.getContext(), R.layout.em_view_nested, null);
        emptyView = View.inflate(viewGroup.getContext(), R.layout.em_view_no_data, null);

        viewPager = newsView.findViewById(R.id.viewPager);
        tabLayout = newsView.findViewById(R.id.tabLayout);
        rlMore = newsView.findViewById(R.id.rl_more);
        tvCatalog = newsView.findViewById(R.id.tv_catalog);

        viewGroup.removeAllViews();
        viewGroup.addView(newsView);
        viewGroup.addView(emptyView);

        hideEmptyView();
        initView();
    }

    /**
     * 设置资讯是否需要沉浸式模式，适配刘海屏
     *
     * @param immersion 是否需要沉浸式模式，默认false
     */
    public void setImmersion(boolean immersion) {
        this.isImmersion = immersion;
    }

    /**
     * 设置资讯TabLayout与外部桌面总高度
     *
     * @param externalViewHeight TabLayout与外部桌面总高度
     */
    public void setExternalViewHeight(int externalViewHeight) {
        this.externalViewHeight = externalViewHeight;
    }

    /**
     * 设置资讯详情页标题栏样式
     *
     * @param emH5BarStyle 资讯详情页标题栏样式
     */
    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    /**
     * 设置TabLayout样式
     *
     * @param emTabStyle TabLayout样式
     */
    public void setEmTabStyle(EmTabStyle emTabStyle) {
        this.emTabStyle = emTabStyle;
    }

    /**
     * 设置是否隐藏TabLayout
     *
     * @param hideTabLayout true：隐藏；false：不隐藏
     */
    public void setHideTabLayout(boolean hideTabLayout) {
        this.hideTabLayout = hideTabLayout;
    }

    /**
     * 设置标题与副标题字号颜色
     *
     * @param emTextStyle 标题与副标题字号颜色
     */
    public void setEmTextStyle(EmTextStyle emTextStyle) {
        this.emTextStyle = emTextStyle;
    }

    /**
     * Read by initView for the starting visibility and by the scroll listener on each scroll. It
     * must therefore be set before init to change the starting state.
     */
    private boolean onlyShowTabLayout = false;

    /**
     * 设置嵌套式布局的TabLayout是否固定置顶(默认false)
     *
     * @param onlyShowTabLayout true：固定置顶；false：不置顶
     */
    public void setOnlyShowTabLayout(boolean onlyShowTabLayout) {
        this.onlyShowTabLayout = onlyShowTabLayout;
    }

    /**
     * Exactly one of the empty view and the news view is visible at a time. A failed category
     * request shows the empty view, which then acts as the retry target.
     */
    private void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
        newsView.setVisibility(View.GONE);
    }

    private void hideEmptyView(){
        emptyView.setVisibility(View.GONE);
        newsView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // Starting state before any scroll: the tabs are pinned when onlyShowTabLayout is set;
        // otherwise the header row with the catalogue text and the more entry is shown.
        if (onlyShowTabLayout) {
            tabLayout.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            rlMore.setVisibility(View.VISIBLE);
        }

        // This replaces any scroll-change listener already set on the outer view.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                // Example: a headerHeight of 200 and an externalViewHeight of 150 give a threshold
                // of 350. A tab top at y 340 counts as having reached it; one at y 400 does not.
                tabLayout.getLocationOnScreen(location);

                // TabLayout当前竖直坐标
                int yPosition = location[1];

                // With hideTabLayout, the tabs stay hidden and the header row stays shown, but
                // setNeedScroll still flips at the same threshold.
                if (hideTabLayout) {
                    tabLayout.setVisibility(View.GONE);
                    rlMore.setVisibility(View.VISIBLE);

                    if (yPosition <= headerHeight + externalViewHeight) {
                        nestedScrollView.setNeedScroll(false);
                    } else {
                        nestedScrollView.setNeedScroll(true);
                    }
                } else {
                    Log.d(TAG, "yPosition:" + yPosition + ", headerHeight:" + headerHeight + ", externalViewHeight:" + externalViewHeight);
                    // Once the tab row's top reaches the threshold, the tabs replace the header
                    // row and setNeedScroll(false) is sent. Below the threshold, the header row
                    // returns unless onlyShowTabLayout pins the tabs.
                    if (yPosition <= headerHeight + externalViewHeight) {
                        // 邻接ScrollView时，显示TabLayout
                        tabLayout.setVisibility(View.VISIBLE);
                        rlMore.setVisibility(View.GONE);

                        nestedScrollView.setNeedScroll(false);
                    } else {
                        if (!onlyShowTabLayout) {
                            // 不邻接ScrollView时，显示Header
                            tabLayout.setVisibility(View.GONE);
                            rlMore.setVisibility(View.VISIBLE);
                        }

                        nestedScrollView.setNeedScroll(true);
                    }
                }
            }
        });

        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the location id and the bar and tab styles as they stand at click time.
                EmFullNewsActivity.launch(nestedScrollView.getContext(), locationId, emH5BarStyle, emTabStyle);
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries through refreshData with a no-op listener and the user id last stored in
                // EmConfig. Before any pages exist, this re-requests the categories.
                refreshData(EmConfig.userId, new EmNestedRefreshListener() {
                    @Override
                    public void refreshSuccess() {

                    }

                    @Override
                    public void refreshFailure() {

                    }
                });
            }
        });

        // 查询可用的资讯分类
        showLoadingDialog();
        // The loading dialog shown here is dismissed in both the success and failure callbacks.
        requestCat();
    }

    /**
     * 请求资讯列表Tab标签
     */
    private void requestCat() {
        EmApiHelper.getInstance().getCat(locationId, new OnRequestCatListener() {
            @Override
            public void success(List<CatPojo> catList) {
                dismissLoadingDialog();
                // The dialog is dismissed and the news view shown before the null check. A null
                // response therefore hides the empty view but leaves the earlier categories and
                // pages untouched.
                hideEmptyView();

                if (catList == null) {
                    return;
                }
                if (NestedDelegate.this.catList == null) {
                    NestedDelegate.this.catList = new ArrayList<>();
                } else {
                    NestedDelegate.this.catList.clear();
                }
                // Elements are copied into the field's own list, so clearing it later does not
                // touch the list passed to the callback.
                NestedDelegate.this.catList.addAll(catList);
                initViewPager();
            }

            @Override
            public void failed() {
                dismissLoadingDialog();
                showEmptyView();
            }
        });
    }

    /**
     * 初始化ViewPager，与TabLayout绑定数据
     */
    private void initViewPager() {
        // Returns while a pager is already bound. If an earlier attempt found no attached host,
        // the flag is still false and this call tries again.
        if (isInitViewPager) {
            return;
        }
        int[] location = new int[2];
        // Captures the outer scroll view's screen y at the moment the first usable category
        // response arrives.
        nestedScrollView.getLocationOnScreen(location);

        // NestedScrollView当前竖直坐标
        headerHeight = location[1];

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // With hideTabLayout, only the first category gets a page, and an empty list gives none.
        // Otherwise there is one page per category, in catList order.
        if (hideTabLayout) {
            if (catList.size() > 0) {
                EmNestedNewsFragment fragment = EmNestedNewsFragment.newInstance(this.locationId, catList.get(0).catId, emH5BarStyle, emTextStyle);
                fragments.add(fragment);
            }
        } else {
            for (int i = 0; i < catList.size(); i++) {
                CatPojo catPojo = catList.get(i);
                EmNestedNewsFragment fragment = EmNestedNewsFragment.newInstance(this.locationId, catPojo.catId, emH5BarStyle, emTextStyle);
                fragments.add(fragment);
            }
        }

        // Each colour string must be accepted by Color.parseColor. An empty normal or selected
        // colour falls back to both default text colours together, and indicatorHeight is passed
        // through as given.
        if (emTabStyle != null) {
            if (TextUtils.isEmpty(emTabStyle.normalTextColor) || TextUtils.isEmpty(emTabStyle.selectedTextColor)) {
                tabLayout.setTabTextColors(Color.parseColor("#828A94"), Color.parseColor("#3877D0"));
            } else {
                tabLayout.setTabTextColors(Color.parseColor(emTabStyle.normalTextColor), Color.parseColor(emTabStyle.selectedTextColor));
            }

            if (TextUtils.isEmpty(emTabStyle.indicatorColor)) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            } else {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(emTabStyle.indicatorColor));
            }
            tabLayout.setSelectedTabIndicatorHeight(emTabStyle.indicatorHeight);

            if (TextUtils.isEmpty(emTabStyle.backgroundColor)) {
                tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                tabLayout.setBackgroundColor(Color.parseColor(emTabStyle.backgroundColor));
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        } else {
            // Without a style, the indicator height is 0, so no selection indicator is drawn.
            tabLayout.setTabTextColors(Color.parseColor("#828A94"), Color.parseColor("#3877D0"));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3877D0"));
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Maps display name to category id for the selection listener. Null or empty ids and names
        // become empty strings, and when two categories share a name the later id wins.
        final Map<String, String> catIdByName = new HashMap<>();
        for (int i = 0; i < catList.size(); i++) {
            CatPojo catPojo = catList.get(i);
            String catId = catPojo.catId;
            String catName = catPojo.catName;
            if (TextUtils.isEmpty(catId)) {
                catId = "";
            }
            if (TextUtils.isEmpty(catName)) {
                catName = "";
            }

            catIdByName.put(catName, catId);

            // The id is stored as the tab's tag, but the listener below finds ids through the tab
            // text and the name map.
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(catId);
            tab.setText(catName);
            tabLayout.addTab(tab);
        }

        // The selection listener is added only if the nested listener class loads. On
        // ClassNotFoundException, the tabs update neither the catalogue text nor the statistics.
        try {
            Class<?> aClass = Class.forName("com.google.android.material.tabs.TabLayout$BaseOnTabSelectedListener");
            if (aClass != null) {
                tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Sets the header text to the tab name plus a fixed suffix, then reports a
                        // statistic for the mapped id. Empty text skips both steps; an empty or
                        // unmapped id skips only the report.
                        String name = (String) tab.getText();
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        tvCatalog.setText(name + "资讯");
                        String catId = catIdByName.get(name);
                        if (TextUtils.isEmpty(catId)) {
                            return;
                        }
                        EmApiHelper.getInstance().reportStatistic(locationId, catId, 1);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        String name = (String) tab.getText();
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        tvCatalog.setText(name + "资讯");
                        String catId = catIdByName.get(name);
                        if (TextUtils.isEmpty(catId)) {
                            return;
                        }
                        EmApiHelper.getInstance().reportStatistic(locationId, catId, 1);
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

        // getCount comes from fragments, so with hideTabLayout there is a single page, while
        // getPageTitle guards the position against catList's size.
        if (appCompatActivity != null) {
            adapter = new FragmentPagerAdapter(appCompatActivity.getSupportFragmentManager()) {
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
                        CatPojo catPojo = catList.get(position);
                        return catPojo.catName;
                    }
                    return "";
                }
            };
            bindViewPager();
        } else {
            // When the fragment is not added, no adapter is made and isInitViewPager stays false,
            // so the next successful category response tries again.
            if ((fragment != null) && (fragment.getActivity() != null) && (fragment.isAdded())) {
                adapter = new FragmentPagerAdapter(fragment.getChildFragmentManager()) {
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
                            CatPojo catPojo = catList.get(position);
                            return catPojo.catName;
                        }
                        return "";
                    }
                };
                bindViewPager();
            }
        }
    }

    private void bindViewPager() {
        // The pager height is set only on this first binding, after the tabs are linked to the
        // pager.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // Height is screen height minus the status bar (left out in immersion), minus 40 dp,
            // minus externalViewHeight, plus 1. Example: 2000 - 60 - 120 (40 dp at that density) -
            // 150 + 1 = 1671.
            if (isImmersion) {
                // 适配刘海屏
                params.height = EmDeviceUtil.getMobileHeight() - EmDeviceUtil.dip2px(40) - externalViewHeight + 1;
            } else {
                params.height = EmDeviceUtil.getMobileHeight() - getStatusBarHeight() - EmDeviceUtil.dip2px(40) - externalViewHeight + 1;
            }
            Log.d(TAG, "isImmersion:" + isImmersion + ", screenHeight:" + EmDeviceUtil.getMobileHeight() + "，externalViewHeight： " + externalViewHeight + "，getStatusBarHeight： " + getStatusBarHeight() + "，params.height： " + params.height + "，scrollView.height： " + nestedScrollView.getHeight() + "，scrollView.measureHeight： " + nestedScrollView.getMeasuredHeight());
            viewPager.setLayoutParams(params);
        } else {
            // An adapter that is already attached is only told that its data changed, and the
            // height is left as it was.
            viewPager.getAdapter().notifyDataSetChanged();
        }
        isInitViewPager = true;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension and returns 0 when no resource id is
        // found.
        int resourceId = nestedScrollView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = nestedScrollView.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断是否为异形屏
     *
     * @param activity 当前Activity
     * @return 是否为异形屏
     */
    public boolean isAlien(Activity activity) {
        // A null activity counts as not having a notch screen.
        if (activity == null) {
            return false;
        }
        return AlienUtil.hasNotchScreen(activity);
    }

    /**
     * 刷新资讯
     *
     * @param userId 用户ID
     */
    public void refreshData(String userId, EmNestedRefreshListener listener) {
        // A null listener makes the call do nothing, and userId is not stored either.
        if (listener == null) {
            return;
        }
        EmConfig.userId = userId;
        int currentItem = viewPager.getCurrentItem();
        // Before the first successful load there are no pages: the categories are requested
        // again, and the listener gets no callback.
        if (fragments == null) {
            requestCat();
            return;
        }
        // A negative current position reports failure to the listener.
        if (currentItem < 0) {
            listener.refreshFailure();
            return;
        }
        // Only the visible page refreshes, and it reports to the listener itself. A position past
        // the page list reports failure, an empty page list re-requests categories with no
        // callback, and a page that is not an EmNestedNewsFragment gets neither a refresh nor a
        // callback.
        if (fragments.size() > 0) {
            if (currentItem < fragments.size()) {
                Fragment currentFragment = fragments.get(currentItem);
                if (currentFragment instanceof EmNestedNewsFragment) {
                    ((EmNestedNewsFragment) currentFragment).refreshData(listener);
                }
            } else {
                listener.refreshFailure();
            }
        } else {
            requestCat();
        }
    }
}
