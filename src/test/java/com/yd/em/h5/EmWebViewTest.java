/*
 * Checks the WebViewClient that EmWebView installs on itself. An https link gets false, so the web
 * view loads it itself. A tel: link gets true and is started as an ACTION_VIEW intent with the
 * same URI. The package manager first gets a resolver for that intent, so Robolectric can match it
 * to an activity.
 */
package com.yd.em.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmWebViewTest {
    @Test
    public void handsANonWebLinkToAnIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmWebView webView = new EmWebView(activity);
        Uri tel = Uri.parse("tel:10086");
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        // Registers a made-up dialer activity for ACTION_VIEW on this URI, so the intent resolves
        // in the test's package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, tel), dialer);

        // The shadow returns the client the web view set on itself while it was being constructed
        // just above.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/news"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        // The intent is recorded on the activity, so EmWebView starts it through the context it
        // was built with.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(tel, started.getData());
    }
}
