/*
 * Tests the settings and about screens. The language test checks the row's texts, picks the second
 * entry of the language dialog, and expects the choice stored and HomeActivity started; it then
 * opens settings anew to see English texts. The cache test writes a file into the external cache,
 * clears it through the confirm dialog and watches the shown size. The about test reads the
 * version and the agreement link for each language.
 */
package com.example.cat_spirit.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.AboutUsActivity;
import com.example.cat_spirit.activity.HomeActivity;
import com.example.cat_spirit.activity.UserSettingActivity;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** UserSettingActivity and AboutUsActivity: language, cache, version, agreement. */
public class SettingTest extends UserJobTest {

    /** The language row's label, from the layout in the screen's language. */
    private static String label(Activity settings) {
        return ((TextView) ((ViewGroup) settings.findViewById(R.id.fl_language)).getChildAt(0)).getText().toString();
    }

    @Test
    public void switchingToEnglishRelaunchesTheAppInEnglish() throws Exception {
        signIn();
        Activity settings = open(UserSettingActivity.class, null);
        assertEquals("简体中文 语言", text(settings, R.id.tv_yuyan) + " " + label(settings));
        // Tapping the row opens the language dialog; position 1 of its list is English, and
        // performItemClick runs the list's item listener without a view.
        click(settings, R.id.fl_language);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        assertEquals("en", SpUtils.getLanguage(settings));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The check runs on a newly opened screen, the kind the relaunch brings up.
        Activity again = open(UserSettingActivity.class, null);
        assertEquals("English Language", text(again, R.id.tv_yuyan) + " " + label(again));
    }

    @Test
    public void clearingTheCacheShowsItsNewSize() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // 2048 bytes show as 2.00KB, that is 2048 / 1024 with two decimals; after clearing, the
        // size reads 0K.
        Files.write(new File(cache, "picture").toPath(), new byte[2048]);
        Activity settings = open(UserSettingActivity.class, null);
        assertEquals("2.00KB", text(settings, R.id.tv_cache));
        click(settings, R.id.fl_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait covers the clearing that follows the dialog's positive button.
        await(() -> text(settings, R.id.tv_cache).equals("0K"));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementOfTheLanguage() throws Exception {
        Activity about = open(AboutUsActivity.class, null);
        assertEquals("1.0.17", text(about, R.id.tv_version));
        click(about, R.id.fl_xieyi);
        // The agreement link is chosen when the row is tapped, so setting English afterwards gives
        // the _en page on the next tap without reopening the screen.
        assertEquals("http://app.shop.example/agreement.html", started(about).getStringExtra("url"));
        SpUtils.setLanguage("en");
        click(about, R.id.fl_xieyi);
        assertEquals("http://app.shop.example/agreement_en.html", started(about).getStringExtra("url"));
    }
}
