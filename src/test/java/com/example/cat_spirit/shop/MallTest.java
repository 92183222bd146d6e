/*
 * Drives the coin mall and the product details screen through Robolectric. Each test signs in,
 * builds an activity, waits for the list data of its mRecyclerView to reach expected titles, and
 * then reads tabs, banner children and row text by view id. Clicks are followed by reading the
 * intent the screen started, checking the target class and extras such as product_id. The last two
 * tests load the same picture through GlideImageUtils with different roundings and check that each
 * gets its own bitmap. OrderTest reuses the details helper.
 */
package com.example.cat_spirit.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CoinMallActivity;
import com.example.cat_spirit.activity.ConfirmOrderActivity;
import com.example.cat_spirit.activity.ProductDetailsActivity;
import com.example.cat_spirit.activity.UpdatePwdActivity;
import com.example.cat_spirit.model.MallProductListModel;
import com.example.cat_spirit.model.ProductDetailsModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.view.MyTabLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The native shop: CoinMallActivity (started directly, nothing opens it) and ProductDetailsActivity. */
public class MallTest extends ShopJobTest {

    /**
     * Joins the adapter's item titles in List.toString form, for example "[Cat Mug, Cat
     * Headphones]", so a whole page can be compared with one string inside await.
     */
    private static String titles(CoinMallActivity mall) {
        List<String> titles = new ArrayList<>();
        // The explicit type witness on rows is needed because its T comes only from the return
        // type, and a for-each loop gives the compiler nothing to infer it from.
        for (MallProductListModel.DataBeanX.DataBean item : ShopJobTest.<MallProductListModel.DataBeanX.DataBean>rows(mall)) {
            titles.add(item.title);
        }
        return titles.toString();
    }

    /**
     * Assumes each tab carries a custom view that is a TextView; a plain tab would throw here
     * instead of failing an assertion.
     */
    private static String tab(MyTabLayout tabs, int index) {
        return ((TextView) tabs.getTabAt(index).getCustomView()).getText().toString();
    }

    /**
     * Package-private so OrderTest can open the same screen; setup() takes the activity through
     * create, start and resume, so loading has begun when it returns.
     */
    static ProductDetailsActivity details(int productId) {
        Intent intent = new Intent().putExtra("product_id", productId);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void mallShowsBannerTabsAndGridLoadsMoreSwitchesCategoryAndOpensAProduct() throws Exception {
        signIn();
        // Marking the payment password as set keeps the mall from showing the prompt that the
        // second test expects, which is what lets the assertNull on the latest dialog hold.
        SpUtils.setPaymentPwd(true);
        CoinMallActivity mall = Robolectric.buildActivity(CoinMallActivity.class).setup().get();
        MyTabLayout tabs = mall.findViewById(R.id.mTable);
        // Page 1 holds two products; binding its last row loads page 2.
        await(() -> titles(mall).equals("[Cat Mug, Cat Headphones, Cat Power Bank]") && tabs.getTabCount() == 3
                && ((Banner) mall.findViewById(R.id.mViewPager)).getChildCount() > 0);
        // Tab labels come in server order, with the all-products tab first.
        assertEquals("全部 数码 生活", tab(tabs, 0) + " " + tab(tabs, 1) + " " + tab(tabs, 2));
        // Row text pairs a "$ " prefix with the coin price and a sold-count label around the
        // number 12.
        assertEquals("Cat Mug $ 10 已售12件", text(row(mall, 0), R.id.tv_name) + " " + text(row(mall, 0), R.id.tv_price)
                + " " + text(row(mall, 0), R.id.tv_yishou));
        assertNull(ShadowDialog.getLatestDialog());

        // Selecting the second tab must replace the rows with that category's two products;
        // switching back to tab 0 must bring all three again rather than append to them.
        tabs.getTabAt(1).select();
        await(() -> titles(mall).equals("[Cat Headphones, Cat Power Bank]"));
        tabs.getTabAt(0).select();
        await(() -> titles(mall).equals("[Cat Mug, Cat Headphones, Cat Power Bank]"));

        // The second row is Cat Headphones, and its click must carry product_id 2; the default 0
        // in getIntExtra makes a missing extra fail.
        row(mall, 1).performClick();
        Intent next = started(mall);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("product_id", 0));
    }

