/*
 * Builds each com.yd news and task-centre view on Robolectric activities and prints what it shows.
 * It first loads categories, news, a task and a reward text into the EmApiHelper instance, then
 * prints tab titles, page texts, loaded URLs, a toast and row contents to standard output. The
 * single run method goes through five sections in order. Sections 2 and 3 each read the
 * application's started-activity queue, so each launch must come right before its
 * getNextStartedActivity call. The helpers lay out pages and lists at fixed pixel sizes so that
 * holders and texts exist before they are read, and they build the plain data objects.
 */
package com.yd.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.cat_spirit.Await;
import com.google.android.material.tabs.TabLayout;
import com.yd.activity.adapter.task.ActivityTaskAdapter;
import com.yd.activity.adapter.task.holder.SignInViewHolder;
import com.yd.activity.pojo.AssetPoJo;
import com.yd.activity.pojo.HDPoJo;
import com.yd.activity.pojo.NoticePoJo;
import com.yd.activity.pojo.RedPackagePoJo;
import com.yd.activity.pojo.TaskPoJo;
import com.yd.activity.pojo.TaskTeamPoJo;
import com.yd.activity.pojo.TimeRewardPoJo;
import com.yd.activity.pojo.sign.DayRewardPoJo;
import com.yd.activity.pojo.sign.SignInPoJo;
import com.yd.em.EmConfig;
import com.yd.em.FullNewsDelegate;
import com.yd.em.NestedDelegate;
import com.yd.em.R;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.h5.EmWebView;
import com.yd.em.pojo.CatPojo;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.widget.EmNestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An example host of the com.yd pieces, run under Robolectric (see README): it hands the news
 * SDK's stand-in its data, drives each public job once and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class YdExample {
    /**
     * The Robolectric application. Its shadow records started intents, which sections 2 and 3 read
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // Categories and news are set before any view is built. News is keyed by category id, so
        // "1" gets two items and "2" gets one.
        EmApiHelper api = EmApiHelper.getInstance();
        api.setCats(Arrays.asList(cat("1", "科技"), cat("2", "体育")));
        api.setNews("1", Arrays.asList(news("n1", "新芯片发布"), news("n2", "手机评测")));
        api.setNews("2", Arrays.asList(news("n3", "联赛战报")));

        // 1. A page whose lower part is the news block, inside an EmNestedScrollView.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The news block is a FrameLayout placed under a header in a vertical LinearLayout, and
        // that LinearLayout is the scroll view's child.
        EmNestedScrollView page = new EmNestedScrollView(host);
        LinearLayout content = new LinearLayout(host);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(host);
        header.setText("host header");
        FrameLayout newsBlock = new FrameLayout(host);
        content.addView(header);
        content.addView(newsBlock);
        page.addView(content);
        host.setContentView(page);
        // init gets the host activity, the block to fill and the strings "u1" and "home". The
        // pager and tab layout are then looked up inside the block by their R ids.
        new NestedDelegate().init(host, newsBlock, "u1", "home");
        ViewPager nestedPager = newsBlock.findViewById(R.id.viewPager);
        // The next lines read the pager's adapter, so the condition handed to Await.until is that
        // the adapter is set.
        Await.until(() -> nestedPager.getAdapter() != null);
        print("NestedDelegate", (TabLayout) newsBlock.findViewById(R.id.tabLayout), nestedPager);
        // The height is read from the pager's layout params after init, in pixels.
        System.out.println("  pager height " + nestedPager.getLayoutParams().height + " px");

        // 2. A container filled by FullNewsDelegate; a tap on a news opens it in EmH5Activity.
        AppCompatActivity fullHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(fullHost);
        fullHost.setContentView(container);
        // Unlike NestedDelegate, this delegate is kept in a variable because its tab layout and
        // pager are read through its getters.
        FullNewsDelegate full = new FullNewsDelegate();
        full.init(fullHost, container, "u1", "news");
        Await.until(() -> full.getViewPager().getAdapter() != null);
        print("FullNewsDelegate", full.getTabLayout(), full.getViewPager());
        // Page 0 is laid out at 1080 by 1920 so its RecyclerView has bound holders. Position 0 is
        // the first news item, and its click is followed by a read of the started intent's "url"
        // extra.
        RecyclerView firstPage = (RecyclerView) pageView(full.getViewPager(), 0);
        firstPage.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the read in section 3 sees only
        // the launch made there.
        System.out.println("  tap on the first news opens " + shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        // 3. EmH5Activity with a URL; a signed-in user reads for 3 s and is rewarded.
        EmConfig.userId = "u1";
        ImportFlowVo importFlow = new ImportFlowVo();
        importFlow.iconType = 1;
        TaskPojo task = new TaskPojo();
        task.tips = "阅读3秒得10金币";
        task.completeUrl = "https://example.com/complete?news=n1";
        // costTime is 3, and the main looper is later advanced by exactly 3 seconds. Keep the two
        // equal.
        task.costTime = 3;
        api.setImportFlow(importFlow);
        api.setTask(task);
        api.setRewardText("+10 金币");
        // Robolectric does not create a started activity itself, so the intent that launch starts
        // is taken from the queue and passed to buildActivity.
        EmH5Activity.launch(app, "https://example.com/news/n1", "home", "1", "n1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        EmH5Activity detail = Robolectric.buildActivity(EmH5Activity.class, intent).setup().get();
        EmWebView detailWeb = detail.findViewById(R.id.webView);
        View countDown = detail.findViewById(R.id.countDownView);
        Await.until(() -> countDown.getVisibility() == View.VISIBLE);
        System.out.println("EmH5Activity loads " + shadowOf(detailWeb).getLastLoadedUrl()
                + ", tip \"" + ((TextView) detail.findViewById(R.id.tv_tips)).getText() + "\"");
        long now = SystemClock.uptimeMillis();
        // A single ACTION_MOVE at (10, 10), with down time and event time both now, plays the part
        // of a scroll. The looper is then advanced 3 s so callbacks posted for that delay run.
        detailWeb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("  after 3 s of reading: " + ShadowToast.getTextOfLatestToast());
        // The detail activity is finished once its toast has been printed.
        detail.finish();

        // 4. An EmWebView loading a page.
        EmWebView web = new EmWebView(host);
        web.loadUrl("https://example.com/");
        System.out.println("EmWebView loads " + shadowOf(web).getLastLoadedUrl()
                + ", progress bar " + (web.getProgressbar().getVisibility() == View.VISIBLE ? "shown" : "hidden"));

        // 5. A RecyclerView of the task centre.
        RecyclerView tasks = new RecyclerView(host);
        tasks.setLayoutManager(new LinearLayoutManager(host));
        // With no item animator, a change from the sign-in tap shows on the next layout pass
        // rather than through animated holders.
        tasks.setItemAnimator(null);
        ActivityTaskAdapter adapter = new ActivityTaskAdapter();
        tasks.setAdapter(adapter);
        adapter.setData(taskPage());
        NoticePoJo notice = new NoticePoJo();
        notice.content = "连续签到7天领大奖";
        adapter.setNoticeData(Arrays.asList(notice));
        // The list is laid out 20000 px tall so every row is bound;
        // findViewHolderForAdapterPosition returns null for a row that was never laid out.
        layOut(tasks);
        System.out.println("ActivityTaskAdapter: " + adapter.getItemCount() + " rows");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = tasks.findViewHolderForAdapterPosition(i);
            System.out.println("  " + i + " " + row.getClass().getSimpleName() + ": " + texts(row.itemView));
        }
        // Position 2 is taken as the sign-in row. The cast throws if the adapter orders its rows
        // differently.
        SignInViewHolder sign = (SignInViewHolder) tasks.findViewHolderForAdapterPosition(2);
        sign.signInButton.performClick();
        // Each check lays the list out again so the holder rebound at position 2 is read. The
        // condition holds once its button is disabled.
        Await.until(() -> {
            layOut(tasks);
            return !((SignInViewHolder) tasks.findViewHolderForAdapterPosition(2)).signInButton.isEnabled();
        });
        // The holder is looked up again because the one tapped may have been replaced after the
        // change.
        sign = (SignInViewHolder) tasks.findViewHolderForAdapterPosition(2);
        System.out.println("  after the sign-in tap: " + sign.progressTextView.getText() + ", " + sign.tipTextView.getText());
    }

    /**
     * Gathers tab titles in order and prints them with the page count and the texts of page 0. A
     * tab with null text prints as "null" through String.valueOf.
     */
    private static void print(String name, TabLayout tabs, ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println(name + ": tabs " + titles + ", " + pager.getAdapter().getCount() + " pages; page 1 shows "
                + texts(pageView(pager, 0)));
    }

    /** The view of a pager's page, laid out. */
    private static View pageView(ViewPager pager, int position) {
        // The fragment's view is read as it is. The page must already have created its view, or
        // view is null here.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        // Exact specs force a 1080 by 1920 pass whatever size the fragment asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /**
     * 20000 px is tall enough that every row of the task page is laid out, not only the first
     * screen's worth.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The texts and images shown in a view, depth first. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view adds nothing, and its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // An empty TextView is neither an ImageView nor a ViewGroup, so it adds nothing. For
        // example, a layout holding a visible "A", a gone "B" and an ImageView gives ["A",
        // "image"].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView) {
            texts.add("image");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static CatPojo cat(String id, String name) {
        CatPojo cat = new CatPojo();
        cat.catId = id;
        cat.catName = name;
        return cat;
    }

    private static NewsPojo news(String id, String title) {
        NewsPojo news = new NewsPojo();
        news.newsId = id;
        news.title = title;
        news.url = "https://example.com/news/" + id;
        return news;
    }

    /**
     * A type 1 page with a balance of 1200 and 3 vouchers. Sign-in is at day 2 with seven daily
     * rewards of day * 10, that is 10, 20 … 70. It also has three red packets, three icon tasks
     * and one daily team of two tasks.
     */
    private static HDPoJo taskPage() {
        HDPoJo page = new HDPoJo();
        page.type = 1;
        page.assetPoJo = new AssetPoJo();
        page.assetPoJo.balance = "1200";
        page.assetPoJo.voucherNum = "3";
        page.signInPoJo = new SignInPoJo();
        page.signInPoJo.type = 1;
        page.signInPoJo.checkInDays = 2;
        page.signInPoJo.dayRewardPoJos = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            DayRewardPoJo reward = new DayRewardPoJo();
            reward.reward = String.valueOf(day * 10);
            page.signInPoJo.dayRewardPoJos.add(reward);
        }
        page.timeRewardPoJo = new TimeRewardPoJo();
        page.timeRewardPoJo.redPackagePoJos = Arrays.asList(new RedPackagePoJo(), new RedPackagePoJo(), new RedPackagePoJo());
        page.iconTaskPoJos = Arrays.asList(task("看视频"), task("读新闻"), task("玩游戏"));
        TaskTeamPoJo daily = new TaskTeamPoJo();
        daily.name = "每日任务";
        daily.tasks = Arrays.asList(task("签到"), task("分享"));
        page.taskTeamPoJos = Arrays.asList(daily);
        return page;
    }

    /**
     * The id and the name are the same string, so task ids within one list are unique only if the
     * names are.
     */
    private static TaskPoJo task(String name) {
        TaskPoJo task = new TaskPoJo();
        task.taskId = name;
        task.name = name;
        return task;
    }
}
