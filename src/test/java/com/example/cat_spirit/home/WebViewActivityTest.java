/*
 * Checks WebViewActivity as opened through its openActivityForValue helper. It must load the given
 * URL. The isTitle flag chooses between a title bar with its own back button and a floating back
 * button, and either control finishes the activity.
 */
package com.example.cat_spirit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends HomeTest {

    /** Opens the page as its callers do. */
    private static WebViewActivity open(String title, String url, boolean isTitle) {
        // A bare Activity acts as the caller, and the intent it starts is taken back with started
        // to build the web page.
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        WebViewActivity.openActivityForValue(caller, title, url, isTitle);
        return Robolectric.buildActivity(WebViewActivity.class, started(caller)).setup().get();
    }

    @Test
    public void itLoadsItsUrlUnderATitleBarOrWithTheFloatingBack() {
        WebViewActivity titled = open("Notice", BASE + "/notice", true);
        assertEquals(BASE + "/notice", shadowOf((WebView) titled.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals("Notice", text(titled, R.id.tv_title));
        assertEquals(View.VISIBLE, titled.findViewById(R.id.fl_content).getVisibility());
        // With the title bar shown the floating back is GONE, and with isTitle false the two swap.
        assertEquals(View.GONE, titled.findViewById(R.id.back).getVisibility());
        titled.findViewById(R.id.iv_back).performClick();
        assertTrue(titled.isFinishing());

        WebViewActivity bare = open("Agreement", BASE + "/agreement", false);
        assertEquals(BASE + "/agreement", shadowOf((WebView) bare.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, bare.findViewById(R.id.fl_content).getVisibility());
        assertEquals(View.VISIBLE, bare.findViewById(R.id.back).getVisibility());
        bare.findViewById(R.id.back).performClick();
        assertTrue(bare.isFinishing());
    }
}
