/*
 * Exercises the first Home tab against seeded backend data. It covers the summary figures and coin
 * list, pull-to-refresh, the banner and announcement flipper, the version check with its download,
 * the shortcut buttons, the check-in guard for existing users, and a single logout on a refused
 * token. Each test signs in or plants a token before building Home and opening tab 0. It then
 * waits with await or settle for the asynchronous replies before asserting.
 */
package com.example.cat_spirit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CheckInDailyActivity;
import com.example.cat_spirit.activity.CommunityRewardsActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.MinerRevenueActivity;
import com.example.cat_spirit.activity.UserCenterActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.activity.UserInviteActivity;
import com.example.cat_spirit.activity.UserPlanActivity;
import com.example.cat_spirit.activity.UserRewardActivity;
import com.example.cat_spirit.activity.WebViewActivity;
import com.example.cat_spirit.activity.ZeroPlanActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HomeFragmentTest extends HomeTest {

    @Test
    public void theSummaryAndTheCoinListShowTheHomeFigures() throws Exception {
        signIn();
        View page = tab(home(), 0);
        // The coin list arrives asynchronously, so asserting before two rows exist would read an
        // empty adapter.
        await(() -> rows(page, R.id.mRecyclerView) == 2);
        assertEquals("3.2", text(page, R.id.tv_income));
        assertEquals("3", text(page, R.id.tv_miner));
        assertEquals("8888", text(page, R.id.tv_num));
        assertEquals("12.5", text(page, R.id.tv_power));
        assertEquals("123456", text(page, R.id.tv_height));
        assertEquals("2100000", text(page, R.id.tv_remaining));
        View rise = row(page, R.id.mRecyclerView, 0);
        assertEquals("HMODA", text(rise, R.id.tv_name));
        assertEquals("0.52", text(rise, R.id.tv_1));
        assertEquals("+2.5%", text(rise, R.id.tv_num));
        assertEquals("≈3.6 CNY", text(rise, R.id.tv_3));
        // The price colour follows the sign of the change: the +2.5% row uses color_209A76 and the
        // -1.2% row below uses color_C45856.
        assertEquals(Utils.getColor(R.color.color_209A76), color(rise, R.id.tv_1));
        View fall = row(page, R.id.mRecyclerView, 1);
        assertEquals("-1.2%", text(fall, R.id.tv_num));
        assertEquals(Utils.getColor(R.color.color_C45856), color(fall, R.id.tv_1));
    }

    @Test
    public void pullToRefreshReloadsTheSummary() throws Exception {
        signIn();
        View page = tab(home(), 0);
        settle();
        SwipeRefreshLayout swipe = page.findViewById(R.id.mSwipe);
        ((TextView) page.findViewById(R.id.tv_income)).setText("");
        pullToRefresh(swipe);
        // Both conditions are needed: the spinner must have stopped and the figure must be back.
        await(() -> !swipe.isRefreshing() && "3.2".equals(text(page, R.id.tv_income)));
    }

    @Test
    public void theBannerAndTheAnnouncementsComeFromTheConfig() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = tab(home, 0);
        ViewFlipper flipper = page.findViewById(R.id.mViewFlipper);
        // Two flipper children means both announcements were added, and the banner pager is then
        // expected to hold one page.
        await(() -> flipper.getChildCount() == 2);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.mViewPager)).getChildCount());
        assertEquals(BASE + "/img.png", SpUtils.get("wechat_url"));
        assertEquals("Maintenance on Sunday", text(flipper.getChildAt(1), R.id.tv_content));
        flipper.getChildAt(0).findViewById(R.id.tv_content).performClick();
        Intent announcement = started(home);
        assertEquals(WebViewActivity.class.getName(), announcement.getComponent().getClassName());
        assertEquals(Utils.getString(R.string.string_gonggao), announcement.getStringExtra("title"));
        // Tapping the first announcement's content opens the notice page under the announcement
        // title with an empty url extra.
        assertEquals("", announcement.getStringExtra("url"));
        // The notice page follows the saved language: "cn" until another is chosen.
        flipper.getChildAt(0).findViewById(R.id.tv_but).performClick();
        assertEquals("http://app.example/zdesk/home.html?lang=cn", started(home).getStringExtra("url"));
        // Changing the saved language alters the lang query parameter on the next click without
        // reopening Home.
        SpUtils.setLanguage("en");
        flipper.getChildAt(0).findViewById(R.id.tv_but).performClick();
        assertEquals("http://app.example/zdesk/home.html?lang=en", started(home).getStringExtra("url"));
    }

    @Test
    public void anotherVersionOnTheBackendOffersTheUpdateWhoseConfirmDownloadsIt() throws Exception {
        // The seed with another version in the config; any file of the stand-in over 100 bytes
        // stands for the package (the config reply itself).
        seed("\"version\": \"1.0.17\"", "\"version\": \"1.0.18\"",
                "\"download_url\": \"\"", "\"download_url\": \"{base}/api/config\"");
        // Signing in after seeding makes Home read the config with version 1.0.18. The offer
        // appears because the config version differs, as theSameVersionOffersNoUpdate shows with
        // the unchanged seed.
        signIn();
        tab(home(), 0);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog shows from the download's start and closes at its end.
        await(() -> !offer.isShowing() && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        // Progress reaches 100 when the whole body has been written, and the saved file named
        // config then holds the config reply with the new version string.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("1.0.18"));
    }

    @Test
    public void theSameVersionOffersNoUpdate() throws Exception {
        signIn();
        tab(home(), 0);
        settle();
        // settle drains pending work, so a null latest dialog means no offer was raised at all,
        // not merely not yet.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theShortcutsOpenTheirScreens() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = tab(home, 0);
        settle();
        int[] ids = {R.id.iv_info, R.id.tv_type_1, R.id.tv_type_2, R.id.tv_type_3, R.id.tv_type_4, R.id.tv_type_5,
                R.id.tv_type_6, R.id.tv_type_7, R.id.tv_type_8};
        Class<?>[] screens = {UserCenterActivity.class, UserDeviceActivity.class, MinerRevenueActivity.class,
                ZeroPlanActivity.class, UserInviteActivity.class, UserPlanActivity.class, CommunityRewardsActivity.class,
                CheckInDailyActivity.class, UserRewardActivity.class};
        // ids and screens are parallel arrays. Each click must start exactly the activity at the
        // same index, and each intent is consumed before the next click.
        for (int i = 0; i < ids.length; i++) {
            page.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
        }
    }

    @Test
    public void checkInTellsAUserWhoIsNotNewThatItIsForNewUsers() throws Exception {
        signInAs("13800000002", "trader1234");
        HomeActivity home = home();
        View page = tab(home, 0);
        settle();
        page.findViewById(R.id.tv_type_7).performClick();
        // This account is not new, so the tap starts nothing and only shows the newbie hint toast.
        assertNull(started(home));
        assertEquals(home.getString(R.string.newbie_hint), toast());
    }

    @Test
    public void aDeadTokenLogsOutOnceThoughEveryRequestIsRefused() throws Exception {
        SpUtils.setToken("a token the backend no longer knows");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        int logins = 0;
        // Drains every started intent and counts those aimed at LoginActivity, because several
        // refused requests must still yield only one login screen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped rather than dereferenced.
            logins += next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, logins);
        // The token is cleared to an empty string and Home finishes itself after sending the user
        // to login.
        assertEquals("", SpUtils.getToken());
        assertTrue(home.isFinishing());
    }
}
