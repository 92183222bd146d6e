/*
 * Tests the plan tab inside OtcActivity: loading pages of plans, the chart and demand line,
 * cancelling one of my plans, and the screens for rules, publishing and selling. Each test starts
 * with otcTab, which signs in, opens the host and keeps showing the list's end until three plans
 * are bound. The host, tab and plans fields it sets are shared by every later helper. myPlans
 * switches that same list to the user's own plans, so it must come after otcTab. Screens the tab
 * starts are opened from the host's last started Intent.
 */
package com.example.cat_spirit.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.OtcActivity;
import com.example.cat_spirit.utils.Utils;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older OTC tab, OtcFragment, on its host OtcActivity, opened by its Intent. Its plan lists,
 * chart and demand line, cancelling my plan, and its screens OTCRuleAcivity, PublishedOTCActivity
 * and SellOTCActivity.
 * A taller screen than Robolectric's default leaves the plan list room under the chart.
 */
@Config(qualifiers = "w360dp-h780dp")
public class OtcFragmentTest extends OtcJobTest {
    /**
     * Set by otcTab; each screen the tab starts is read from this activity's last started Intent.
     */
    private OtcActivity host;
    private View tab;
    /**
     * One list serves both the all-plans view and the my-plans view, so its rows change when rb_2
     * is clicked.
     */
    private RecyclerView plans;

    /** The tab on its host, all plans loaded. */
    private void otcTab() throws Exception {
        signIn();
        host = open(new Intent(RuntimeEnvironment.getApplication(), OtcActivity.class));
        tab = host.findViewById(R.id.ll_content);
        plans = tab.findViewById(R.id.mRecyclerView);
        // Two plans a page: the third comes when the list's end shows.
        awaitPlans(3);
    }

    /** The tab's list, shown to its end (which loads the next page) until it holds count plans. */
    private void awaitPlans(int count) throws Exception {
        await(() -> {
            // Math.max keeps the position at 0 while the list is empty, where count minus 1 would
            // be -1. The list scrolls again on every check, so a page that arrives late is still
            // followed by the next one.
            plans.scrollToPosition(Math.max(0, count(plans) - 1));
            // The check is for equality, so a list holding more plans than expected also keeps the
            // wait from passing.
            return count(plans) == count;
        });
    }

    /** Rows of my plans show "in progress" or "cancelled" where all plans show "sell". */
    private void myPlans() throws Exception {
        tab.findViewById(R.id.rb_2).performClick();
        awaitPlans(2);
        // Two rows alone could still be the all-plans rows. Waiting for the first button to read
        // string_jin shows the my-plans data is bound.
        await(() -> text(row(plans, 0), R.id.tv_but).equals(Utils.getString(R.string.string_jin)));
    }

