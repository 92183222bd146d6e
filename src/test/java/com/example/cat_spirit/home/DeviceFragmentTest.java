/*
 * Tests for the device tab of the home screen: the sale figures each device row shows, the cases
 * of a device sold out and one without a count, a reload posted as "refresh_device", and the
 * tiles. Each test signs in, opens home and takes page 1. Seeding changes the stock fields before
 * sign-in. Tapping a row starts DeviceInfoActivity with the row's model.
 */
package com.example.cat_spirit.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.DeviceInfoActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.model.DeviceListModel;
import com.example.cat_spirit.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class DeviceFragmentTest extends HomeTest {

    @Test
    public void theDevicesForSaleShowTheirFiguresAndATapOpensOne() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = tab(home, 1);
        // Both the two device rows and the page's mViewPager with one child must be in before
        // reading.
        await(() -> rows(page, R.id.mRecyclerView) == 2 && ((ViewGroup) page.findViewById(R.id.mViewPager)).getChildCount() == 1);
        View device = row(page, R.id.mRecyclerView, 0);
        assertEquals("Cat Miner S1", text(device, R.id.tv_name));
        assertEquals("预计日收益：0.5 HMODA", text(device, R.id.tv_desc));
        assertEquals("10T/台", text(device, R.id.tv_suanli));
        assertEquals("30W/TH", text(device, R.id.tv_gonghao));
        assertEquals("1000USDT", text(device, R.id.tv_jiage));
        // 40 of 100 left: 60 % sold.
        assertEquals("已售60.00%", text(device, R.id.tv_yishou));
        // The progress bar shows the same 60.
        assertEquals(60, ((ProgressBar) device.findViewById(R.id.mProgressBar)).getProgress());
        assertEquals("进行中", text(device, R.id.tv_status));
        device.performClick();
        Intent info = started(home);
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        // The row's model goes to the purchase screen as the serializable "dataBean" extra.
        assertEquals("Cat Miner S1", ((DeviceListModel.DataBeanX.DataBean) info.getSerializableExtra("dataBean")).title);
    }

    @Test
    public void aSoldOutDeviceShowsAllSoldAndOneWithoutACountNoShare() throws Exception {
        // S1: 40 left of no count; S2: none left of 50.
        seed("\"total_num\": \"100\", \"sales_volume\": \"60\"", "\"total_num\": \"0\", \"sales_volume\": \"60\"",
                "\"total\": \"10\", \"price\": \"2500\"", "\"total\": \"0\", \"price\": \"2500\"");
        signIn();
        View page = tab(home(), 1);
        await(() -> rows(page, R.id.mRecyclerView) == 2);
        // With total_num 0 there is no share to work out, so it shows 0 %, and the device is still
        // on sale.
        View uncounted = row(page, R.id.mRecyclerView, 0);
        assertEquals("已售0%", text(uncounted, R.id.tv_yishou));
        assertEquals("进行中", text(uncounted, R.id.tv_status));
        View soldOut = row(page, R.id.mRecyclerView, 1);
        assertEquals("已售100.00%", text(soldOut, R.id.tv_yishou));
        assertEquals(50, ((ProgressBar) soldOut.findViewById(R.id.mProgressBar)).getProgress());
        assertEquals("已售罄", text(soldOut, R.id.tv_status));
    }

    @Test
    public void refreshDeviceReloadsTheList() throws Exception {
        signIn();
        View page = tab(home(), 1);
        await(() -> rows(page, R.id.mRecyclerView) == 2);
        ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.mRecyclerView)).getAdapter()).setNewData(new ArrayList<>());
        EventBus.getDefault().post("refresh_device");
        await(() -> rows(page, R.id.mRecyclerView) == 2);
    }

    @Test
    public void theTilesNotOpenYetToastAndTheMinerOpensMyDevices() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = tab(home, 1);
        int[] tiles = {R.id.tv_wireless, R.id.tv_internet, R.id.tv_connection, R.id.tv_limit, R.id.tv_lan, R.id.tv_dhcp,
                R.id.tv_password, R.id.tv_system};
        for (int tile : tiles) {
            page.findViewById(tile).performClick();
        }
        // Each of the eight tiles shows its own toast.
        assertEquals(tiles.length, ShadowToast.shownToastCount());
        assertEquals(Utils.getString(R.string.string_zanweikaifang_11), toast());
        // The miner image opens the user's own devices.
        page.findViewById(R.id.iv_miner).performClick();
        assertEquals(UserDeviceActivity.class.getName(), started(home).getComponent().getClassName());
    }
}
