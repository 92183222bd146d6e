/*
 * Tests a coin's history screen, the detail screen for one record, and the coin rank list, all
 * against the backend's fixed demo data. The history screen shows the balances it was given and
 * loads records page by page as rows come into view. Row taps and the deposit and withdraw buttons
 * are checked by the intents they start.
 */
package com.example.cat_spirit.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CoinRankActivity;
import com.example.cat_spirit.activity.CoinRechargeActivity;
import com.example.cat_spirit.activity.CoinRecordActivity;
import com.example.cat_spirit.activity.CoinRecordInfoActivity;
import com.example.cat_spirit.activity.CollectCoinActivity;

import org.junit.Test;

import java.util.Arrays;

/** One coin's history, a record's detail and the coin rank. */
public class CoinRecordTest extends WalletTest {

    @Test
    public void recordShowsTheCoinsBalancesPagesItsRecordsAndOpensDepositAndWithdraw() throws Exception {
        signIn();
        // The three strings become the available, frozen and CNY texts checked below. The 1 is
        // passed on, but no view here is checked against it.
        CoinRecordActivity screen = open(CoinRecordActivity.class,
                host -> CoinRecordActivity.openActivityForValue(host, "USDT", 1, "1000.00", "100.00", "7000"));
        assertEquals("USDT", text(screen, R.id.tv_title));
        assertEquals("1000.00", text(screen, R.id.tv_keyong));
        assertEquals("100.00", text(screen, R.id.tv_dongjie));
        assertEquals("7000", text(screen, R.id.tv_cny));

        // Page 1 holds two records; showing its last row loads page 2, the last.
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // tall() lays the list out 4000 pixels high so page 1's last row binds, which loads page
        // 2. Three children means page 1's two rows plus page 2's one.
        await(() -> tall(list).getChildCount() == 3);
        String done = screen.getApplicationContext().getString(R.string.string_yiwancheng);
        // Each row reads type, amount, time and status, in the order collect() walks the row's
        // text views.
        assertEquals(Arrays.asList("充值 500 2024-05-01 10:00:00 " + done, "提币 -100 2024-05-02 10:00:00 " + done,
                "充值 600 2024-05-03 10:00:00 " + done), rows(list));
        // Row 1 is the withdrawal of -100. Its detail screen is built from the intent the click
        // started, and its amount is loaded asynchronously.
        list.getChildAt(1).performClick();
        CoinRecordInfoActivity detail = open(started(screen));
        await(() -> text(detail, R.id.tv_money).equals("-100"));
        assertEquals("提币 2024-05-02 10:00:00", text(detail, R.id.tv_type) + " " + text(detail, R.id.tv_time));

        screen.findViewById(R.id.fl_chongzhi).performClick();
        Intent deposit = started(screen);
        assertEquals(CoinRechargeActivity.class.getName(), deposit.getComponent().getClassName());
        // Both buttons pass the shown coin on as the "coin_name" extra.
        assertEquals("USDT", deposit.getStringExtra("coin_name"));
        screen.findViewById(R.id.fl_tibi).performClick();
        Intent withdraw = started(screen);
        assertEquals(CollectCoinActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("USDT", withdraw.getStringExtra("coin_name"));
    }

    @Test
    public void rankListsTheCoinsWithTheTopThreeMarked() throws Exception {
        signIn();
        CoinRankActivity screen = open(CoinRankActivity.class, CoinRankActivity::openActivityForValue);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        await(() -> tall(list).getChildCount() == 4);
        assertEquals(Arrays.asList("1 HMODA", "2 USDT", "3 HAI", "4 BTC"), rows(list));
        for (int i = 0; i < 4; i++) {
            TextView num = list.getChildAt(i).findViewById(R.id.tv_num);
            // Ranks 1 to 3 (i = 0 to 2) use color_C45856 and every later rank uses color_222222.
            assertEquals(i < 3 ? screen.getColor(R.color.color_C45856) : screen.getColor(R.color.color_222222), num.getCurrentTextColor());
        }
    }
}
