/*
 * Tests for the device purchase screen, reached by tapping the first device on the home screen's
 * device tab. openFirstDevice signs in and lets home store the server's payment-password flag
 * before overriding it. It then taps the row and builds the purchase screen from the intent that
 * the tap started. It also keeps the tab's list in a field, so that a test can see the tab reload
 * after a purchase. Seeding changes the stock or the balance before sign-in, for the sold-out and
 * refusal cases.
 */
package com.example.cat_spirit.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.DeviceInfoActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.UpdatePwdActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** DeviceInfoActivity: a device of the device tab, its fee and total, bought with the payment password. */
public class DeviceInfoTest extends DevicesJobTest {
    /**
     * The device tab's list, set by openFirstDevice and read after a purchase.
     */
    private RecyclerView tab;

    /** Home's device tab, then its first device (Cat Miner S1: price 20, rate 0.05, paid in coin 1). */
    private DeviceInfoActivity openFirstDevice(boolean payPasswordSet) throws Exception {
        signIn();
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Home stores the flag the server gives (this user has a payment password); clearing it stands for one without.
        await(SpUtils::isPaymentPwd);
        // This must come after the await, or the flag home stores would overwrite the one the test
        // wants.
        SpUtils.setPaymentPwd(payPasswordSet);
        home.findViewById(R.id.rb_2).performClick();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        // Page 1 of the pager is the tab that rb_2 selects.
        tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.mRecyclerView);
        row(tab, 0).performClick();
        // Builds the purchase screen from the intent that the row tap started.
        return open(started(home));
    }

    @Test
    public void buyTheDeviceWithThePaymentPassword() throws Exception {
        DeviceInfoActivity info = openFirstDevice(true);
        // The balance is the last figure to arrive, so the rest are in once it shows.
        await(() -> text(info, R.id.tv_money).equals("1000.00USDT"));
        assertEquals("Cat Miner S1", text(info, R.id.tv_name));
        assertEquals("40", text(info, R.id.tv_num));
        assertEquals("1.00USDT", text(info, R.id.tv_fee));
        // Price 20 plus the fee of 20 × 0.05 = 1 gives 21.
        assertEquals("21.00USDT", text(info, R.id.tv_all));
        // The list object is kept so that a reload can be told apart by identity.
        List<?> shown = ((BaseQuickAdapter<?, ?>) tab.getAdapter()).getData();

        info.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(info::isFinishing);
        assertEquals("success", toast());
        // "refresh_device" makes the device tab load its list again.
        await(() -> ((BaseQuickAdapter<?, ?>) tab.getAdapter()).getData() != shown);
        // 39 of 100 left
        assertEquals("已售61.00%", text(row(tab, 0), R.id.tv_yishou));
        UserDeviceActivity devices = open(UserDeviceActivity.class, new Intent());
        // The two devices the user held plus the one just bought; the new one comes first.
        await(() -> rows(devices, R.id.mRecyclerView) == 3);
        assertEquals("Cat Miner S1", text(row(devices, R.id.mRecyclerView, 0), R.id.tv_name));
    }

    @Test
    public void aSoldOutDeviceShowsAllOfItSold() throws Exception {
        // The seed edit takes effect at sign-in, so the screen reads no devices left.
        seed("\"total\": \"40\"", "\"total\": \"0\"");
        DeviceInfoActivity info = openFirstDevice(true);
        assertEquals("0", text(info, R.id.tv_num));
        assertEquals(String.format(Utils.getString(R.string.string_yishou_1), "100%"), text(info, R.id.tv_yishou));
    }

    @Test
    public void anEmptyPaymentPasswordIsIgnoredAndAWrongOneOrALowBalanceRefused() throws Exception {
        // A balance of 20.00 is below the 21.00 total.
        seed("\"1\": \"1000.00\"", "\"1\": \"20.00\"");
        DeviceInfoActivity info = openFirstDevice(true);
        info.findViewById(R.id.tv_but).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // An empty password sends nothing and leaves the sheet open.
        pay("");
        assertTrue(sheet.isShowing());
        pay("000000");
        await(() -> "wrong payment password".equals(toast()));
        // The wrong password closed the sheet, so it is opened again.
        info.findViewById(R.id.tv_but).performClick();
        pay(PAY_PASSWORD);
        await(() -> "balance too low".equals(toast()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void withoutAPaymentPasswordTheScreenOffersToSetOne() throws Exception {
        DeviceInfoActivity info = openFirstDevice(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_but).performClick();
        Intent next = started(info);
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