    @Test
    public void allPlansLoadMoreWithThePriceChartAndTheTotalDemand() throws Exception {
        otcTab();
        assertEquals("100", text(row(plans, 0), R.id.tv_2));
        assertEquals("0.50", text(row(plans, 0), R.id.tv_3));
        assertEquals(Utils.getString(R.string.string_mai_1), text(row(plans, 0), R.id.tv_but));
        // Row 2 exists only because the second page loaded.
        assertEquals("0.48", text(row(plans, 2), R.id.tv_3));
        await(() -> text(tab, R.id.tv_desc).equals(String.format(Utils.getString(R.string.string_maidan_zongxuqiu_1), "12000")));
        LineChart chart = tab.findViewById(R.id.lineChart);
        await(() -> chart.getData() != null);
        // The fifth point of the first data set is 0.52. The x-axis formatter labels index 0 as
        // 05-01 and index 5 as an empty string.
        assertEquals(0.52f, chart.getData().getDataSets().get(0).getEntries().get(4).getY(), 0f);
        assertEquals("05-01", chart.getXAxis().getValueFormatter().getFormattedValue(0));
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(5));
    }

    @Test
    public void cancelMyPlanWithThePaymentPassword() throws Exception {
        otcTab();
        myPlans();
        assertEquals(Utils.getString(R.string.string_che), text(row(plans, 1), R.id.tv_but));
        // A cancelled plan asks for nothing.
        row(plans, 1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Only the plan that is in progress asks for the payment password. On success its button
        // changes to string_che.
        row(plans, 0).performClick();
        pay(PAY_PASSWORD);
        await(() -> "success".equals(toast()));
        await(() -> text(row(plans, 0), R.id.tv_but).equals(Utils.getString(R.string.string_che)));
    }

    @Test
    public void theRuleScreen() throws Exception {
        otcTab();
        tab.findViewById(R.id.iv_rule).performClick();
        Activity rule = open(started(host));
        assertEquals(Utils.getString(R.string.string_otc_rule_shuomin), text(rule, R.id.tv_title));
        rule.findViewById(R.id.iv_back).performClick();
        assertTrue(rule.isFinishing());
    }

    @Test
    public void publishAPlanThenMyPlansReload() throws Exception {
        otcTab();
        myPlans();
        tab.findViewById(R.id.tv_published).performClick();
        Activity publish = open(started(host));
        await(() -> text(publish, R.id.tv_money).equals("1000.00USDT")
                && text(publish, R.id.tv_pankou).equals(String.format(Utils.getString(R.string.string_dangqian_pankou_1), "0.50")));
        assertEquals(String.format(Utils.getString(R.string.string_fabu_hide_1), "0.60"), text(publish, R.id.tv_hide_1));
        type(publish, R.id.et_price, "0.55");
        type(publish, R.id.et_num, "40");
        // The total is price times quantity, shown to four places: 0.55 × 40 = 22.0000 USDT.
        assertEquals("22.0000 USDT", text(publish, R.id.tv_all));
        publish.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(publish::isFinishing);
        // When the publish screen finishes, my plans reload. The new 40-unit plan becomes a third
        // row, at index 2.
        awaitPlans(3);
        assertEquals("40", text(row(plans, 2), R.id.tv_2));
    }

    @Test
    public void sellToAPlan() throws Exception {
        otcTab();
        row(plans, 1).performClick();
        Activity sell = open(started(host));
        // Row 1 is plan 2, and the sell form is prefilled with its 0.52 price.
        assertEquals(String.format(Utils.getString(R.string.string_dingdan_bianhao_1), "2"), text(sell, R.id.tv_order_code));
        assertEquals("0.52", text(sell, R.id.et_price));
        await(() -> text(sell, R.id.tv_money).equals("1000.00" + sell.getString(R.string.hmoda)));
        type(sell, R.id.et_num, "10");
        // 10 × 0.52 = 5.2000 USDT.
        assertEquals("5.2000USDT", text(sell, R.id.tv_all_usdt));
        sell.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(sell::isFinishing);
        assertEquals("success", toast());
        row(plans, 1).performClick();
        Activity again = open(started(host));
        // Reopening the same plan shows the balance raised by the 5.20 from the sale, from 1000.00
        // to 1005.20.
        await(() -> text(again, R.id.tv_money).equals("1005.20" + sell.getString(R.string.hmoda)));
    }

    @Test
    public void emptyFieldsAWrongPasswordOrMoreThanThePlanWantsKeepTheScreensOpen() throws Exception {
        otcTab();
        row(plans, 0).performClick();
        Activity sell = open(started(host));
        type(sell, R.id.et_num, "10");
        sell.findViewById(R.id.tv_but).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        // The plan accepts at most 80, so 81 is refused even with the right password, and the
        // screen stays open.
        type(sell, R.id.et_num, "81");
        sell.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(() -> "the plan wants 80 at most".equals(toast()));
        assertFalse(sell.isFinishing());

        tab.findViewById(R.id.tv_published).performClick();
        Activity publish = open(started(host));
        publish.findViewById(R.id.tv_but).performClick();
        // Price is checked before amount. Each empty field stops at its own toast, before any
        // password dialog.
        assertEquals(publish.getString(R.string.price) + publish.getString(R.string.cant_empty), toast());
        type(publish, R.id.et_price, "0.55");
        publish.findViewById(R.id.tv_but).performClick();
        assertEquals(publish.getString(R.string.amount) + publish.getString(R.string.cant_empty), toast());
        type(publish, R.id.et_num, "40");
        publish.findViewById(R.id.tv_but).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        assertFalse(publish.isFinishing());

        myPlans();
        // The earlier wrong-password toast has the same text and would end the next wait at once.
        // Resetting makes the wait see the new toast.
        ShadowToast.reset();
        row(plans, 0).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        assertEquals(Utils.getString(R.string.string_jin), text(row(plans, 0), R.id.tv_but));
    }
}
