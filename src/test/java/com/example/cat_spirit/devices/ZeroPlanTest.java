/*
 * Tests for the zero plan screen: its eight figures, its records, and the popup that exchanges HAI
 * for HMODA. openPlan signs in and waits for both records. figure reads the first word of a
 * figure's text. exchangePopup taps the exchange button and waits for the popup, which appears
 * once both prices are in. The exchange test checks the amounts the popup works out and the
 * figures after a successful exchange.
 */
package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.ZeroPlanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ZeroPlanActivity: the plan's eight figures and records; HAI (0.1 USDT) exchanged for HMODA (0.5 USDT) at a 0.05 fee. */
public class ZeroPlanTest extends DevicesJobTest {
    /**
     * The list holding the eight figures.
     */
    private static final int FIGURES = R.id.rv_zero_top;

    private ZeroPlanActivity openPlan() throws Exception {
        signIn();
        ZeroPlanActivity plan = open(ZeroPlanActivity.class, new Intent());
        await(() -> rows(plan, R.id.rv_zero_plan) == 2);
        return plan;
    }

    /**
     * The figure's text holds a number, a space, then more; only the number is compared.
     */
    private static String figure(ZeroPlanActivity plan, int i) throws Exception {
        return text(row(plan, FIGURES, i), R.id.tv_text).split(" ")[0];
    }

    /** Taps "exchange HMODA" and returns the popup once both prices are in. */
    private static PopupWindow exchangePopup(ZeroPlanActivity plan) throws Exception {
        plan.findViewById(R.id.tv_exchange_hmoda).performClick();
        // The popup shows only after the prices arrive, so it is waited for.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theFiguresAndRecordsShow() throws Exception {
        ZeroPlanActivity plan = openPlan();
        String[] figures = {"10", "50", "5", "20", "120", "30", "1", "15"};
        for (int i = 0; i < figures.length; i++) {
            assertEquals(figures[i], figure(plan, i));
        }
        assertEquals("Exchanged HMODA", text(row(plan, R.id.rv_zero_plan, 0), R.id.tv_type));
        assertEquals("12.5", text(row(plan, R.id.rv_zero_plan, 0), R.id.tv_number));
    }

    @Test
    public void exchangeHaiForHmoda() throws Exception {
        ZeroPlanActivity plan = openPlan();
        PopupWindow popup = exchangePopup(plan);
        View content = popup.getContentView();
        assertEquals("300", text(content, R.id.tv_balance));
        content.findViewById(R.id.tv_ensure).performClick(); // no amount: nothing is sent
        ((EditText) content.findViewById(R.id.et_number)).setText("10");
        // 10 HAI at 0.1 USDT is 1 USDT, which buys 2 HMODA at 0.5 USDT.
        assertEquals("2", text(content, R.id.tv_expected_exchange));
        // A fee of 0.05 on 10 HAI is 0.50, making a total of 10.50.
        assertEquals("0.50", text(content, R.id.tv_fee));
        assertEquals("10.50", text(content, R.id.tv_total));

        content.findViewById(R.id.tv_ensure).performClick();
        await(() -> !popup.isShowing());
        assertEquals("success", toast());
        // Only one toast, so the earlier tap with no amount showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        // Figure 5 grows by the 10 HAI exchanged (30 to 40) and figure 7 by the 2 HMODA (15 to
        // 17).
        await(() -> figure(plan, 5).equals("40"));
        assertEquals("17", figure(plan, 7));
        assertEquals(3, rows(plan, R.id.rv_zero_plan));
    }

    @Test
    public void thePopupClearsANonNumberClosesOnTheCrossAndMoreThanTheBalanceIsRefused() throws Exception {
        ZeroPlanActivity plan = openPlan();
        PopupWindow popup = exchangePopup(plan);
        View content = popup.getContentView();
        EditText amount = content.findViewById(R.id.et_number);
        amount.setText(".");
        // A lone "." is cleared, and the expected amount falls back to 0.
        assertEquals("", amount.getText().toString());
        assertEquals("0", text(content, R.id.tv_expected_exchange));
        content.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
        // 300 HAI and its fee of 15 are more than the 300 held.
        View again = exchangePopup(plan).getContentView();
        ((EditText) again.findViewById(R.id.et_number)).setText("300");
        again.findViewById(R.id.tv_ensure).performClick();
        await(() -> "balance too low".equals(toast()));
    }
}
