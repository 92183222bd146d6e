/*
 * Tests the team screen, whose figures and links come from the backend, and the list of team
 * members by tier. The first test waits for one figure, then reads the others in a fixed order and
 * follows each link. The second opens the list with type 1, the extra the ll_m2 row sends, and
 * switches to the other tier with rb_1.
 */
package com.example.cat_spirit.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.RewardBillActivity;
import com.example.cat_spirit.activity.TeamListActivity;
import com.example.cat_spirit.activity.UserInviteActivity;
import com.example.cat_spirit.activity.UserTeamActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** UserTeamActivity and TeamListActivity: the team figures, the tier 1 and tier 2 lists. */
public class TeamTest extends UserJobTest {

    @Test
    public void showsTheTeamFiguresAndOpensBillsListsAndInvite() throws Exception {
        signIn();
        Activity team = open(UserTeamActivity.class, null);
        // tv_m1_num turning 2 marks the team data as loaded, so the other texts can be read at
        // once.
        await(() -> text(team, R.id.tv_m1_num).equals("2"));
        assertEquals(asList("15", "42", "8", "20 T", "140 T", "30", "12", "100 T", "40 T", "2"),
                texts(team, R.id.tv_usdt, R.id.tv_moda, R.id.tv_lj_sq, R.id.tv_dq_xq, R.id.tv_dq_team, R.id.tv_leiji_m1,
                        R.id.tv_leiji_m2, R.id.tv_zt_m1, R.id.tv_zt_m2, R.id.tv_m2_num));
        click(team, R.id.tv_right);
        assertEquals(RewardBillActivity.class, opened(team));
        click(team, R.id.ll_m2);
        // ll_m2 opens the list with type 1, which the second test uses to open the same tier.
        assertEquals(1, next(team, TeamListActivity.class).getIntent().getIntExtra("type", 0));
        click(team, R.id.tv_share);
        assertEquals(UserInviteActivity.class, opened(team));
    }

    @Test
    public void theListOpensOnItsTierAndTheTabsSwitchTiers() throws Exception {
        signIn();
        Activity list = open(TeamListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class).putExtra("type", 1));
        // Type 1 shows the rows starting 21 and 22; rb_1 replaces them with 11 and 12, and the
        // other columns follow the new tier.
        await(() -> rows(list, R.id.tv_1).equals(asList("21", "22")));
        assertEquals(asList("25", "15"), rows(list, R.id.tv_4));
        click(list, R.id.rb_1);
        await(() -> rows(list, R.id.tv_1).equals(asList("11", "12")));
        assertEquals(asList("1", "0"), rows(list, R.id.tv_2));
        assertEquals(asList("10", "5"), rows(list, R.id.tv_3));
    }
}
