/*
 * Checks fingerprint unlock against Robolectric's fingerprint shadow: KaiqizhiwenActivity turning
 * unlock on, and ZhiwenActivity unlocking into home or switching to login. sensor reconfigures the
 * one shadow behind the app's fingerprint service, so a later call changes what an already open
 * screen sees. A scan the activity starts stays pending in the shadow until
 * authenticationSucceeds, authenticationFails or endScan resolves it, and each is followed by
 * idling the main looper so the activity's callbacks and toasts have run. SpUtils.isZhiwen is the
 * saved flag the tests read back.
 */
package com.example.cat_spirit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.KaiqizhiwenActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.ZhiwenActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** KaiqizhiwenActivity turns fingerprint unlock on; ZhiwenActivity unlocks or switches account. */
public class FingerprintTest extends JobTest {

    /** The sensor, with or without hardware and an enrolled finger. */
    private static ShadowFingerprintManager sensor(boolean hardware, boolean enrolled) {
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(hardware);
        // The enrolled count is one or zero; the tests only need present versus absent.
        sensor.setDefaultFingerprints(enrolled ? 1 : 0);
        return sensor;
    }

    /** The sensor ends the running scan with an error, as the system does on a timeout or a lockout. */
    private static void endScan(int error) {
        // The shadow keeps the running scan's callback in a private static field, read here by
        // reflection so the scan can be ended with any error code.
        FingerprintManager.AuthenticationCallback scan = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        // Clearing the field first leaves no pending scan, so a later tap has to start a new one.
        ReflectionHelpers.setStaticField(ShadowFingerprintManager.class, "pendingCallback", null);
        scan.onAuthenticationError(error, "");
        ShadowLooper.idleMainLooper();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aMatchingFingerTurnsUnlockOnOnceOneIsEnrolled() {
        ShadowFingerprintManager sensor = sensor(true, false);
        KaiqizhiwenActivity on = Robolectric.buildActivity(KaiqizhiwenActivity.class).setup().get();
        on.findViewById(R.id.but).performClick();
        assertEquals(string(R.string.string_shebeiweiluru), toast());
        // Enrolling a finger on the same shadow lets the second tap on the same screen start a
        // scan and prompt.
        sensor(true, true);
        on.findViewById(R.id.but).performClick();
        assertEquals(string(R.string.string_qingchumojiesuo), toast());
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtils.isZhiwen());
        assertEquals(string(R.string.string_yanzchengg), toast());
        assertTrue(on.isFinishing());
    }

    @Test
    public void aFailingFingerOrAMissingSensorOrFingerToastsAndLeavesUnlockOff() {
        ShadowFingerprintManager sensor = sensor(true, true);
        KaiqizhiwenActivity on = Robolectric.buildActivity(KaiqizhiwenActivity.class).setup().get();
        on.findViewById(R.id.but).performClick();
        sensor.authenticationFails();
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.string_yanzshibai), toast());
        // A failed match keeps the screen open for another try.
        assertFalse(on.isFinishing());

        sensor(false, true);
        Robolectric.buildActivity(KaiqizhiwenActivity.class).setup().get().findViewById(R.id.but).performClick();
        assertEquals(string(R.string.string_shebeibuzhichi), toast());
        // The unlock screen checks enrolment as it opens and toasts before any tap.
        sensor(true, false);
        ZhiwenActivity unlock = Robolectric.buildActivity(ZhiwenActivity.class).setup().get();
        assertEquals(string(R.string.string_shebeiweiluru), toast());
        assertFalse(SpUtils.isZhiwen());
        // Without a finger to scan, the switch link still leads to login.
        unlock.findViewById(R.id.tv_qiehuan).performClick();
        assertEquals(LoginActivity.class.getName(), started(unlock).getComponent().getClassName());
    }

    @Test
    public void afterAScanEndsWithAnErrorTheNextTapScansAgain() {
        ShadowFingerprintManager sensor = sensor(true, true);
        KaiqizhiwenActivity on = Robolectric.buildActivity(KaiqizhiwenActivity.class).setup().get();
        on.findViewById(R.id.but).performClick();
        // A lockout ends the scan with the error hint toast; unlock stays off until the next tap's
        // scan succeeds.
        endScan(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT);
        assertEquals(string(R.string.string_errer_hint_2), toast());
        on.findViewById(R.id.but).performClick();
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtils.isZhiwen());
    }

    @Test
    public void leavingWhileAScanRunsStopsIt() {
        ShadowFingerprintManager sensor = sensor(true, true);
        ActivityController<KaiqizhiwenActivity> on = Robolectric.buildActivity(KaiqizhiwenActivity.class).setup();
        on.get().findViewById(R.id.but).performClick();
        sensor.authenticationFails();
        ShadowLooper.idleMainLooper();
        on.get().findViewById(com.ex.cat.R.id.iv_back).performClick();
        on.pause().stop().destroy();
        // The expected exception means no scan is left pending, so leaving the screen cancelled it
        // and the flag stayed off.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
        assertFalse(SpUtils.isZhiwen());
    }

    @Test
    public void unlockingWithAFingerOpensHome() throws Exception {
        signIn();
        SpUtils.setNickname("demo");
        ShadowFingerprintManager sensor = sensor(true, true);
        ZhiwenActivity unlock = Robolectric.buildActivity(ZhiwenActivity.class).setup().get();
        // The greeting joins HI, and the saved nickname.
        assertEquals("HI,demo", text(unlock, com.ex.cat.R.id.tv_name));
        sensor.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), started(unlock).getComponent().getClassName());
        assertEquals(string(R.string.string_yanzchengg), toast());
    }

    @Test
    public void switchAccountClearsTheUserAndOpensLogin() throws Exception {
        signIn();
        SpUtils.setZhiwen(true);
        ShadowFingerprintManager sensor = sensor(true, true);
        ActivityController<ZhiwenActivity> controller = Robolectric.buildActivity(ZhiwenActivity.class).setup();
        ZhiwenActivity unlock = controller.get();
        unlock.findViewById(R.id.tv_qiehuan).performClick();
        Intent login = started(unlock);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Switching clears the token to an empty string and turns unlock off before login opens.
        assertEquals("", SpUtils.getToken());
        assertFalse(SpUtils.isZhiwen());
        assertTrue(unlock.isFinishing());
        // Once it has gone, a finger on the sensor opens nothing.
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
    }
}
