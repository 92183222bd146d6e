/*
 * Exercises LoginActivity through its views: open builds a fully set up screen and logIn types
 * both fields and taps log in, and PasswordResetTest reuses both. A successful log in is checked
 * by the home intent and the user fields saved in SpUtils; failures by the toast and by nothing
 * being started or saved. The language test picks English in the language dialog and rebuilds
 * login from the relaunch intent it starts.
 */
package com.example.cat_spirit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.ForgetPwdActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.RegisterActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** LoginActivity: log in, its input checks, the password and account controls, language, links. */
public class LoginTest extends JobTest {

    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account and password and taps log in. */
    static void logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void logInWithThePhoneSavesTheUserAndOpensHome() throws Exception {
        LoginActivity login = open();
        logIn(login, "13800000001", "demo1234");
        // The reply arrives later, so the test waits for the screen to finish before reading the
        // started intent.
        await(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        // Only the presence of a token is checked; the other saved fields are the backend's values
        // for this account.
        assertFalse(SpUtils.getToken().isEmpty());
        assertEquals("demo", SpUtils.getNickname());
        assertEquals("demo@example.com", SpUtils.getEmail());
        assertEquals("CAT001", SpUtils.getRefer_code());
        assertTrue(SpUtils.isPaymentPwd());
        assertTrue(SpUtils.isMobail());
    }

    @Test
    public void logInWithTheEmailAndAWrongPasswordShowsTheBackendsMessageAndStays() throws Exception {
        LoginActivity login = open();
        logIn(login, "demo@example.com", "wrong");
        // The toast carries the backend's own message text, not a string resource.
        await(() -> "wrong account or password".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(started(login));
        assertEquals("", SpUtils.getToken());
    }

    @Test
    public void anEmptyAccountOrPasswordToastsAndSendsNothing() {
        LoginActivity login = open();
        logIn(login, "", "demo1234");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_shuru_shouji_youxiang), toast());
        logIn(login, "13800000001", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_shuru_denglu_mima), toast());
        // No dialog and no started screen show both taps stopped at the input check.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started(login));
    }

    @Test
    public void showHideThePasswordAndClearTheAccount() {
        LoginActivity login = open();
        EditText pwd = login.findViewById(R.id.et_pwd);
        login.findViewById(R.id.iv_shut).performClick();
        // The first tap on iv_shut shows the password as plain text, the second masks it again.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.iv_shut).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        login.findViewById(R.id.iv_delete).performClick();
        assertEquals("", text(login, R.id.et_account));
    }

    @Test
    public void switchingToEnglishRelaunchesLoginInEnglish() {
        LoginActivity login = open();
        assertEquals("登录", text(login, R.id.tv_login));
        login.findViewById(R.id.tv_yuyan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        // Item 1 of the language list is English.
        shadowOf(list).performItemClick(1);
        assertFalse(dialog.isShowing());
        // The relaunch is read from the application's record of started activities.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relaunch.getComponent().getClassName());
        LoginActivity english = Robolectric.buildActivity(LoginActivity.class, relaunch).setup().get();
        assertEquals("Log in", text(english, R.id.tv_login));
        assertEquals("English", text(english, R.id.tv_yuyan));
        logIn(english, "", "demo1234");
        // Toasts follow the new language as well.
        assertEquals("Enter your phone number/email", toast());
    }

    @Test
    public void theLinksOpenRegisterAndForgetPasswordAndBackCloses() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), started(login).getComponent().getClassName());
        login.findViewById(R.id.tv_forget).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), started(login).getComponent().getClassName());
        login.findViewById(com.ex.cat.R.id.iv_back).performClick();
        assertTrue(login.isFinishing());
    }
}
