/*
 * Tests the user centre: the uid and level it shows, the screen each row starts, and logging out.
 * The first and last tests log in through the login screen, which fills the user store. The row
 * test pairs the row ids with the screens by index.
 */
package com.example.cat_spirit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.AboutUsActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.UserCenterActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.activity.UserFeedBackActivity;
import com.example.cat_spirit.activity.UserInviteActivity;
import com.example.cat_spirit.activity.UserLevelActivity;
import com.example.cat_spirit.activity.UserOrderActivity;
import com.example.cat_spirit.activity.UserRewardActivity;
import com.example.cat_spirit.activity.UserSafeActivity;
import com.example.cat_spirit.activity.UserSettingActivity;
import com.example.cat_spirit.activity.UserTeamActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;

/** UserCenterActivity: the uid and the level, its rows, log out. */
public class UserCenterTest extends UserJobTest {

    @Test
    public void showsTheUidAndTheMinerLevelOfThePerformance() throws Exception {
        logIn("demo1234");
        Activity center = open(UserCenterActivity.class, null);
        // The uid is read with no wait, since it comes from the store the login filled, while the
        // level has to be awaited.
        assertEquals("1", text(center, R.id.tv_uid));
        // performance 120 reaches the level of 100, the second of the five
        await(() -> text(center, R.id.tv_level).equals(string(R.string.string_chuji_kuanggong)));
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        signIn();
        Activity center = open(UserCenterActivity.class, null);
        int[] rows = {R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6, R.id.fl_8, R.id.fl_9,
                R.id.fl_10, R.id.fl_11};
        Class<?>[] screens = {UserLevelActivity.class, UserTeamActivity.class, UserDeviceActivity.class,
                UserRewardActivity.class, UserOrderActivity.class, UserSafeActivity.class, UserFeedBackActivity.class,
                UserInviteActivity.class, AboutUsActivity.class, UserSettingActivity.class};
        // rows[i] must start screens[i]; opened takes the next started intent, so each check sees
        // only the click just made.
        for (int i = 0; i < rows.length; i++) {
            click(center, rows[i]);
            assertEquals(screens[i], opened(center));
        }
    }

    @Test
    public void logOutClosesEveryScreenClearsTheUserAndOpensLogin() throws Exception {
        logIn("demo1234");
        Activity home = open(HomeActivity.class, null);
        Activity center = open(UserCenterActivity.class, null);
        // drain drops the intents started so far, so opened below sees the one the logout starts.
        drain(center);
        click(center, R.id.tv_logout);
        await(center::isFinishing);
        // The home screen, opened first, finishing too shows the logout closing every screen and
        // not just the centre; token and id are both cleared.
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class, opened(center));
        assertEquals("", SpUtils.getToken());
        assertEquals("", SpUtils.getId());
    }
}
