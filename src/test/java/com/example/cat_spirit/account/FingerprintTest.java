package com.example.cat_spirit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

/** KaiqizhiwenActivity turns fingerprint unlock on; ZhiwenActivity unlocks or switches account. */
public class FingerprintTest extends JobTest {

    /** The sensor, with or without hardware and an enrolled finger. */
    private static ShadowFingerprintManager sensor(boolean hardware, boolean enrolled) {
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(hardware);
        sensor.setDefaultFingerprints(enrolled ? 1 : 0);
        return sensor;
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
        assertFalse(on.isFinishing());

        sensor(false, true);
        Robolectric.buildActivity(KaiqizhiwenActivity.class).setup().get().findViewById(R.id.but).performClick();
        assertEquals(string(R.string.string_shebeibuzhichi), toast());
        sensor(true, false);
        Robolectric.buildActivity(ZhiwenActivity.class).setup();
        assertEquals(string(R.string.string_shebeiweiluru), toast());
        assertFalse(SpUtils.isZhiwen());
    }

    @Test
    public void unlockingWithAFingerOpensHome() throws Exception {
        signIn();
        SpUtils.setNickname("demo");
        ShadowFingerprintManager sensor = sensor(true, true);
        ZhiwenActivity unlock = Robolectric.buildActivity(ZhiwenActivity.class).setup().get();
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
        sensor(true, true);
        ZhiwenActivity unlock = Robolectric.buildActivity(ZhiwenActivity.class).setup().get();
        unlock.findViewById(R.id.tv_qiehuan).performClick();
        Intent login = started(unlock);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", SpUtils.getToken());
        assertFalse(SpUtils.isZhiwen());
        assertTrue(unlock.isFinishing());
    }
}
