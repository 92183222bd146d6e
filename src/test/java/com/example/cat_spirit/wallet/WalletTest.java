package com.example.cat_spirit.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** What the wallet screens' tests share: opening a screen as the app starts it, coin picks, rows, QR pictures. */
abstract class WalletTest extends JobTest {

    /** Builds the screen from the intent that opener (an openActivityForValue call) starts from a screen. */
    static <T extends Activity> T open(Class<T> type, Consumer<Activity> opener) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(host);
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Taps the row at position in the showing coin picker (LanguageDialog). */
    static void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The list laid out tall enough to show every row, as when the user scrolls through it. */
    static ViewGroup tall(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Each shown row's texts, joined by spaces. */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A PNG picture of the text's QR code, or of nothing when text is null. */
    static File picture(String text) throws Exception {
        Bitmap bitmap = text == null ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
                : CodeUtils.createImage(text, 300, 300, null);
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The text of the QR code in the picture file, or null. */
    static String decode(File file) {
        String[] result = new String[1];
        CodeUtils.analyzeBitmap(file.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String text) {
                result[0] = text;
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
        return result[0];
    }
}
