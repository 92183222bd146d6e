package com.example.cat_spirit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cat_spirit.utils.SpUtils;
import com.example.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The jobs' tests: the app talks to the stand-in backend (started once, reset before each test),
 * and replies are awaited on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final String BASE;

    static {
        BASE = StandInServer.start();
        System.setProperty("cat.base.url", BASE);
    }

    @Before
    public void resetBackend() {
        StandInServer.reset();
    }

    /** The seeded demo user's payment password. */
    protected static final String PAY_PASSWORD = "123456";

    /** Logs the seeded demo user in on the backend and saves its token as the app does. */
    protected static String signIn() throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(BASE + "/api/user/login")
                .post(new FormBody.Builder().add("account", "13800000001").add("password", "demo1234").build())
                .build()).execute()) {
            String body = response.body().string();
            String token = body.replaceAll("(?s).*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
            SpUtils.setToken(token);
            return token;
        }
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        Await.until(condition);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the password into the showing payment-password sheet (PaymentPwdDialog) and confirms. */
    protected static void pay(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
        dialog.findViewById(R.id.tv_but).performClick();
    }

    /** The activity the screen started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
