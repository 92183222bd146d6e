/*
 * Tests setting the login and payment passwords on UpdatePwdActivity. The update helper goes from
 * the security screen to the password screen, asks for an SMS code, reads it back from
 * StandInServer, types the new password twice, submits and waits for the password screen to close.
 * The tests then check what follows: a logout after a new login password, and a payment that
 * passes with a new payment password. Two more cover an account with no two-step check, which
 * needs no code, and the refusals before and after the request.
 */
package com.example.cat_spirit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.UpdatePwdActivity;
import com.example.cat_spirit.activity.UserSafeActivity;
import com.example.cat_spirit.utils.SpUtils;
import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** UpdatePwdActivity: set the login or payment password with a code. */
public class PasswordTest extends UserJobTest {

    /** The password screen of the security row, with the code sent to the phone and typed in. */
    private static Activity update(int row, String password) throws Exception {
        signIn();
        Activity safe = open(UserSafeActivity.class, null);
        // Waiting for the stored id means the profile has loaded before the row is tapped.
        await(() -> "1".equals(SpUtils.getId()));
        click(safe, row);
        Activity update = next(safe, UpdatePwdActivity.class);
        // The demo account checks by phone only, so the phone's code field shows and the e-mail
        // one stays hidden.
        assertEquals(View.VISIBLE, update.findViewById(R.id.fl_phone).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.fl_email).getVisibility());
        click(update, R.id.tv_sms);
        // The code is read from StandInServer for the demo number once the SMS request has reached
        // it.
        await(() -> StandInServer.lastCode("13800000001") != null);
        type(update, R.id.et_sms, StandInServer.lastCode("13800000001"));
        type(update, R.id.et_pwd, password);
        type(update, R.id.et_agin_pwd, password);
        click(update, R.id.tv_but);
        await(update::isFinishing);
        return safe;
    }

    @Test
    public void changingTheLoginPasswordLogsOut() throws Exception {
        Activity safe = update(R.id.fl_login_pwd, "newpass1");
        // Unlike a payment password change, a new login password closes the security screen too,
        // opens login and clears the token; logIn with the new password then proves the backend
        // took it.
        assertTrue(safe.isFinishing());
        assertEquals(LoginActivity.class, opened(safe));
        assertEquals("", SpUtils.getToken());
        logIn("newpass1");
    }

    @Test
    public void aPaymentPasswordSetHereLetsThePayDialogPass() throws Exception {
        // The seed blanks the account's payment password, so it starts without one.
        seed("\"pay_password\": \"123456\"", "\"pay_password\": \"\"");
        Activity safe = update(R.id.fl_pay_pwd, "112233");
        // The security screen stays open after a payment password change, and the new password
        // then pays SO4, which empties tab 1.
        assertFalse(safe.isFinishing());
        Activity orders = OrderTest.ordersOnTab(1, "SO4");
        OrderTest.tap(orders, 0, R.id.tv_but1);
        pay("112233");
        await(() -> OrderTest.orders(orders).isEmpty());
    }

    @Test
    public void aNewAccountWithBothTwoStepSwitchesOffSetsItsPaymentPasswordWithoutACode() throws Exception {
        // Registers a fresh account with the SMS code that StandInServer recorded, and stores its
        // token so the security screen loads that account.
        call("/api/sms/register", null, "account", "13900000009");
        saveToken(call("/api/user/register", null, "account", "13900000009", "password", "new12345",
                "code", StandInServer.lastCode("13900000009")));
        Activity safe = open(UserSafeActivity.class, null);
        await(() -> "13900000009".equals(SpUtils.getMobile()));
        click(safe, R.id.fl_pay_pwd);
        Activity update = next(safe, UpdatePwdActivity.class);
        // With neither two-step check on, both code fields stay hidden and the password is
        // accepted without a code.
        assertEquals(View.GONE, update.findViewById(R.id.fl_phone).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.fl_email).getVisibility());
        type(update, R.id.et_pwd, "112233");
        type(update, R.id.et_agin_pwd, "112233");
        click(update, R.id.tv_but);
        await(update::isFinishing);
        assertEquals("success", toast());
    }

    @Test
    public void anEmptyOrDifferentRepeatOrAWrongCodeIsRefused() throws Exception {
        signIn();
        // Type 0 is what the login password row sends, as SafeTest shows.
        Activity update = open(UpdatePwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class).putExtra("type", 0));
        click(update, R.id.tv_but);
        type(update, R.id.et_pwd, "newpass1");
        type(update, R.id.et_agin_pwd, "newpass2");
        click(update, R.id.tv_but);
        // Two toasts: one for the empty first submit, and one for the differing repeat, which is
        // the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(string(R.string.string_liangci_buyizhi), toast());
        type(update, R.id.et_agin_pwd, "newpass1");
        // With matching passwords the request reaches the backend, whose refusal of the wrong code
        // shows as a toast while the screen stays open.
        type(update, R.id.et_sms, "000000");
        click(update, R.id.tv_but);
        await(() -> "wrong verification code".equals(toast()));
        assertFalse(update.isFinishing());
    }
}
