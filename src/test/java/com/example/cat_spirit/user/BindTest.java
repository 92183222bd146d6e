/*
 * Covers binding an email to an account and switching the account's verification on or off. safe()
 * signs in and opens the security screen, waiting until its email row shows a given string
 * resource. Tests then tap a row, follow it to the next screen, request a code, and type the code
 * that StandInServer.lastCode returns for that address. The changed state is checked by opening
 * the security screen again.
 */
package com.example.cat_spirit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.UserBindDataActivity;
import com.example.cat_spirit.activity.UserSafeActivity;
import com.example.cat_spirit.activity.UserVerificationOpenActivity;
import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** UserBindDataActivity and UserVerificationOpenActivity: bind an account, switch its verification. */
public class BindTest extends UserJobTest {
    /**
     * Paired with the fragment that holds the demo address in seed calls, so that those tests
     * start with an account whose email is empty.
     */
    private static final String NO_EMAIL = "\"email\": \"\", \"password\"";

    /** The security screen once it has stored the profile. */
    private static Activity safe(int shows) throws Exception {
        signIn();
        Activity safe = open(UserSafeActivity.class, null);
        await(() -> text(safe, R.id.tv_email).equals(string(shows)));
        return safe;
    }

    @Test
    public void bindsAnEmailWithTheCodeSentToIt() throws Exception {
        seed("\"email\": \"demo@example.com\", \"password\"", NO_EMAIL);
        Activity safe = safe(R.string.string_weirenzheng);
        click(safe, R.id.fl_email);
        // With no email bound, tapping the email row leads to the binding screen.
        Activity bind = next(safe, UserBindDataActivity.class);
        type(bind, R.id.et_type, "new@example.com");
        click(bind, R.id.tv_sms);
        await(() -> "success".equals(toast()));
        type(bind, R.id.et_code, StandInServer.lastCode("new@example.com"));
        click(bind, R.id.tv_but);
        await(bind::isFinishing);
        // A new security screen must show the email as bound but with verification off.
        Activity again = open(UserSafeActivity.class, null);
        await(() -> text(again, R.id.tv_email).equals(string(R.string.string_weikaiqi)));
    }

    @Test
    public void bindingNeedsTheAccountAndTheRightCode() throws Exception {
        signIn();
        // With type 1 the screen asks for an email address, as the toasts below show.
        Activity bind = open(UserBindDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserBindDataActivity.class).putExtra("type", 1));
        // Checks come in order: no address stops both the code and submit buttons, an address with
        // no code gets the code field's hint as a toast, and a wrong code is refused by the server
        // while the screen stays open.
        click(bind, R.id.tv_sms);
        assertEquals(string(R.string.string_pls_shuru_youxiang), toast());
        click(bind, R.id.tv_but);
        assertEquals(string(R.string.string_pls_shuru_youxiang), toast());
        type(bind, R.id.et_type, "new@example.com");
        click(bind, R.id.tv_but);
        assertEquals(((EditText) bind.findViewById(R.id.et_code)).getHint().toString(), toast());
        type(bind, R.id.et_code, "000000");
        click(bind, R.id.tv_but);
        await(() -> "wrong verification code".equals(toast()));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void switchesEmailVerificationOnWithTheCodeSentToTheEmail() throws Exception {
        // The default account has the demo email bound and its verification off, so tapping the
        // row opens the switch screen with the turn-on label.
        Activity safe = safe(R.string.string_weikaiqi);
        click(safe, R.id.fl_email);
        Activity open = next(safe, UserVerificationOpenActivity.class);
        assertEquals("demo@example.com", text(open, R.id.tv_account));
        assertEquals(string(R.string.string_kaiqi), text(open, R.id.tv_but));
        click(open, R.id.tv_ems);
        await(() -> "success".equals(toast()));
        type(open, R.id.et_ems, StandInServer.lastCode("demo@example.com"));
        click(open, R.id.tv_but);
        await(open::isFinishing);
        Activity again = open(UserSafeActivity.class, null);
        await(() -> text(again, R.id.tv_email).equals(string(R.string.string_yikaiqi)));
    }

    @Test
    public void onlyBoundAccountsOfferACodeAndNoCodeIsRefused() throws Exception {
        seed("\"email\": \"demo@example.com\", \"password\"", NO_EMAIL);
        Activity safe = safe(R.string.string_weirenzheng);
        click(safe, R.id.fl_phone);
        Activity open = next(safe, UserVerificationOpenActivity.class);
        // Here the button shows the turn-off label and only the phone row is visible, and
        // submitting with no code is refused.
        assertEquals(string(R.string.string_guanbi), text(open, R.id.tv_but));
        assertEquals(View.VISIBLE, open.findViewById(R.id.fl_phone).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.fl_email).getVisibility());
        click(open, R.id.tv_but);
        await(() -> "verification code required".equals(toast()));
        assertFalse(open.isFinishing());
    }
}
