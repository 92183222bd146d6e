/*
 * Tests the advert screen opened from an advert on Home's OTC tab. It covers converting between
 * money and quantity, the "all" buttons, limits and the payment password, and a completed sale
 * through the result screen back to Home. Each call to advert builds a new Home and waits for its
 * two adverts. It can switch the list to sellers, then taps a row and opens the screen that Home
 * started. byQuantity selects the screen's second tab so input is taken as quantity. A sale is
 * checked in the seller's wallet and, after signing in as the trader, in the trader's published
 * adverts.
 */
package com.example.cat_spirit.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.MyPublishActivity;
import com.example.cat_spirit.activity.OtcPayResultActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** OtcInfoActivity, reached from an advert of Home's OTC tab, and OtcPayResultActivity. */
public class OtcInfoTest extends OtcJobTest {
    /** Home's OTC tab, its list of adverts that buy (or, with sellers, that sell), the advert at position tapped. */
    private Activity advert(boolean sellers, int position) throws Exception {
        View tab = homeOtcTab();
        RecyclerView adverts = tab.findViewById(R.id.rv_otc);
        await(() -> count(adverts) == 2);
        if (sellers) {
            tab.findViewById(R.id.tv_buy).performClick();
            // The switch is confirmed when the first row's name changes, so the tap below lands on
            // a seller's advert rather than a row of the old list.
            await(() -> text(row(adverts, 0), R.id.tv_name).equals("1"));
        }
        row(adverts, position).performClick();
        return open(started(home.get()));
    }

    private static void byQuantity(Activity info) {
        ((TabLayout) info.findViewById(R.id.tab_otc)).getTabAt(1).select();
    }

    @Test
    public void sellToAnAdvertByAmountAndByQuantityThenHomeOnTheWalletTab() throws Exception {
        Activity info = advert(false, 0);
        assertEquals("3", text(info, R.id.tv_name));
        assertEquals("0.48" + info.getString(R.string.usdt), text(info, R.id.tv_price));
        assertEquals(info.getString(R.string.sell_now), text(info, R.id.tv_buy));
        type(info, R.id.et_money, "48");
        // By amount, the quantity is money divided by price: 48 / 0.48 = 100.
        await(() -> text(info, R.id.tv_exchange_number).equals("100"));
        assertEquals("100", text(info, R.id.tv_pay_money));
        byQuantity(info);
        type(info, R.id.et_number, "50");
        // By quantity, the 50 entered is shown as the amount to pay.
        await(() -> text(info, R.id.tv_pay_money).equals("50"));

        info.findViewById(R.id.tv_buy).performClick();
        pay(PAY_PASSWORD);
        await(info::isFinishing);
        Intent result = started(info);
        assertEquals(OtcPayResultActivity.class.getName(), result.getComponent().getClassName());
        Activity paid = open(result);
        paid.findViewById(R.id.tv_jump).performClick();
        assertTrue(paid.isFinishing());
        // The result screen's jump starts Home. Delivering that Intent with newIntent puts Home's
        // pager on index 4.
        home.newIntent(started(paid));
        assertEquals(4, homePager().getCurrentItem());
        // 50 HMODA sold for 24 USDT; the advert (the trader's) has 550 of 600 left.
        RecyclerView coins = ((FragmentPagerAdapter) homePager().getAdapter()).getItem(4).getView().findViewById(R.id.mRecyclerView);
        await(() -> count(coins) == 3);
        // Row 1 of the wallet shows 4950.00 after the sale.
        assertEquals("4950.00", text(row(coins, 1), R.id.tv_money));
        signInAs("13800000002", "trader1234");
        RecyclerView theirs = open(new Intent(paid, MyPublishActivity.class)).findViewById(R.id.rv_publish);
        await(() -> count(theirs) == 4);
        assertEquals("50HMODA", text(row(theirs, 1), R.id.tv_deal_amount));
    }

    @Test
    public void theAllButtonsFillStockOrTheSingleMaximumAndConvert() throws Exception {
        Activity sell = advert(false, 0);
        sell.findViewById(R.id.tv_money_all).performClick();
        // By money, the all button fills the advert's stock times its price: 600 × 0.48 = 288. By
        // quantity it fills 600.
        assertEquals("288", text(sell, R.id.et_money));
        byQuantity(sell);
        sell.findViewById(R.id.tv_number_all).performClick();
        assertEquals("600", text(sell, R.id.et_number));

        Activity buy = advert(true, 1);
        assertEquals(buy.getString(R.string.buy_now), text(buy, R.id.tv_buy));
        buy.findViewById(R.id.tv_money_all).performClick();
        assertEquals("400", text(buy, R.id.et_money));
        // 400 / 0.52 is 769.230769…, which is shown cut to four places as 769.2307, not rounded.
        await(() -> text(buy, R.id.tv_exchange_number).equals("769.2307"));
        assertEquals("400", text(buy, R.id.tv_pay_money));
        byQuantity(buy);
        buy.findViewById(R.id.tv_number_all).performClick();
        // By quantity, the all button takes whole units, 769, and the amount to pay becomes 769 ×
        // 0.52 = 399.88.
        assertEquals("769", text(buy, R.id.et_number));
        await(() -> text(buy, R.id.tv_pay_money).equals("399.88"));
    }

    @Test
    public void aQuantityUnderOneAWrongPasswordOrADealOutsideTheAdvertsLimitsPlacesNoOrder() throws Exception {
        Activity info = advert(false, 0);
        // A cleared field leaves no quantity from its earlier conversion.
        type(info, R.id.et_money, "48");
        await(() -> text(info, R.id.tv_exchange_number).equals("100"));
        // After an earlier conversion, clearing the money field must not leave the old 100 as the
        // order's quantity.
        type(info, R.id.et_money, "");
        info.findViewById(R.id.tv_buy).performClick();
        assertEquals(info.getString(R.string.input_money), toast());
        type(info, R.id.et_money, "0.4");
        // 0.4 / 0.48 = 0.8333, which is under one unit. The order is refused with input_money
        // before any password dialog.
        await(() -> text(info, R.id.tv_exchange_number).equals("0.8333"));
        info.findViewById(R.id.tv_buy).performClick();
        assertEquals(info.getString(R.string.input_money), toast());
        byQuantity(info);
        type(info, R.id.et_number, "0.5");
        await(() -> text(info, R.id.tv_exchange_number).equals("0.5"));
        info.findViewById(R.id.tv_buy).performClick();
        // In quantity mode the same rule about less than one unit answers with input_amount.
        assertEquals(info.getString(R.string.input_amount), toast());

        type(info, R.id.et_number, "5");
        await(() -> text(info, R.id.tv_exchange_number).equals("5"));
        info.findViewById(R.id.tv_buy).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        // 700 at 0.48 is over the single maximum of 300 USDT.
        type(info, R.id.et_number, "700");
        await(() -> text(info, R.id.tv_exchange_number).equals("700"));
        info.findViewById(R.id.tv_buy).performClick();
        pay(PAY_PASSWORD);
        await(() -> "a deal is worth 10 to 300 USDT".equals(toast()));
        assertFalse(info.isFinishing());
        // 401 at 0.47 is within the single maximum of 200 USDT, but over the 400 left.
        Activity other = advert(false, 1);
        byQuantity(other);
        type(other, R.id.et_number, "401");
        await(() -> text(other, R.id.tv_exchange_number).equals("401"));
        other.findViewById(R.id.tv_buy).performClick();
        pay(PAY_PASSWORD);
        await(() -> "the advert has 400 left".equals(toast()));
    }
}
