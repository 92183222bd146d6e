/*
 * Tests the coin exchange and HMODA extraction screens, each confirmed through the payment
 * password dialog. exchange and extract sign in, open the screen through its own
 * openActivityForValue and wait for the balance, so a test starts with the coins loaded. The tests
 * pick a coin, fill in the whole balance, pay, and then check the balance on a reopened screen.
 * The last test checks that refusals from the backend keep both screens open.
 */
package com.example.cat_spirit.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CoinPayActivity;
import com.example.cat_spirit.activity.CollectCoinActivity;
import com.example.cat_spirit.activity.CurrencyPayActivity;

import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchanging coins and extracting HMODA, each confirmed with the payment password. */
public class CoinExchangeTest extends WalletTest {

    private static CoinPayActivity exchange() throws Exception {
        signIn();
        CoinPayActivity screen = open(CoinPayActivity.class, CoinPayActivity::openActivityForValue);
        // The balance of the default coin, USDT, arriving shows the coin data has loaded.
        await(() -> text(screen, R.id.tv_money).contains("1000.00USDT"));
        return screen;
    }

    private static CurrencyPayActivity extract() throws Exception {
        signIn();
        CurrencyPayActivity screen = open(CurrencyPayActivity.class, CurrencyPayActivity::openActivityForValue);
        await(() -> text(screen, R.id.tv_money).equals("12.5HMODA"));
        return screen;
    }

    @Test
    public void exchangeShowsTheRateFeeAndBalanceOfThePickedCoinAndExchangesItAll() throws Exception {
        CoinPayActivity screen = exchange();
        Context app = screen.getApplicationContext();
        assertEquals("USDT", text(screen, R.id.tv_1));
        assertEquals("HMODA", text(screen, R.id.tv_2));
        // USDT trades at 2 HMODA with a 1 % fee.
        assertEquals(app.getString(R.string.string_huilv_1, "USDT", "2HMODA"), text(screen, R.id.tv_huilv));
        assertEquals(app.getString(R.string.string_shouxufei_1, "1%"), text(screen, R.id.tv_fee));
        assertEquals(app.getString(R.string.string_yue_1, "1000.00USDT"), text(screen, R.id.tv_money));

        screen.findViewById(R.id.tv_1).performClick();
        // pick(1) chooses the second coin, HAI, which brings its own rate, 0.2, and its own
        // balance, awaited below.
        pick(1);
        assertEquals("HAI", text(screen, R.id.tv_1));
        assertEquals(app.getString(R.string.string_huilv_1, "HAI", "0.2HMODA"), text(screen, R.id.tv_huilv));
        await(() -> text(screen, R.id.tv_money).equals(app.getString(R.string.string_yue_1, "300.00HAI")));
        screen.findViewById(R.id.tv_all).performClick();
        // tv_all fills in the whole balance of the picked coin, 300.00.
        assertEquals("300.00", text(screen, R.id.et_num));

        screen.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(screen::isFinishing);
        assertEquals("success", toast());
        // 300 HAI at 0.2 less 1 %
        CollectCoinActivity hmoda = open(CollectCoinActivity.class, host -> CollectCoinActivity.openActivityForValue(host, "HMODA"));
        // 300 HAI at 0.2 is 60 HMODA, less 1 % is 59.40, so the freshly opened HMODA screen should
        // read 5059.40 on a balance that stood at 5000.00.
        await(() -> text(hmoda, R.id.tv_money).equals("5059.40HMODA"));
    }

    @Test
    public void beforeTheCoinsArriveThePickerDoesNotOpen() throws Exception {
        signIn();
        // The backend answers nothing while the test holds it.
        synchronized (StandInServer.class) {
            // Opening and tapping both run while the lock is held, so the tap comes before any
            // coin list has arrived.
            open(CoinPayActivity.class, CoinPayActivity::openActivityForValue).findViewById(R.id.tv_1).performClick();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void extractShowsTheExtractableAmountAndExtractsItAll() throws Exception {
        CurrencyPayActivity screen = extract();
        screen.findViewById(R.id.tv_all).performClick();
        // tv_all fills in the whole extractable 12.5, and the reopened screen then shows 0.0HMODA.
        assertEquals("12.5", text(screen, R.id.et_num));
        screen.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(screen::isFinishing);
        assertEquals("success", toast());
        CurrencyPayActivity again = open(CurrencyPayActivity.class, CurrencyPayActivity::openActivityForValue);
        await(() -> text(again, R.id.tv_money).equals("0.0HMODA"));
    }

    @Test
    public void aWrongPaymentPasswordOrMoreThanThereIsShowsTheBackendsMessageAndKeepsTheScreen() throws Exception {
        CoinPayActivity exchange = exchange();
        exchange.findViewById(R.id.tv_but).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        ((EditText) exchange.findViewById(R.id.et_num)).setText("1000.01");
        // 1000.01 is one hundredth above the 1000.00 USDT balance.
        exchange.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(() -> "balance too low".equals(toast()));
        assertFalse(exchange.isFinishing());

        CurrencyPayActivity extract = extract();
        // The latest toast already reads wrong payment password from the exchange above, so
        // waiting on its text would pass at once; waiting for the count to rise waits for the new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        extract.findViewById(R.id.tv_but).performClick();
        pay("000000");
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("wrong payment password", toast());
        ((EditText) extract.findViewById(R.id.et_num)).setText("12.6");
        // 12.6 is above the extractable 12.5.
        extract.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(() -> "more than can be extracted".equals(toast()));
        assertFalse(extract.isFinishing());
    }
}
