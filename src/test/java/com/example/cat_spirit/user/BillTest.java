/*
 * Opens the two bill screens while signed in and waits for the text in each row, read by view id,
 * to match the expected lists. The reward bill list must reach all four entries. My bills switches
 * among its three radio tabs, and each switch must replace the rows with that tab's entries.
 */
package com.example.cat_spirit.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.RewardBillActivity;
import com.example.cat_spirit.activity.UserRewardActivity;

import org.junit.Test;

/** RewardBillActivity and UserRewardActivity: bills page by page; my bills' three tabs. */
public class BillTest extends UserJobTest {

    @Test
    public void rewardBillsLoadMoreUntilAllShow() throws Exception {
        signIn();
        Activity bills = open(RewardBillActivity.class, null);
        // The wait ends only once all four amounts are listed, so every page needed has been
        // appended in order.
        await(() -> rows(bills, R.id.tv_4).equals(asList("4HMODA", "1.1HMODA", "1.2HMODA", "1.3HMODA")));
        assertEquals(asList("Community reward", "Mining income", "Mining income", "Mining income"),
                rows(bills, R.id.tv_2));
        assertEquals("2024-05-01 12:00:00", rows(bills, R.id.tv_1).get(0));
    }

    @Test
    public void myBillsLoadTheTypesOfEachTabAndMore() throws Exception {
        signIn();
        Activity bills = open(UserRewardActivity.class, null);
        await(() -> rows(bills, R.id.tv_3).equals(asList("10.5HMODA", "6HMODA", "3.2HMODA")));
        // Each radio tab swaps the list for its own bill types, replacing the rows rather than
        // adding to them.
        click(bills, R.id.rb_2);
        await(() -> rows(bills, R.id.tv_3).equals(asList("20USDT", "8USDT")));
        click(bills, R.id.rb_3);
        await(() -> rows(bills, R.id.tv_3).equals(asList("4HMODA", "1.1HMODA", "1.2HMODA", "1.3HMODA")));
        // The third tab lists the same amounts as the reward bills, but shows each type with its
        // localized label.
        assertEquals(asList("社区奖励", "挖矿收益", "挖矿收益", "挖矿收益"), rows(bills, R.id.tv_2));
    }
}