    @Test
    public void withoutAPaymentPasswordTheMallOffersToSetOne() throws Exception {
        signIn();
        CoinMallActivity mall = Robolectric.buildActivity(CoinMallActivity.class).setup().get();
        // The prompt is shown during setup, so the latest dialog is already the one asking for a
        // payment password.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请先设置资金密码", text(prompt.getWindow().getDecorView(), R.id.tv_content));
        prompt.findViewById(R.id.tv_but).performClick();
        Intent next = started(mall);
        assertEquals(UpdatePwdActivity.class.getName(), next.getComponent().getClassName());
        // The password screen is opened with type 1.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void detailsShowTheProductAndBuyOpensTheOrder() throws Exception {
        signIn();
        ProductDetailsActivity details = details(1);
        await(() -> text(details, R.id.tv_name).equals("Cat Mug"));
        assertEquals("$ 10", text(details, R.id.tv_price));
        assertEquals("12人已购买", text(details, R.id.tv_num));
        assertEquals("运费：0", text(details, R.id.tv_yunfei));
        assertTrue(((Banner) details.findViewById(R.id.mBanner)).getChildCount() > 0);
        // On this screen mRecyclerView lists picture URLs, and the product has exactly one.
        assertEquals("[" + BASE + "/img.png]", rows(details).toString());

        details.findViewById(R.id.tv_pay).performClick();
        Intent next = started(details);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The whole product bean is passed as a Serializable under "data", so the order screen
        // needs no second request.
        assertEquals(1, ((ProductDetailsModel.DataBean) next.getSerializableExtra("data")).id);
    }

    @Test
    public void anUnknownProductLeavesTheScreenEmptyAndItsOrderInert() throws Exception {
        signIn();
        // Product 99 does not exist, and no text ever appears to wait for, so the test settles
        // instead of awaiting a condition.
        ProductDetailsActivity details = details(99);
        settle();
        assertEquals("", text(details, R.id.tv_name) + text(details, R.id.tv_price));
        details.findViewById(R.id.tv_pay).performClick();
        Intent next = started(details);
        // The order screen is still built from an intent with no data extra; its order and plus
        // buttons must then do nothing, leaving no dialog and a quantity of "1".
        assertNull(next.getSerializableExtra("data"));
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        order.findViewById(R.id.tv_but).performClick();
        order.findViewById(R.id.iv_add).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1", text(order, R.id.et_num));
    }

    /** The product grid rounds the pictures by px14, the banner by px10: one picture, two roundings. */
    @Test
    public void aPictureRoundedByTwoRadiiIsNotTakenForTheOther() throws Exception {
        ImageView small = new ImageView(RuntimeEnvironment.getApplication());
        ImageView large = new ImageView(RuntimeEnvironment.getApplication());
        // Both loads use the same URL at 16 px and differ only in radius, 10 against 14, so the
        // second must not be handed the first one's bitmap instance.
        GlideImageUtils.loadToRound(BASE + "/img.png", 10).override(16).into(small);
        await(() -> small.getDrawable() != null);
        GlideImageUtils.loadToRound(BASE + "/img.png", 14).override(16).into(large);
        await(() -> large.getDrawable() != null);
        assertNotSame(((BitmapDrawable) small.getDrawable()).getBitmap(), ((BitmapDrawable) large.getDrawable()).getBitmap());
    }

    /** The banner's rounded picture is not the plain centre crop of the same picture. */
    @Test
    public void aRoundedPictureIsNotThePlainCrop() throws Exception {
        ImageView plain = new ImageView(RuntimeEnvironment.getApplication());
        ImageView rounded = new ImageView(RuntimeEnvironment.getApplication());
        // loadToRound with no radius is set against the plain load, which must not give back the
        // same bitmap either.
        GlideImageUtils.loadUrl(BASE + "/img.png").override(16).into(plain);
        await(() -> plain.getDrawable() != null);
        GlideImageUtils.loadToRound(BASE + "/img.png").override(16).into(rounded);
        await(() -> rounded.getDrawable() != null);
        assertNotSame(((BitmapDrawable) plain.getDrawable()).getBitmap(), ((BitmapDrawable) rounded.getDrawable()).getBitmap());
    }
}
