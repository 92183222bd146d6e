package com.example.cat_spirit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.cat_spirit.utils.SpUtils;
import com.example.standin.StandInServer;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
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

    /**
     * Drops the requests that the test's screens still have in flight, so that no reply reaches the
     * next test (a "-1" there would log its user out). The main looper does not run meanwhile:
     * the replies posted to it are dropped with it when Robolectric resets it after the test.
     */
    @After
    public void dropRequests() throws Exception {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        Await.until(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0, false);
    }

    /**
     * Forgets the test's EventBus subscribers (its application and screens stay registered on the
     * default bus), so that the next test's events reach that test's own alone.
     */
    @After
    public void dropSubscribers() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The seeded demo user's payment password. */
    protected static final String PAY_PASSWORD = "123456";

    /** Forgets a seed that a test gave the stand-in (see {@link #seed}). */
    @After
    public void usualSeed() {
        System.clearProperty("cat.seed");
    }

    /** Logs the seeded demo user in on the backend and saves its token as the app does. */
    protected static String signIn() throws Exception {
        return signInAs("13800000001", "demo1234");
    }

    /** Logs the account in on the backend and saves its token as the app does. */
    protected static String signInAs(String account, String password) throws Exception {
        return saveToken(call("/api/user/login", null, "account", account, "password", password));
    }

    /** Saves the token of a login or register reply as the app does. */
    protected static String saveToken(String reply) {
        String token = reply.replaceAll("(?s).*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        SpUtils.setToken(token);
        return token;
    }

    /**
     * Sends a form to the stand-in backend from outside the app, as the user of the token (none:
     * null); returns the reply's body.
     */
    protected static String call(String path, String token, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(BASE + path).post(form.build());
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Serves, for this test, the seed with each text replaced by the one after it. */
    protected static void seed(String... fromTo) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            assertTrue(fromTo[i], seed.contains(fromTo[i]));
            seed = seed.replace(fromTo[i], fromTo[i + 1]);
        }
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.getBytes(StandardCharsets.UTF_8));
        System.setProperty("cat.seed", file.toString());
        StandInServer.reset();
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        Await.until(condition);
    }

    /** Waits until every request sent so far has had its reply handled. */
    protected static void settle() throws Exception {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        await(() -> true);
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

    /** The number of the list's rows (0 while it has no adapter). */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The list's row at position, scrolled into view; tapping it is a tap on the row. */
    protected static View row(RecyclerView list, int position) throws Exception {
        await(() -> {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags over the view by dy pixels (down: positive) and lifts. */
    protected static void pull(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pull down on a SwipeRefreshLayout. It starts refreshing; its listener hears of it when the
     * spinner's view animation ends on screen, which Robolectric does not draw, so that step is done here.
     */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        pull(swipe, 400);
        assertTrue(swipe.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Types the password into the showing payment-password sheet (PaymentPwdDialog) and confirms. */
    protected static void pay(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
        dialog.findViewById(R.id.tv_but).performClick();
    }

    /** Builds the activity an Intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The activity the screen started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
