/*
 * Tests the order screen against the signed-in user's four orders, SO4 to SO1, which the All tab
 * loads as two pages of two. orders reads the adapter's data. ordersOnTab signs in, opens the
 * screen, waits for all four and then picks a tab. tab waits for the expected numbers and for
 * OkGo's dispatcher to have no call running, and tap waits for a row's view holder before clicking
 * one of its buttons. Each test then taps a row's button, or changes an order through the API, and
 * waits for the list to follow.
 */
package com.example.cat_spirit.user;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.UserOrderActivity;
import com.example.cat_spirit.adapter.UserOrderAdapter;
import com.example.cat_spirit.model.UserOrderModel;
import com.example.cat_spirit.utils.SpUtils;
import com.google.android.material.tabs.TabLayout;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

/** UserOrderActivity: the tabs, paging, pull to refresh, and each status' actions. */
public class OrderTest extends UserJobTest {

    /** The order numbers in the list, top to bottom. */
    static List<String> orders(Activity screen) {
        List<String> numbers = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Reads the adapter's models rather than the laid-out children, so it also counts orders
        // scrolled out of view; the cast holds only while the list's adapter is a
        // UserOrderAdapter.
        for (UserOrderModel.DataBeanX.DataBean order : ((UserOrderAdapter) list.getAdapter()).getData()) {
            numbers.add(order.number);
        }
        return numbers;
    }

    static Activity ordersOnTab(int tab, String... expected) throws Exception {
        signIn();
        Activity screen = open(UserOrderActivity.class, null);
        // Waiting for all four orders first lets the All tab's two pages both arrive before
        // another tab is picked.
        await(() -> orders(screen).size() == 4);
        tab(screen, tab, expected);
        return screen;
    }

    /** Selects the tab and waits for its orders, and for the load-more that follows them. */
    private static void tab(Activity screen, int tab, String... expected) throws Exception {
        ((TabLayout) screen.findViewById(R.id.mTable)).getTabAt(tab).select();
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        // A matching list is not enough: after page one the numbers can already match while the
        // load-more request is still running, so the wait also needs no running call on OkGo's
        // client before the caller acts on the list.
        await(() -> orders(screen).equals(asList(expected)) && requests.runningCallsCount() == 0);
    }

    /** Taps a button of the row once the row is laid out. */
    static void tap(Activity screen, int row, int button) throws Exception {
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // findViewHolderForAdapterPosition gives null until the row is laid out, so the click on
        // the next line would fail on a row not yet bound.
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
    }

    @Test
    public void theAllTabLoadsPageOneThenAppendsPageTwo() throws Exception {
        signIn();
        // Only create runs here, so the observer below is attached before start and resume and
        // records the item count at every reset or insertion that the loading causes.
        ActivityController<UserOrderActivity> controller = Robolectric.buildActivity(UserOrderActivity.class).create();
        RecyclerView list = controller.get().findViewById(R.id.mRecyclerView);
        List<Integer> sizes = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sizes.add(list.getAdapter().getItemCount());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                sizes.add(list.getAdapter().getItemCount());
            }
        });
        controller.start().postCreate(null).resume().visible();
        await(() -> orders(controller.get()).size() == 4);
        assertEquals(asList("SO4", "SO3", "SO2", "SO1"), orders(controller.get()));
        // page 1 sets the list, page 2 is added to it: it is never replaced by a second page 1
        assertEquals(asList(2, 4), sizes);
    }

    @Test
    public void payingTakesThePaymentPasswordAndReloads() throws Exception {
        // Tab 1 holds only SO4, and tv_but1 is its pay button, as the password dialog that follows
        // shows.
        Activity screen = ordersOnTab(1, "SO4");
        tap(screen, 0, R.id.tv_but1);
        pay("000000");
        // A wrong payment password leaves the order where it was; only the right one empties tab 1
        // and moves SO4 to tab 2.
        await(() -> "wrong payment password".equals(toast()));
        assertEquals(asList("SO4"), orders(screen));
        tap(screen, 0, R.id.tv_but1);
        pay(PAY_PASSWORD);
        await(() -> orders(screen).isEmpty());
        assertEquals("success", toast());
        tab(screen, 2, "SO4");
    }

    @Test
    public void cancelThenDeleteAnOrderAndConfirmOneReceived() throws Exception {
        Activity screen = ordersOnTab(1, "SO4");
        // tv_but on the tab 1 row cancels SO4, and on the tab 3 row it confirms receipt of SO3;
        // tab 4 then lists SO3 with SO1, and on the All tab tv_but1 of row 0 removes SO4 from the
        // list.
        tap(screen, 0, R.id.tv_but);
        await(() -> orders(screen).isEmpty());
        tab(screen, 3, "SO3");
        tap(screen, 0, R.id.tv_but);
        await(() -> orders(screen).isEmpty());
        tab(screen, 4, "SO3", "SO1");
        tab(screen, 0, "SO4", "SO3", "SO2", "SO1");
        tap(screen, 0, R.id.tv_but1);
        await(() -> orders(screen).equals(asList("SO3", "SO2", "SO1")));
    }

    @Test
    public void anOrderWithoutGoodsShowsItsOwnStatusAndButtonsOnAReusedRow() throws Exception {
        // The seed swaps the goods of the order with id 3 for an empty array, so SO3, the only
        // order on tab 3, has no goods.
        seed("\"order_goods\": [{\"order_id\": 3, \"product_id\": 2, \"title\": \"Cat Headphones\", \"image\": \"{base}/img.png\", "
                + "\"coin_price\": \"50\", \"cny_price\": \"350\", \"score_price\": \"0\", \"num\": 1, \"coin_total\": \"50\", "
                + "\"create_time\": \"2024-05-01 10:00:00\"}]", "\"order_goods\": []");
        Activity screen = ordersOnTab(1, "SO4");
        tab(screen, 3, "SO3");
        // Row 0 was laid out for SO4 on tab 1 before, so the status, the button text and the
        // hidden tv_but1 must all come from SO3 and not linger from the earlier order.
        View order = row(screen.findViewById(R.id.mRecyclerView), 0);
        assertEquals("待收货", text(order, R.id.tv_status));
        assertEquals(string(R.string.string_confirm_gain), text(order, R.id.tv_but));
        assertEquals(View.GONE, order.findViewById(R.id.tv_but1).getVisibility());
    }

    @Test
    public void pullToRefreshShowsWhatChangedMeanwhile() throws Exception {
        Activity screen = ordersOnTab(0, "SO4", "SO3", "SO2", "SO1");
        // Cancelling order 4 through the API changes the backend without the screen knowing; the
        // refresh must reload it, still as four rows with no page added twice, and row 0 then
        // carries the cancelled status.
        call("/api/shop/order/cancel", SpUtils.getToken(), "order_id", "4");
        pullToRefresh(screen.findViewById(R.id.sw_refresh));
        await(() -> orders(screen).size() == 4 && rows(screen, R.id.tv_status).indexOf("已取消") == 0);
    }
}
