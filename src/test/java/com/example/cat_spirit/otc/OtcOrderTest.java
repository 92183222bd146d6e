/*
 * Tests the list of my OTC orders, opened from the OTC tab's menu, and the detail screen for one
 * order. Rows are compared with the backend's seeded orders. Nineteen more orders are then placed
 * straight through the backend, so that a refresh and a page load can be counted. The detail test
 * copies the order number and follows the jump back to Home's wallet tab.
 */
package com.example.cat_spirit.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** OtcOrderActivity (my orders, from the OTC tab's menu) and OtcOrderDetailActivity. */
public class OtcOrderTest extends OtcJobTest {
    /**
     * The date is formatted in the JVM's default time zone, so the expected text follows the zone
     * the tests run in.
     */
    private static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    @Test
    public void myOrdersRefreshAndLoadMore() throws Exception {
        Activity screen = menu(R.id.tv_order);
        String token = SpUtils.getToken();
        RecyclerView orders = screen.findViewById(R.id.rv_order);
        await(() -> count(orders) == 2);
        View sold = row(orders, 0);
        assertEquals("OTC2", text(sold, R.id.tv_name));
        // The list shows an order's time to the minute.
        assertEquals(date(1714710000000L, "yyyy-MM-dd HH:mm"), text(sold, R.id.tv_time));
        assertEquals(screen.getString(R.string.sell), text(sold, R.id.tv_coin_hint));
        assertEquals("0.48USDT", text(sold, R.id.tv_price));
        assertEquals("24USDT", text(sold, R.id.tv_total));
        assertEquals(screen.getString(R.string.buy), text(row(orders, 1), R.id.tv_coin_hint));

        for (int i = 0; i < 19; i++) {
            // These orders go directly to the backend with the signed-in user's token, so the
            // screen only sees them after a refresh.
            call("/java_api/orderApp/add", token, "advertisementId", "1", "password", PAY_PASSWORD, "total", "20", "type", "true");
        }
        View refresh = screen.findViewById(R.id.refresh);
        pull(refresh, orders, 400);
        // The 2 seeded orders plus 19 new ones make 21. The refresh shows a first page of 20.
        await(() -> count(orders) == 20);
        pull(refresh, orders, -400);
        // Loading more brings the 21st row, the earlier seeded order OTC1, at the end.
        await(() -> count(orders) == 21);
        assertEquals("OTC1", text(row(orders, 20), R.id.tv_name));
    }

    @Test
    public void theDetailCopiesTheOrderNumberAndGoesBackToTheWalletTab() throws Exception {
        Activity screen = menu(R.id.tv_order);
        RecyclerView orders = screen.findViewById(R.id.rv_order);
        await(() -> count(orders) == 2);
        String listed = text(row(orders, 1), R.id.tv_time);
        row(orders, 1).performClick();
        Activity detail = open(started(screen));
        await(() -> text(detail, R.id.tv_transaction_number).equals("OTC1"));
        // The list's time to the minute, and its seconds.
        assertEquals(date(1714540000000L, "yyyy-MM-dd HH:mm:ss"), text(detail, R.id.tv_transaction_time));
        assertTrue(text(detail, R.id.tv_transaction_time).startsWith(listed));
        assertEquals(detail.getString(R.string.buy), text(detail, R.id.tv_transaction_type));
        // The money shown is price times amount: 0.5 × 100 = 50 USDT.
        assertEquals("0.5USDT", text(detail, R.id.tv_transaction_price));
        assertEquals("100HMODA", text(detail, R.id.tv_transaction_amount));
        assertEquals("50USDT", text(detail, R.id.tv_transaction_money));

        detail.findViewById(R.id.ll_order_number).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("OTC1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.string_copy_success), toast());

        detail.findViewById(R.id.tv_jump).performClick();
        assertTrue(detail.isFinishing());
        // As with the pay result screen, the detail's jump starts Home. newIntent delivers it,
        // which puts the pager on index 4.
        home.newIntent(started(detail));
        assertEquals(4, homePager().getCurrentItem());
    }
}
