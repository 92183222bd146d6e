/*
 * Covers the OTC tab of Home, at pager index 3. It checks the two advert lists and their sort
 * order, loading the next page by pull-up and resetting by pull-down, and no crash when Home is
 * destroyed before the reply. It also checks the entries of the top-right popup menu. otcTab
 * settles both before and after the tab click so the list reply is bound before rows are counted.
 */
package com.example.cat_spirit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.MyPublishActivity;
import com.example.cat_spirit.activity.OtcInfoActivity;
import com.example.cat_spirit.activity.OtcOrderActivity;
import com.example.cat_spirit.activity.PublishAdActivity;
import com.example.cat_spirit.model.OtcInfo;

import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class NewOtcFragmentTest extends HomeTest {

    /**
     * Settling first lets Home's own startup requests finish, and settling after lets the tab's
     * advert request finish.
     */
    private static View otcTab(HomeActivity home) throws Exception {
        settle();
        View page = tab(home, 3);
        settle();
        return page;
    }

    @Test
    public void advertsToBuyAndToSellSwitchTypeAndOrderAndATapOpensOne() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = otcTab(home);
        // First the adverts that buy, dearest first.
        assertEquals(2, rows(page, R.id.rv_otc));
        // tv_sell is selected by default, and its rows offer the sell action on adverts that buy,
        // priced in USDT.
        assertTrue(page.findViewById(R.id.tv_sell).isSelected());
        View buyer = row(page, R.id.rv_otc, 0);
        assertEquals("3", text(buyer, R.id.tv_name));
        assertEquals("0.48USDT", text(buyer, R.id.tv_price));
        assertEquals(home.getString(R.string.sell), text(buyer, R.id.tv_control));
        assertEquals("4", text(row(page, R.id.rv_otc, 1), R.id.tv_name));
        // tv_buy lists the adverts that sell, cheapest first.
        page.findViewById(R.id.tv_buy).performClick();
        settle();
        assertTrue(page.findViewById(R.id.tv_buy).isSelected());
        assertFalse(page.findViewById(R.id.tv_sell).isSelected());
        assertEquals(3, rows(page, R.id.rv_otc));
        View seller = row(page, R.id.rv_otc, 0);
        assertEquals("1", text(seller, R.id.tv_name));
        // The deal count and limit texts are built from string resources plus the advert's
        // numbers, so the expected values are assembled the same way.
        assertEquals(home.getString(R.string.deal_number) + "156", text(seller, R.id.tv_deals_number));
        assertEquals(home.getString(R.string.limit_dot) + "10-500" + home.getString(R.string.usdt), text(seller, R.id.tv_limit));
        assertEquals(home.getString(R.string.buy), text(seller, R.id.tv_control));
        assertEquals("5", text(row(page, R.id.rv_otc, 2), R.id.tv_name));
        seller.performClick();
        Intent info = started(home);
        assertEquals(OtcInfoActivity.class.getName(), info.getComponent().getClassName());
        // The advert reaches OtcInfoActivity as a parcelable OtcInfo under data, and its id 1
        // matches the tapped row.
        assertEquals("1", ((OtcInfo) info.getParcelableExtra("data")).getId());
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownTheFirstAgain() throws Exception {
        // 20 more adverts that buy, so that they fill more than one page of 20.
        String token = signIn();
        // With the 2 seeded buy adverts this makes 22, so a first page of 20 leaves 2 for the
        // second page.
        for (int i = 0; i < 20; i++) {
            call("/java_api/advertisementApp/add", token, "type", "BUY", "price", "0.4", "total", "100",
                    "singleMinimum", "1", "singleMaximum", "10", "password", PAY_PASSWORD);
        }
        View page = otcTab(home());
        assertEquals(20, rows(page, R.id.rv_otc));
        RecyclerView list = page.findViewById(R.id.rv_otc);
        list.scrollToPosition(19);
        // Idling 100 ms lets the scroll settle so the list is at its end before the pull-up
        // gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A negative distance pulls up to load the next page: 20 plus the 2 left over gives 22.
        pull(page.findViewById(R.id.refresh), -400);
        settle();
        assertEquals(22, rows(page, R.id.rv_otc));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A positive distance pulls down, which reloads page one in place of the list and brings
        // it back to 20.
        pull(page.findViewById(R.id.refresh), 400);
        settle();
        assertEquals(20, rows(page, R.id.rv_otc));
    }

    @Test
    public void leavingHomeBeforeTheAdvertsArriveIsNoCrash() throws Exception {
        signIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // The stand-in answers nothing while its lock is held: the adverts come after Home is gone.
        synchronized (StandInServer.class) {
            tab(controller.get(), 3);
            controller.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void theTopRightPopupOpensPublishMyOrdersAndMyAdverts() throws Exception {
        signIn();
        HomeActivity home = home();
        View page = otcTab(home);
        int[] entries = {R.id.tv_publish, R.id.tv_order, R.id.tv_my_publish};
        Class<?>[] screens = {PublishAdActivity.class, OtcOrderActivity.class, MyPublishActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The popup is opened anew each round, since choosing an entry dismisses it, as the
            // isShowing check confirms.
            page.findViewById(R.id.iv_more).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
            assertFalse(popup.isShowing());
        }
    }
}
