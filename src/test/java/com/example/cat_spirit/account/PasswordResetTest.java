/*
 * Walks the forgotten-password flow: ForgetPwdActivity sends a code and checks it, then hands off
 * to ResetLoginPwdActivity, which sets the new password. The first test carries the intent
 * ForgetPwdActivity started into the reset screen, then proves the change with LoginTest's
 * helpers: the old password is refused and the new one opens home. Codes are read back with
 * StandInServer.lastCode for the account. The second test checks that empty input stops both
 * screens with a toast.
 */
package com.example.cat_spirit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.ForgetPwdActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.ResetLoginPwdActivity;
import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** ForgetPwdActivity → ResetLoginPwdActivity: a new login password, and their input checks. */
public class PasswordResetTest extends JobTest {

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void verifyByCodeSetANewPasswordThenOnlyItLogsIn() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_account, "13800000001");
        forget.findViewById(R.id.tv_send).performClick();
        // Waits for two signs the send went through: a code is recorded for the number and the
        // send button shows the 60s countdown.
        await(() -> StandInServer.lastCode("13800000001") != null && "60s".equals(text(forget, R.id.tv_send)));
        type(forget, R.id.et_sms, StandInServer.lastCode("13800000001"));
        forget.findViewById(R.id.tv_but).performClick();
        await(forget::isFinishing);
        Intent next = started(forget);
        assertEquals(ResetLoginPwdActivity.class.getName(), next.getComponent().getClassName());

        ResetLoginPwdActivity reset = Robolectric.buildActivity(ResetLoginPwdActivity.class, next).setup().get();
        type(reset, R.id.et_pwd, "fresh123");
        // The repeat differs in its last character, so the mismatch toast fires and the screen
        // stays.
        type(reset, R.id.et_agin_pwd, "fresh124");
        reset.findViewById(R.id.tv_but).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_liangci_buyizhi), toast());
        type(reset, R.id.et_agin_pwd, "fresh123");
        reset.findViewById(R.id.tv_but).performClick();
        await(reset::isFinishing);

        LoginActivity login = LoginTest.open();
        LoginTest.logIn(login, "13800000001", "demo1234");
        // The old password now fails with the backend's message, so the reset reached the server.
        await(() -> "wrong account or password".equals(toast()));
        LoginTest.logIn(login, "13800000001", "fresh123");
        await(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void anEmptyAccountOrPasswordToastsAndSendsNothing() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        String hint = ((EditText) forget.findViewById(R.id.et_account)).getHint().toString();
        forget.findViewById(R.id.tv_send).performClick();
        // With the account empty, the toast repeats the account field's hint, for sending a code
        // and for submitting alike.
        assertEquals(hint, toast());
        type(forget, R.id.et_sms, "123456");
        forget.findViewById(R.id.tv_but).performClick();
        assertEquals(hint, toast());
        // Two empty strings would match trivially, so the hint must have text.
        assertFalse(hint.isEmpty());

        // The reset screen is opened directly with a verify_token extra instead of through the
        // code step.
        ResetLoginPwdActivity reset = Robolectric.buildActivity(ResetLoginPwdActivity.class,
                new Intent().putExtra("verify_token", "v")).setup().get();
        reset.findViewById(R.id.tv_but).performClick();
        // Both password fields empty still yields the mismatch toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_liangci_buyizhi), toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started(forget));
        assertFalse(reset.isFinishing());
    }
}
