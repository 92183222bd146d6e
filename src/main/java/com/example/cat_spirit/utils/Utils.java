package com.example.cat_spirit.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.http.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Resources, clipboard, assets and small helpers on the application context. */
public class Utils {
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);

    private static Context context() {
        return MyApplication.getAppContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** A dimension resource in pixels. */
    public static int getDimension(int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /** The height of the system status bar, which the screens draw under. */
    public static int getStatusHeight() {
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
    }

    /** Puts the text on the clipboard; false when there is no clipboard. */
    public static boolean copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * The code button counts down Constant.SECOND_COUNT seconds ("59s"...), disabled, then shows
     * its own text again.
     */
    public static void showCount(final TextView textView) {
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        new CountDownTimer(Constant.SECOND_COUNT * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(text);
            }
        }.start();
    }

    /** The text of a file under assets/. */
    public static String getJson(String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context().getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /** The src of every img tag in the HTML, in order. */
    public static List<String> getImgSrc(String html) {
        List<String> list = new ArrayList<>();
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }
}
