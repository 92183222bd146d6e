/*
 * Exercises the order confirmation screen, from the address it shows through quantity changes to
 * placing and paying an order. order() builds the screen from a hand-made Cat Mug bean, and
 * placeOrder() taps the order button and returns the pay sheet's view tree once its balance text
 * is filled. Address changes go through AddressListActivity, built from the intent the order
 * screen started; picking a row updates the order screen with no waiting. The first test proves
 * that the balance was charged by opening a second order screen afterwards and reading its
 * balance.
 */
package com.example.cat_spirit.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.AddressListActivity;
import com.example.cat_spirit.activity.ConfirmOrderActivity;
import com.example.cat_spirit.activity.ProductDetailsActivity;
import com.example.cat_spirit.model.ProductDetailsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** ConfirmOrderActivity: its address (chosen in AddressListActivity), the quantity, the order and ProductPayDialog. */
public class OrderTest extends ShopJobTest {

    /** The order screen for the seed's Cat Mug ($ 10), once its addresses have loaded. */
    private static ConfirmOrderActivity order() throws Exception {
        // Only id, title and coin_price are filled; the price is a string, and totals such as "$
        // 10.00" are derived from it.
        ProductDetailsModel.DataBean mug = new ProductDetailsModel.DataBean();
        mug.id = 1;
        mug.title = "Cat Mug";
        mug.coin_price = "10";
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("data", mug)).setup().get();
        // Settling lets the address request finish before the test reads the address rows.
        settle();
        return order;
    }

    /** Places the order and waits for ProductPayDialog to show the balance. */
    private static View placeOrder(ConfirmOrderActivity order) throws Exception {
        order.findViewById(R.id.tv_but).performClick();
        // The latest dialog may at first be one without a tv_money view, so the condition checks
        // for null before reading the text length.
        await(() -> {
            TextView money = ShadowDialog.getLatestDialog().findViewById(R.id.tv_money);
            return money != null && money.length() > 0;
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void orderTakesTheFirstAddressAnotherChosenAQuantityAndIsPaid() throws Exception {
        signIn();
        // Going through the details screen makes the order open from the intent the app itself
        // builds, not from a hand-made one.
        ProductDetailsActivity details = MallTest.details(1);
        await(() -> text(details, R.id.tv_name).equals("Cat Mug"));
        details.findViewById(R.id.tv_pay).performClick();
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, started(details)).setup().get();
        // The address block becomes visible once addresses have loaded; the first one is shown,
        // with two spaces between the name and the number.
        await(() -> order.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
        assertEquals("Li Si  13800000003", text(order, R.id.tv_account));
        assertEquals("北京市 北京市 朝阳区", text(order, R.id.tv_address));

        order.findViewById(R.id.ll_address).performClick();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, started(order)).setup().get();
        await(() -> rows(list).size() == 2 && row(list, 1) != null);
        // The row click finishes the list and updates the open order screen at once, so the
        // assertions after it need no await.
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals("Zhang San  13800000001", text(order, R.id.tv_account));
        assertEquals("广东省 深圳市 南山区", text(order, R.id.tv_address));

        // Two taps raise the quantity from 1 to 3, so the total is 3 × 10 = 30.00.
        order.findViewById(R.id.iv_add).performClick();
        order.findViewById(R.id.iv_add).performClick();
        assertEquals("X 3 | 共3件 | $ 30.00", text(order, R.id.tv_num) + " | "
                + text(order, R.id.tv_all_num) + " | " + text(order, R.id.tv_all));
        View pay = placeOrder(order);
        assertEquals("实付金额：30.00", text(pay, R.id.tv_price));
        assertEquals("可用余额：5000.00HMODA", text(pay, R.id.tv_money));
        pay(PAY_PASSWORD);
        await(order::isFinishing);
        assertEquals("success", toast());
        // A fresh order screen shows 5000.00 − 30.00 = 4970.00, which shows the payment took
        // effect on the server.
        assertEquals("可用余额：4970.00HMODA", text(placeOrder(order()), R.id.tv_money));
    }

    @Test
    public void quantityStaysAtLeastOne() throws Exception {
        signIn();
        ConfirmOrderActivity order = order();
        // Minus at 1 stays at 1, plus makes 2, and two more minus taps go back to 1 and then stay
        // there.
        order.findViewById(R.id.iv_less).performClick();
        order.findViewById(R.id.iv_add).performClick();
        order.findViewById(R.id.iv_less).performClick();
        order.findViewById(R.id.iv_less).performClick();
        assertEquals("1 X 1 $ 10.00", text(order, R.id.et_num) + " " + text(order, R.id.tv_num) + " " + text(order, R.id.tv_all));
    }

    @Test
    public void payIgnoresAnEmptyPasswordAndAWrongOneOrMoreThanTheBalanceIsRefused() throws Exception {
        signIn();
        ConfirmOrderActivity order = order();
        placeOrder(order);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // An empty password leaves the sheet open, while a wrong one closes it and gets the
        // server's refusal.
        pay("");
        assertTrue(sheet.isShowing());
        pay("000000");
        assertFalse(sheet.isShowing());
        await(() -> "wrong payment password".equals(toast()));
        // 501 mugs at 10 cost more than the 5000 HMODA held.
        for (int i = 0; i < 500; i++) {
            // 500 taps starting from 1 give 501.
            order.findViewById(R.id.iv_add).performClick();
        }
        placeOrder(order);
        pay(PAY_PASSWORD);
        await(() -> "balance too low".equals(toast()));
        assertFalse(order.isFinishing());
    }

    @Test
    public void withoutAnAddressTheEmptyRowShowsTheOrderIsRefusedAndAnAddressChosenShows() throws Exception {
        // This account has no address; its token is kept so that one can be added through the API
        // later in the test.
        String token = signInAs("13800000002", "trader1234");
        ConfirmOrderActivity order = order();
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.ll_address).getVisibility());
        order.findViewById(R.id.tv_but).performClick();
        // With no address, the order goes out with id 0 and the server's refusal is shown; the
        // latest dialog then has no tv_money, so no pay sheet opened.
        await(() -> "not found: id 0".equals(toast()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_money) == null);
        call("/api/shop/address/addshippingaddress", token, "receiver", "Wang Wu", "mobile", "13800000004",
                "receiving_area", "上海市 上海市 浦东新区", "address", "3 Trader Lane");
        // The empty-address row opens the same list as the address block does.
        order.findViewById(R.id.ll_empty).performClick();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, started(order)).setup().get();
        await(() -> rows(list).size() == 1 && row(list, 0) != null);
        row(list, 0).performClick();
        assertEquals("Wang Wu  13800000004", text(order, R.id.tv_account));
        assertEquals(View.GONE, order.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_address).getVisibility());
    }
}
