/*
 * Tests the security screen's rows: the texts they show for the account's state, and the screen
 * each one starts with the type extra it passes. opens taps a row and checks the next started
 * intent; a type of -1 means the intent carries no type extra. The fingerprint test keeps the
 * activity's controller so it can pause and resume the screen after the scan screen closes, and
 * only then checks the row again.
 */
package com.example.cat_spirit.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.KaiqizhiwenActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.UpdatePwdActivity;
import com.example.cat_spirit.activity.UserBindDataActivity;
import com.example.cat_spirit.activity.UserSafeActivity;
import com.example.cat_spirit.activity.UserVerificationOpenActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** UserSafeActivity: the phone, e-mail, password and fingerprint rows. */
public class SafeTest extends UserJobTest {

    private static void opens(Activity safe, int row, Class<?> screen, int type) {
        click(safe, row);
        // started hands out started intents one at a time, as drain's loop relies on, so each call
        // checks the intent of the click just made.
        Intent intent = started(safe);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    @Test
    public void theRowsShowTheAccountsStateAndOpenTheirScreens() throws Exception {
        signIn();
        Activity safe = open(UserSafeActivity.class, null);
        // The phone row's text turning to string_yikaiqi marks the profile as loaded before the
        // other rows are read.
        await(() -> text(safe, R.id.tv_phone).equals(string(R.string.string_yikaiqi)));
        assertEquals(string(R.string.string_weikaiqi), text(safe, R.id.tv_email));
        assertEquals(string(R.string.string_quxiugai), text(safe, R.id.tv_payment));
        // Phone and e-mail go to the same verification screen, told apart by type 0 and 1, as the
        // two password rows are; the fingerprint screen gets no type.
        opens(safe, R.id.fl_phone, UserVerificationOpenActivity.class, 0);
        opens(safe, R.id.fl_email, UserVerificationOpenActivity.class, 1);
        opens(safe, R.id.fl_login_pwd, UpdatePwdActivity.class, 0);
        opens(safe, R.id.fl_pay_pwd, UpdatePwdActivity.class, 1);
        opens(safe, R.id.fl_zhiwen, KaiqizhiwenActivity.class, -1);
    }

    @Test
    public void anAccountWithoutEmailOrPaymentPasswordOffersBindingAndSetting() throws Exception {
        // The seed blanks the account's e-mail and payment password while keeping its login
        // password.
        seed("\"email\": \"demo@example.com\", \"password\": \"demo1234\", \"pay_password\": \"123456\"",
                "\"email\": \"\", \"password\": \"demo1234\", \"pay_password\": \"\"");
        signIn();
        Activity safe = open(UserSafeActivity.class, null);
        await(() -> text(safe, R.id.tv_email).equals(string(R.string.string_weirenzheng)));
        assertEquals(string(R.string.string_qushezhi), text(safe, R.id.tv_payment));
        // Without an e-mail the row opens the binding screen instead of the verification one,
        // still with type 1.
        opens(safe, R.id.fl_email, UserBindDataActivity.class, 1);
    }

    @Test
    public void aRefusedProfileEndsTheSession() throws Exception {
        // A token the backend refuses makes the profile request fail; the screen then closes,
        // opens login, clears the token and shows a toast.
        SpUtils.setToken("expired");
        Activity safe = open(UserSafeActivity.class, null);
        await(safe::isFinishing);
        assertEquals(LoginActivity.class, opened(safe));
        assertEquals("", SpUtils.getToken());
        assertEquals("please log in again", toast());
    }

    @Test
    public void theFingerprintRowReadsOnWhenTurnedOnAndBackHere() throws Exception {
        signIn();
        // setup runs the whole lifecycle, and the controller is kept for the pause and resume
        // below.
        ActivityController<UserSafeActivity> controller = Robolectric.buildActivity(UserSafeActivity.class).setup();
        Activity safe = controller.get();
        assertEquals(string(R.string.string_weikaiqi), text(safe, R.id.tv_zhiwen));
        click(safe, R.id.fl_zhiwen);
        // The fingerprint feature is set before next builds the scan screen from the started
        // intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        Activity scan = next(safe, KaiqizhiwenActivity.class);
        ShadowFingerprintManager fingerprints = Shadow.extract(scan.getSystemService(FingerprintManager.class));
        // Hardware present and one fingerprint enrolled; tapping but starts the scan, and
        // authenticationSucceeds makes the shadow report a match, after which the scan screen
        // closes.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        click(scan, R.id.but);
        fingerprints.authenticationSucceeds();
        await(scan::isFinishing);
        // The row reads string_yikaiqi only after the security screen is paused and resumed, as on
        // a return from the scan screen.
        controller.pause().resume();
        assertEquals(string(R.string.string_yikaiqi), text(safe, R.id.tv_zhiwen));
    }
}
