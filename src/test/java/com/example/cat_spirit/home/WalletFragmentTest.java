/*
 * Tests the fifth Home tab, the wallet. It covers the total and the per-coin accounts with the
 * extras a row tap sends, pull-to-refresh, the exchange and extract buttons, and logout when the
 * session ends on the backend.
 */
package com.example.cat_spirit.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CoinPayActivity;
import com.example.cat_spirit.activity.CoinRecordActivity;
import com.example.cat_spirit.activity.CurrencyPayActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.LoginActivity;

import org.junit.Test;

public class WalletFragmentTest extends HomeTest {

    @Test
    public void theTotalAndTheCoinAccountsShowAndATapOpensTheCoinRecord() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = tab(home, 4);
        // The account list fills asynchronously, so the test waits for all three coins before
        // reading the total.
        await(() -> rows(page, R.id.mRecyclerView) == 3);
        // 1000 USDT, 5000 HMODA at 0.5 and 300 HAI at 0.1
        assertEquals("3530", text(page, R.id.tv_money));
        // The HMODA row shows its balance to two decimals and its USDT worth, 5000 × 0.5 = 2500.
        View hmoda = row(page, R.id.mRecyclerView, 1);
        assertEquals("HMODA", text(hmoda, R.id.tv_coin));
        assertEquals("5000.00", text(hmoda, R.id.tv_money));
        assertEquals("≈ 2500 USDT", text(hmoda, R.id.tv_usdt));
        hmoda.performClick();
        Intent record = started(home);
        assertEquals(CoinRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("HMODA", record.getStringExtra("coin_name"));
        // The record screen receives the coin's id and its amounts as extras, and money keeps the
        // row's two-decimal text.
        assertEquals(8, record.getIntExtra("coin_id", 0));
        assertEquals("5000.00", record.getStringExtra("money"));
        // The frozen amount goes as "lockups".
        assertEquals("100.00", record.getStringExtra("lockups"));
        assertEquals("17500", record.getStringExtra("cny"));
    }

    @Test
    public void pullToRefreshReloadsTheAccounts() throws Exception {
        signIn();
        View page = tab(home(), 4);
        settle();
        ((TextView) page.findViewById(R.id.tv_money)).setText("");
        pull(page.findViewById(R.id.mSwipe), 400);
        await(() -> "3530".equals(text(page, R.id.tv_money)));
    }

    @Test
    public void exchangeAndExtractOpenTheirScreens() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = tab(home, 4);
        page.findViewById(R.id.fl_1).performClick();
        assertEquals(CoinPayActivity.class.getName(), started(home).getComponent().getClassName());
        page.findViewById(R.id.fl_2).performClick();
        assertEquals(CurrencyPayActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void aReplyOtherThan200LogsOut() throws Exception {
        String token = signIn();
        HomeActivity home = home();
        settle();
        // The session ends on the backend while Home is open.
        call("/api/user/logout", token);
        tab(home, 4);
        settle();
        // Home sends the user to LoginActivity and toasts the backend's message.
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals("please log in again", toast());
    }
}
