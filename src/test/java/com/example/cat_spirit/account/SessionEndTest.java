/*
 * Seeds an unknown token with unlock and English saved, opens RegisterActivity and then
 * UserDeviceActivity, whose request comes back rejected. Both screens must finish, the token and
 * unlock flag are cleared while the language is kept, and login is started.
 */
package com.example.cat_spirit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.RegisterActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A reply with code -1 ends the session: every screen closes, the user is forgotten, Login opens. */
public class SessionEndTest extends JobTest {

    @Test
    public void aRequestWithAnUnknownTokenClosesEveryScreenAndOpensLogin() throws Exception {
        SpUtils.setToken("expired");
        SpUtils.setZhiwen(true);
        SpUtils.setLanguage("en");
        Activity behind = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Activity devices = Robolectric.buildActivity(UserDeviceActivity.class).setup().get();
        // Waiting on the front screen is enough: by then the reply is handled and the screen
        // behind must be finishing too.
        await(devices::isFinishing);
        assertTrue(behind.isFinishing());
        assertEquals("", SpUtils.getToken());
        assertFalse(SpUtils.isZhiwen());
        assertEquals("en", SpUtils.getLanguage(devices));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
        // activity.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
