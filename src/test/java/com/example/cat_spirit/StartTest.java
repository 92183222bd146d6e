/*
 * Drives the app from its manifest launcher through the splash delay to the screen it routes to,
 * and checks that route for a fresh start, a saved token, saved fingerprint unlock and a saved
 * language. launch is the shared path: it opens the launcher activity, advances the main looper
 * two seconds and opens the intent the splash started. start then prints that screen's visible
 * texts in reading order, gathered by collect and sorted by visibleTexts. The language tests need
 * an English device, so any other text can only come from the saved setting, which KoreanSaved
 * writes before the application starts.
 */
package com.example.cat_spirit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cat_spirit.activity.CheckInDailyActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.SplashActivity;
import com.example.cat_spirit.activity.ZhiwenActivity;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.utils.SpUtils;
import com.youth.banner.Banner;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: the launcher activity, its two seconds, and the screen it routes to.
 * {@link #start()} is the README's start command and prints that screen.
 */
public class StartTest extends JobTest {

    /** Launches the manifest's LAUNCHER activity and returns the screen shown after the splash. */
    private static Activity launch() throws Exception {
        // The launcher is resolved through the package manager, so the test follows whatever
        // activity the manifest marks as LAUNCHER rather than naming SplashActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launcher);
        // Advances the main looper's clock two seconds so the splash's delayed step runs; with
        // less time no next intent would exist yet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash must finish as it routes instead of staying in the back stack.
        assertTrue(splash.isFinishing());
        return open(next);
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        // Runs work the routed screen posted while starting, so its texts are filled before they
        // are read.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (String line : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println(line);
        }
        // With no signIn call first, the route is expected to end at LoginActivity.
        assertEquals(LoginActivity.class, screen.getClass());
    }

    @Test
    public void backOnTheSplashOpensNoOtherScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // Destroying the splash first and only then advancing past its two seconds shows the
        // pending route is dropped once the splash is gone, so no next intent appears.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void withATokenTheStartOpensHomeAndItsTabsLoad() throws Exception {
        signIn();
        Activity home = launch();
        assertEquals(HomeActivity.class, home.getClass());
        ViewPager pager = home.findViewById(R.id.mViewPager);
        // The five buttons map in order to pager items 0 to 4: tapping rb_3 must select item 2.
        int[] tabs = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            await(() -> loaded(page));
        }
    }

    /** Every list in the tab has rows and every banner shows a picture. */
    private static boolean loaded(View view) {
        // A list is judged by its adapter's item count and its rows are not walked, because this
        // case comes before the generic ViewGroup one.
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        if (view instanceof Banner) {
            return ((Banner) view).getChildCount() > 0;
        }
        // Any other container is loaded only if each child is; plain leaves and empty containers
        // count as loaded.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!loaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void withFingerprintUnlockOnTheStartOpensZhiwen() throws Exception {
        signIn();
        SpUtils.setZhiwen(true);
        assertEquals(ZhiwenActivity.class, launch().getClass());
    }

    /** On an English device the first screen, its toasts and a later screen's title follow the saved language. */
    private static void assertTheStartShows(String emptyAccount, String checkInTitle) throws Exception {
        // The device itself is English, so the expected texts can only come from the app's saved
        // language.
        assertEquals("en", Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage());
        Activity login = launch();
        // The account hint and the empty-account toast share one string, so one expected value
        // checks both.
        assertEquals(emptyAccount, ((TextView) login.findViewById(R.id.et_account)).getHint().toString());
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(emptyAccount, toast());
        assertEquals(checkInTitle, text(open(new Intent(login, CheckInDailyActivity.class)), R.id.tv_title));
    }

    @Test
    public void aFreshStartShowsTheDefaultChinese() throws Exception {
        assertTheStartShows("请输入手机号/邮箱", "每日签到");
    }

    /** The app as it starts again after Korean was picked in an earlier run. */
    public static class KoreanSaved extends MyApplication {
        @Override
        public void onCreate() {
            // commit writes synchronously, so the saved language is already there when
            // super.onCreate runs, as a value from an earlier run would be.
            getSharedPreferences("first", MODE_PRIVATE).edit().putString("language", "kr").commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = KoreanSaved.class)
    public void aRestartShowsTheLanguageSavedBefore() throws Exception {
        assertTheStartShows("휴대폰 번호/이메일을 입력하세요", "매일 출석체크");
    }

    /** The text of every visible TextView (an empty field's hint), top to bottom, left to right. */
    private static List<String> visibleTexts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        // Sorts by screen y, then x: a view at (120, 40) comes before one at (0, 90), and two
        // views on y = 40 are ordered by x.
        views.sort((a, b) -> {
            int[] pa = new int[2];
            int[] pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        List<String> lines = new ArrayList<>();
        for (View view : views) {
            // The cast holds because collect only adds TextViews.
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // An empty EditText prints as its hint in brackets; a TextView with no text, or an
            // empty field with no hint, prints nothing.
            if (text.length() == 0 && textView instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                lines.add(text.toString());
            }
        }
        return lines;
    }

    private static void collect(View view, List<View> out) {
        // A hidden view, or one with no part inside the window, is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A TextView, EditText and buttons included as subclasses, is one entry and is not
        // searched further.
        if (view instanceof TextView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
