/*
 * Drives HomeActivity itself. Reopening it with openActivityForValue must select a tab in the
 * instance that is already running. Switching to the OTC tab must prompt for a payment password
 * only for an account that lacks one. Each test signs in first because Home reads the saved token.
 */
package com.example.cat_spirit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.UpdatePwdActivity;
import com.example.cat_spirit.utils.Utils;
import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends HomeTest {

    @Test
    public void openActivityForValueBringsAnOpenHomeToTheWalletTab() throws Exception {
        signIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Consumes the intent Home started on creation, so the next started call returns the one
        // openActivityForValue sends.
        started(home);
        HomeActivity.openActivityForValue(home, 4);
        Intent intent = started(home);
        // Delivers the intent to the running Home instead of building a new one, so index 4 must
        // be read from that new intent to select the fifth page and check rb_5.
        controller.newIntent(intent);
        assertEquals(4, ((ViewPager) home.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(((RadioButton) home.findViewById(R.id.rb_5)).isChecked());
    }

    @Test
    public void theOtcTabAsksForAPaymentPasswordOnlyWhenNoneIsSet() throws Exception {
        // A newly registered user has no payment password yet.
        call("/api/sms/register", null, "account", "13900000009");
        saveToken(call("/api/user/register", null, "account", "13900000009", "password", "new12345",
                "code", StandInServer.lastCode("13900000009")));
        HomeActivity home = home();
        settle();
        tab(home, 3);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.mViewPager)).getCurrentItem());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(Utils.getString(R.string.string_pls_shezhi_pay_pwd), text(prompt.getWindow().getDecorView(), R.id.tv_content));
        prompt.findViewById(R.id.tv_but).performClick();
        Intent setPassword = started(home);
        assertEquals(UpdatePwdActivity.class.getName(), setPassword.getComponent().getClassName());
        // The prompt's button must open UpdatePwdActivity with type 1; any other value fails here.
        assertEquals(1, setPassword.getIntExtra("type", 0));

        // Clears the recorded dialogs so getLatestDialog can only return one raised by the second
        // Home; the account signed in next has a payment password, so none must appear.
        ShadowDialog.reset();
        signIn();
        home = home();
        settle();
        tab(home, 3);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.mViewPager)).getCurrentItem());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
