/*
 * Tests the level screen, with five levels in the grid and a progress bar from the level reached
 * to the next. levels opens the screen and waits for the five grid rows. bar reads the bar's two
 * values and two level names, and progress gives progress over maximum. The three tests cover a
 * performance of 120, a performance above the top threshold with an old pledge, and no performance
 * at all.
 */
package com.example.cat_spirit.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ProgressBar;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.UserCenterActivity;
import com.example.cat_spirit.activity.UserInviteActivity;
import com.example.cat_spirit.activity.UserLevelActivity;

import org.junit.Test;

import java.util.List;

/** UserLevelActivity: the level, the performance, the way to the next level, the grid; invite. */
public class UserLevelTest extends UserJobTest {

    private static Activity levels() throws Exception {
        signIn();
        Activity level = open(UserLevelActivity.class, null);
        // Five grid rows mark the level data as loaded.
        await(() -> rows(level, R.id.tv_name).size() == 5);
        return level;
    }

    /** The ends of the bar: their values, then their levels. */
    private static List<String> bar(Activity level) {
        return texts(level, R.id.tv_now_num, R.id.tv_next_num, R.id.tv_fore, R.id.tv_next);
    }

    /** The bar's progress against its maximum. */
    private static String progress(Activity level) {
        ProgressBar bar = level.findViewById(R.id.mProgressBar);
        // Reading both numbers shows that the maximum is the next threshold: 120 against 500.
        return bar.getProgress() + "/" + bar.getMax();
    }

    @Test
    public void showsTheLevelItsProgressToTheNextAndTheGridAndOpensInvite() throws Exception {
        Activity level = levels();
        assertEquals(string(R.string.string_chuji_kuanggong), text(level, R.id.tv_level));
        assertEquals(String.format(string(R.string.string_dangqian_xiaoqu_1), "120"), text(level, R.id.tv_now));
        // 120 lies between the thresholds 100 and 500, so the bar runs from 100T to 500T, from
        // string_chuji_kuanggong to string_zhongji_kuanggong.
        assertEquals(asList("100T", "500T", string(R.string.string_chuji_kuanggong),
                string(R.string.string_zhongji_kuanggong)), bar(level));
        assertEquals("120/500", progress(level));
        assertEquals("", text(level, R.id.tv_old_power));
        assertEquals(asList(string(R.string.string_putong_kuanggong), string(R.string.string_chuji_kuanggong),
                string(R.string.string_zhongji_kuanggong), string(R.string.string_gaoji_kuanggong),
                string(R.string.string_chaoji_kuanggong)), rows(level, R.id.tv_name));
        // The fifth row's description formats string_dayu_1 with 10000, the top threshold.
        assertEquals(String.format(string(R.string.string_dayu_1), "10000"), rows(level, R.id.tv_desc).get(4));
        click(level, R.id.tv_invite);
        assertEquals(UserInviteActivity.class, opened(level));
    }

    @Test
    public void atTheTopLevelTheBarRunsFromTheLevelBelowAndTheOldPledgeShows() throws Exception {
        // The seed raises performance to 12000 and the old pledge to 3.
        seed("\"min_performance\": \"120\", \"old_power\": \"0\"",
                "\"min_performance\": \"12000\", \"old_power\": \"3\"");
        Activity level = levels();
        assertEquals(string(R.string.string_chaoji_kuanggong), text(level, R.id.tv_level));
        // 12000 is above 10000, the top threshold, so the bar runs from the level below, 2000T, up
        // to 10000T.
        assertEquals(asList("2000T", "10000T", string(R.string.string_gaoji_kuanggong),
                string(R.string.string_chaoji_kuanggong)), bar(level));
        // ProgressBar keeps progress within its maximum, so 12000 shows as 10000/10000.
        assertEquals("10000/10000", progress(level));
        assertEquals(String.format(level.getString(R.string.with_old_pledge), "3"), text(level, R.id.tv_old_power));
        Activity center = open(UserCenterActivity.class, null);
        await(() -> text(center, R.id.tv_level).equals(string(R.string.string_chaoji_kuanggong)));
    }

    @Test
    public void withoutPerformanceNoLevelIsReachedAndTheFirstIsNext() throws Exception {
        // An empty performance reaches no level: the level text is empty, the bar's left end is
        // 0.000T with no name, and the right end is the first level at 0T.
        seed("\"min_performance\": \"120\"", "\"min_performance\": \"\"");
        Activity level = levels();
        assertEquals("", text(level, R.id.tv_level));
        // Here the format gets the int 0 rather than the string used in the first test.
        assertEquals(String.format(string(R.string.string_dangqian_xiaoqu_1), 0), text(level, R.id.tv_now));
        assertEquals(asList("0.000T", "0T", "", string(R.string.string_putong_kuanggong)), bar(level));
    }
}
