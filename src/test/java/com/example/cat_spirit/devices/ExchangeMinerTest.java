/*
 * Tests for the mini miner purchase screen, opened by the exchange-miner button of the zero plan
 * screen. openMiner signs in, taps that button and builds the screen from the intent it started.
 * It waits for the HAI balance before returning. Tests that buy set the payment-password flag
 * before openMiner. The last test leaves the flag unset, so the set-password dialog appears.
 */
package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.ExchangeMinerActivity;
import com.example.cat_spirit.activity.UpdatePwdActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.activity.ZeroPlanActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** ExchangeMinerActivity, opened from ZeroPlanActivity: the mini miner (price 1 at a 0.1 rate, paid in HAI). */
public class ExchangeMinerTest extends DevicesJobTest {

    /**
     * Waits for the balance because the figures arrive after setup.
     */
    private ExchangeMinerActivity openMiner() throws Exception {
        signIn();
        ZeroPlanActivity plan = open(ZeroPlanActivity.class, new Intent());
        plan.findViewById(R.id.tv_exchange_miner).performClick();
        ExchangeMinerActivity miner = open(started(plan));
        await(() -> text(miner, R.id.tv_money).equals("300.00HAI"));
        return miner;
    }

    @Test
    public void buyTheMiniMinerWithThePaymentPassword() throws Exception {
        SpUtils.setPaymentPwd(true);
        ExchangeMinerActivity miner = openMiner();
        assertEquals("Cat Mini", text(miner, R.id.tv_name));
        // A price of 1 at a 0.1 rate gives a fee of 0.1 and a total of 1.1.
        assertEquals("0.1HAI", text(miner, R.id.tv_fee));
        assertEquals("1.1HAI", text(miner, R.id.tv_all));
        // The plus and minus buttons step the count by one; it is put back to 1 so that the
        // purchase stays at 1.1.
        miner.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(miner, R.id.et_num));
        miner.findViewById(R.id.iv_less).performClick();
        assertEquals("1", text(miner, R.id.et_num));

        miner.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(miner::isFinishing);
        assertEquals("success", toast());
        UserDeviceActivity devices = open(UserDeviceActivity.class, new Intent());
        // Two devices held before, plus the mini miner, which comes first.
        await(() -> rows(devices, R.id.mRecyclerView) == 3);
        assertEquals("Cat Mini", text(row(devices, R.id.mRecyclerView, 0), R.id.tv_name));
        ExchangeMinerActivity again = open(ExchangeMinerActivity.class, new Intent());
        // 300 less the 1.1 paid gives 298.90.
        await(() -> text(again, R.id.tv_money).equals("298.90HAI"));
    }

    @Test
    public void aSoldOutMinerShowsAllOfItSold() throws Exception {
        seed("\"total\": \"80\"", "\"total\": \"0\"");
        ExchangeMinerActivity miner = openMiner();
        // openMiner waits only for the balance, so the sold figure needs the rest of the work to
        // finish.
        settle();
        assertEquals(String.format(Utils.getString(R.string.string_yishou_1), "100%"), text(miner, R.id.tv_yishou));
    }

    @Test
    public void aWrongPaymentPasswordIsRefused() throws Exception {
        SpUtils.setPaymentPwd(true);
        ExchangeMinerActivity miner = openMiner();
        miner.findViewById(R.id.tv_but).performClick();
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        assertFalse(miner.isFinishing());
    }

    @Test
    public void withoutAPaymentPasswordTheScreenOffersToSetOne() throws Exception {
        ExchangeMinerActivity miner = openMiner();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_but).performClick();
        Intent next = started(miner);
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
