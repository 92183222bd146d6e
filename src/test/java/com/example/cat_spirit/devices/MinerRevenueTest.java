/*
 * MinerRevenueActivity must show all three income bills, with amounts and a time, though the
 * backend serves two a page.
 */
package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.MinerRevenueActivity;

import org.junit.Test;

/** MinerRevenueActivity: the mining income (three bills of type 18, two a page). */
public class MinerRevenueTest extends DevicesJobTest {

    @Test
    public void theIncomeListLoadsMoreAtItsEnd() throws Exception {
        signIn();
        MinerRevenueActivity revenue = open(MinerRevenueActivity.class, new Intent());
        // Three rows with two a page means that the second page was loaded as well.
        await(() -> rows(revenue, R.id.mRecyclerView) == 3);
        String[] money = {"1.1", "1.2", "1.3"};
        for (int i = 0; i < 3; i++) {
            assertEquals(money[i], text(row(revenue, R.id.mRecyclerView, i), R.id.tv_3));
        }
        assertEquals("2024-05-01 08:00:00", text(row(revenue, R.id.mRecyclerView, 0), R.id.tv_2));
    }
}
