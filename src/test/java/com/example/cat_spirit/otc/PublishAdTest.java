/*
 * Tests publishing an advert from the OTC tab's menu: switching between buy and sell, the fee and
 * total lines, the checks run when publish is tapped, and the payment password. publishScreen
 * waits for the balance and current price, then settles so that both balance replies are in before
 * a test switches type. After success, the publish screen starts MyPublishActivity, where the new
 * advert is looked for at the top.
 */
package com.example.cat_spirit.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** PublishAdActivity: an advert published with the payment password shows in MyPublishActivity. */
public class PublishAdTest extends OtcJobTest {

    private Activity publishScreen() throws Exception {
        Activity publish = menu(R.id.tv_publish);
        await(() -> text(publish, R.id.tv_balance).equals(publish.getString(R.string.balance) + " 1000USDT")
                && text(publish, R.id.tv_current_price).equals(publish.getString(R.string.current_price) + " 0.5USDT"));
        // The screen asks for the balance twice as it opens: a late reply would overwrite a switched type's.
        settle();
        return publish;
    }

    /** Types price and amount (again until the fee rate has arrived) and waits for the fee line. */
    private static void priceAndAmount(Activity publish, String price, String amount, String fee, String total) throws Exception {
        type(publish, R.id.et_price, price);
        await(() -> {
            type(publish, R.id.et_number, amount);
            return text(publish, R.id.tv_fee).equals(publish.getString(R.string.fee) + " " + fee);
        });
        assertEquals(publish.getString(R.string.total_need) + " " + total, text(publish, R.id.tv_total));
    }

    @Test
    public void publishASellAdvertThenItHeadsMyAdverts() throws Exception {
        Activity publish = publishScreen();
        publish.findViewById(R.id.ll_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_sell).performClick();
        assertFalse(popup.isShowing());
        assertEquals(publish.getString(R.string.sell), text(publish, R.id.tv_type));
        // Switching to sell reloads the balance, now in HMODA.
        await(() -> text(publish, R.id.tv_balance).equals(publish.getString(R.string.balance) + " 5000HMODA"));
        // SELL: the fee is 0.2 % of the quantity, in HMODA.
        priceAndAmount(publish, "0.6", "100", "0.2HMODA", "100.2HMODA");
        type(publish, R.id.et_min_money, "10");
        type(publish, R.id.et_max_money, "50");
        // The limits of 10 and 50 USDT fit within the advert's worth of 0.6 × 100 = 60.
        publish.findViewById(R.id.tv_publish).performClick();
        pay(PAY_PASSWORD);
        await(publish::isFinishing);
        assertEquals(publish.getString(R.string.publish_success), toast());

        Activity mine = open(started(publish));
        RecyclerView adverts = mine.findViewById(R.id.rv_publish);
        // The two adverts already listed plus the new one make three, and the new one comes first.
        await(() -> count(adverts) == 3);
        assertEquals("1000", text(row(adverts, 0), R.id.tv_name));
        assertEquals(mine.getString(R.string.sell), text(row(adverts, 0), R.id.tv_coin_hint));
        assertEquals("0.6USDT", text(row(adverts, 0), R.id.tv_price));
        assertEquals("100HMODA", text(row(adverts, 0), R.id.tv_total));
        assertEquals(mine.getString(R.string.announcing), text(row(adverts, 0), R.id.tv_status));
    }

    @Test
    public void eachCheckInItsOrderThenAWrongPassword() throws Exception {
        Activity publish = publishScreen();
        // Each tap stops at the first empty field. The fields are filled one at a time in this
        // order, and each toast is read before the next field is filled.
        int[] fields = {R.id.et_price, R.id.et_number, R.id.et_min_money, R.id.et_max_money};
        String[] toasts = {publish.getString(R.string.input_buy_price_hint), publish.getString(R.string.input_buy_number_hint),
                publish.getString(R.string.input_single_minimum_amount), publish.getString(R.string.input_single_maximum_amount)};
        String[] values = {"2", "0", "30", "20"};
        for (int i = 0; i < fields.length; i++) {
            publish.findViewById(R.id.tv_publish).performClick();
            assertEquals(toasts[i], toast());
            type(publish, fields[i], values[i]);
        }
        publish.findViewById(R.id.tv_publish).performClick();
        // With all four fields filled, a quantity of 0 is refused with amount_error.
        assertEquals(publish.getString(R.string.amount_error), toast());
        // BUY: the fee is 0.2 % of price × quantity, in USDT.
        priceAndAmount(publish, "2", "10", "0.04USDT", "20.04USDT");
        publish.findViewById(R.id.tv_publish).performClick();
        // A minimum of 30 with a maximum of 20 stops at min_error. A maximum of 50 gives
        // min_error1 instead. Lowering the minimum to 5 passes both checks.
        assertEquals(publish.getString(R.string.min_error), toast());
        type(publish, R.id.et_max_money, "50");
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals(publish.getString(R.string.min_error1), toast());

        type(publish, R.id.et_min_money, "5");
        // A price that is no number asks for the price again.
        type(publish, R.id.et_price, ".");
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals(toasts[0], toast());
        type(publish, R.id.et_price, "2");
        publish.findViewById(R.id.tv_publish).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        assertFalse(publish.isFinishing());
    }
}
