package com.example.cat_spirit.devices;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.JobTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the device, mining and check-in tests share: opening screens, rows and the clipboard. */
@Config(qualifiers = "w360dp-h720dp") // a phone's screen: lists below the figures get room for rows
public abstract class DevicesJobTest extends JobTest {

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static int rows(Activity activity, int list) {
        return count(activity.findViewById(list));
    }

    /** The view of row i of a list, once the list has laid it out. */
    protected static View row(Activity activity, int list, int i) throws Exception {
        return row((RecyclerView) activity.findViewById(list), i);
    }

    protected static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
