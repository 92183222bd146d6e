/*
 * Covers sign-up in RegisterActivity and the country picker it launches. The picker test reads the
 * 15 countries the adapter loads, checks their order by pinyin initial, jumps with the side letter
 * bar and picks a row, whose name and code then show on the register screen. The send-and-register
 * test uses the code recorded for the number. The input-check test fills the fields one by one in
 * the order the screen validates them, and the agreement test reads the extras passed to
 * WebViewActivity.
 */
package com.example.cat_spirit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.ChoiceAreaCodeActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.RegisterActivity;
import com.example.cat_spirit.activity.WebViewActivity;
import com.example.cat_spirit.adapter.CountryAdapter;
import com.example.cat_spirit.model.Country;
import com.example.cat_spirit.utils.SpUtils;
import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** RegisterActivity with ChoiceAreaCodeActivity: country, code, register, its checks, agreement. */
public class RegisterTest extends JobTest {

    private static RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void type(RegisterActivity register, int id, String value) {
        ((EditText) register.findViewById(id)).setText(value);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void pickACountryFromTheListGroupedByPinyinInitial() throws Exception {
        RegisterActivity register = open();
        // Before any pick the country field shows the default entry, name followed by its code in
        // brackets.
        assertEquals("中国(0086)", text(register, R.id.tv_country));
        register.findViewById(R.id.tv_country).performClick();
        Intent pick = started(register);
        ChoiceAreaCodeActivity choice = Robolectric.buildActivity(ChoiceAreaCodeActivity.class, pick).setup().get();
        RecyclerView list = choice.findViewById(R.id.rv_city_list);
        CountryAdapter adapter = (CountryAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 15);
        StringBuilder letters = new StringBuilder();
        for (Country country : adapter.getData()) {
            letters.append(country.getSortLetters());
        }
        // One sort letter per country, concatenated, proves the list runs by initial: A for the
        // first two rows, then B, D, E, F and onward.
        assertEquals("AABDEFHJMRTXYYZ", letters.toString());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("阿根廷", text(first, R.id.tv_city_name));
        assertEquals("+0054", text(first, R.id.tv_city_code));

        // The side bar's letter F (the sixth of A-Z#) brings France's group to the top.
        View bar = choice.findViewById(R.id.city_slide_bar);
        // The bar is split into 27 equal slots, A to Z then #, so y = height × 5.5 / 27 is the
        // middle of the sixth slot, F; x = 5 lies inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 5.5f / 27, 0));
        // F sits at index 5 of the letters above, so the jump makes row 5 the first visible one.
        await(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 5);
        assertEquals("法国", adapter.getData().get(5).getName_cn());

        // Row 6 holds the first H in the letters above; picking it closes the picker and updates
        // the register screen's country text.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertTrue(choice.isFinishing());
        assertEquals("韩国(0082)", text(register, R.id.tv_country));
    }

    @Test
    public void sendTheCodeThenRegisterOpensHome() throws Exception {
        RegisterActivity register = open();
        type(register, R.id.et_account, "13900000009");
        register.findViewById(R.id.tv_send).performClick();
        await(() -> StandInServer.lastCode("13900000009") != null && "60s".equals(text(register, R.id.tv_send)));
        // The send button stays disabled while the countdown runs.
        assertFalse(register.findViewById(R.id.tv_send).isEnabled());
        type(register, R.id.et_pwd, "new12345");
        type(register, R.id.et_agin_pwd, "new12345");
        type(register, R.id.et_code, "CAT001");
        type(register, R.id.et_sms, StandInServer.lastCode("13900000009"));
        register.findViewById(R.id.tv_register).performClick();
        await(register::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(register).getComponent().getClassName());
        assertFalse(SpUtils.getToken().isEmpty());
    }

    @Test
    public void eachInputCheckToastsInItsOrderAndSendsNothing() {
        RegisterActivity register = open();
        register.findViewById(R.id.tv_send).performClick();
        assertEquals(string(R.string.string_shuru_shouji_youxiang), toast());
        int[] fields = {R.id.et_account, R.id.et_pwd, R.id.et_agin_pwd, R.id.et_code, R.id.et_sms};
        int[] toasts = {R.string.string_shuru_shouji_youxiang, R.string.string_shuru_denglu_mima,
                R.string.string_pls_zaici_pwd, R.string.string_shiyong_yaoqingma, R.string.string_pls_yanzma};
        // Each pass taps register, expects the toast for the first empty field, then fills it:
        // account, password, repeat, invite code, SMS code. The repeat gets other123 and every
        // other field 13900000009, so after the loop all fields are set but the two passwords
        // differ.
        for (int i = 0; i < fields.length; i++) {
            register.findViewById(R.id.tv_register).performClick();
            assertEquals(string(toasts[i]), toast());
            type(register, fields[i], i == 2 ? "other123" : "13900000009");
        }
        register.findViewById(R.id.tv_register).performClick();
        // With every field set, only the mismatch check is left to fail.
        assertEquals(string(R.string.string_mima_buyizhi), toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started(register));
    }

    @Test
    public void theAgreementOpensThePageOfTheLanguage() {
        RegisterActivity register = open();
        register.findViewById(R.id.tv_pact).performClick();
        Intent web = started(register);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.shop.example/agreement.html", web.getStringExtra("url"));
        // getBooleanExtra defaults to true here, so false proves the extra was sent as false.
        assertFalse(web.getBooleanExtra("isTitle", true));
        // With kr saved the link moves to the _en page.
        SpUtils.setLanguage("kr");
        register.findViewById(R.id.tv_pact).performClick();
        assertEquals("http://app.shop.example/agreement_en.html", started(register).getStringExtra("url"));
    }
}
