/*
 * Tests for the deposit screen, where the user pledges power, releases the pledge or extracts
 * HMODA. Each test signs in and sets the payment-password flag before opening the screen, so that
 * the screen goes to its figures and not to the set-password dialog. The "type" extra picks the
 * mode the screen opens in. A test taps a button, enters the payment password on the sheet, then
 * waits for the screen to finish. It then opens a fresh screen to read the totals the backend now
 * holds.
 */
package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.DepositHomeActivity;
import com.example.cat_spirit.activity.UpdatePwdActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;
import com.example.standin.StandInServer;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** DepositHomeActivity: 20 T active, 5 T not active, 10 T pledged for 50 HMODA, 5 HMODA a T, 12.5 HMODA to extract. */
public class DepositHomeTest extends DevicesJobTest {

    /**
     * Opens the screen in mode type and returns it only once the backend's figures are in, since
     * the figures arrive after setup. Type 0 is the pledge mode and 1 the release mode, as the
     * device list's two buttons start it.
     */
    private DepositHomeActivity openDeposit(int type) throws Exception {
        signIn();
        // Without this flag the screen shows the set-password dialog instead (see the last test).
        SpUtils.setPaymentPwd(true);
        DepositHomeActivity deposit = open(DepositHomeActivity.class, new Intent().putExtra("type", type));
        await(() -> text(deposit, R.id.tv_moda).endsWith("12.5HMODA") && text(deposit, R.id.tv_money).equals("5000HMODA"));
        return deposit;
    }

    @Test
    public void theChartAndFiguresShowAndPowerIsPledged() throws Exception {
        DepositHomeActivity deposit = openDeposit(0);
        await(() -> text(deposit, R.id.tv_time).equals("2024-05-01 10:00:00"));
        // The slices come in the order given in the class comment: active, not active, pledged.
        List<PieEntry> slices = ((PieChart) deposit.findViewById(R.id.pie_chat2)).getData().getDataSet().getEntries();
        assertEquals(20f, slices.get(0).getValue(), 0f);
        assertEquals(5f, slices.get(1).getValue(), 0f);
        assertEquals(10f, slices.get(2).getValue(), 0f);
        assertEquals(String.format(Utils.getString(R.string.string_wjh_t_1), "5"), text(deposit, R.id.tv_weijihuo));
        assertEquals(String.format(Utils.getString(R.string.string_zysl_t_1), "10"), text(deposit, R.id.tv_zhiya));
        assertEquals("10 T", text(deposit, R.id.tv_keyong_zhia));
        assertEquals("5 HMODA/T", text(deposit, R.id.tv_tiaojian));

        deposit.<android.widget.EditText>findViewById(R.id.et_num).setText("2");
        // 2 T at 5 HMODA a T gives 10 HMODA, shown to four places.
        assertEquals("10.0000HMODA", text(deposit, R.id.tv_all));
        // Switching to the other mode and back must leave the pledge total as it was.
        deposit.findViewById(R.id.rb_2).performClick();
        deposit.findViewById(R.id.rb_1).performClick();
        assertEquals("10.0000HMODA", text(deposit, R.id.tv_all));
        deposit.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(deposit::isFinishing);
        assertEquals("success", toast());
        // With no type extra, the 10 T pledged before plus the 2 just pledged give 12T.
        DepositHomeActivity again = open(DepositHomeActivity.class, new Intent());
        await(() -> text(again, R.id.tv_yij_zhiya).equals("12T"));
    }

    @Test
    public void pledgingNeedsAnAmountTheRightPaymentPasswordAndActivePowerNotPledged() throws Exception {
        DepositHomeActivity deposit = openDeposit(0);
        // The first tap must come only after mode 0 has checked rb_1.
        await(() -> deposit.<android.widget.RadioButton>findViewById(R.id.rb_1).isChecked());
        deposit.findViewById(R.id.tv_but).performClick();
        // With no amount the check fails before any password sheet opens.
        assertEquals(deposit.getString(R.string.amount) + deposit.getString(R.string.cant_empty), toast());
        deposit.<android.widget.EditText>findViewById(R.id.et_num).setText("2");
        deposit.findViewById(R.id.tv_but).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        // 20 T active, 10 T of it pledged
        deposit.<android.widget.EditText>findViewById(R.id.et_num).setText("11");
        deposit.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        // Of the 20 T active, 10 are pledged already, so 11 is one too many.
        await(() -> "more than the active power not pledged yet".equals(toast()));
        assertFalse(deposit.isFinishing());
    }

    @Test
    public void releaseThePledge() throws Exception {
        DepositHomeActivity deposit = openDeposit(1);
        // The 10 T pledged for 50 HMODA is what a release returns.
        await(() -> text(deposit, R.id.tv_all).equals("50HMODA"));
        assertEquals(Utils.getString(R.string.string_jiechu_zhiya), text(deposit, R.id.tv_but));
        deposit.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(deposit::isFinishing);
        DepositHomeActivity again = open(DepositHomeActivity.class, new Intent());
        // 5000 held plus the 50 released gives 5050.
        await(() -> text(again, R.id.tv_money).equals("5050HMODA"));
    }

    @Test
    public void aModeTappedBeforeTheFiguresArriveShowsThemOnceTheyDo() throws Exception {
        signIn();
        SpUtils.setPaymentPwd(true);
        DepositHomeActivity deposit;
        // The backend answers nothing while the test holds it.
        synchronized (StandInServer.class) {
            deposit = open(DepositHomeActivity.class, new Intent().putExtra("type", 1));
            deposit.findViewById(R.id.rb_2).performClick();
        }
        // The figures arrive after the lock is let go, and must still fill in the release mode
        // chosen earlier.
        await(() -> text(deposit, R.id.tv_all).equals("50HMODA"));
        assertEquals(Utils.getString(R.string.string_jiechu_zhiya), text(deposit, R.id.tv_but));
    }

    @Test
    public void extractTheHmoda() throws Exception {
        DepositHomeActivity deposit = openDeposit(0);
        deposit.findViewById(R.id.tv_collect).performClick();
        pay(PAY_PASSWORD);
        await(deposit::isFinishing);
        assertEquals("success", toast());
        DepositHomeActivity again = open(DepositHomeActivity.class, new Intent());
        // 5000 held plus the 12.5 extracted gives 5012.5.
        await(() -> text(again, R.id.tv_money).equals("5012.5HMODA"));
    }

    @Test
    public void withoutAPaymentPasswordTheScreenOffersToSetOne() throws Exception {
        signIn();
        DepositHomeActivity deposit = open(DepositHomeActivity.class, new Intent());
        // With no payment-password flag the screen shows a dialog whose button starts
        // UpdatePwdActivity in type 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_but).performClick();
        Intent next = started(deposit);
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
