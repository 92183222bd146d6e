package com.example.cat_spirit.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.utils.SpUtils;
import com.lzy.okgo.OkGo;

import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the shop's tests share: the screen's list, its rows, and waiting for replies that change nothing. */
abstract class ShopJobTest extends JobTest {

    /** The data of the screen's mRecyclerView. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity activity) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
    }

    /** The bound row at a position of the screen's mRecyclerView. */
    static View row(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildAt(position);
    }

    /** Waits until no request is under way, then runs the replies' callbacks. */
    static void settle() throws Exception {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible TextView that shows the text, anywhere under root. */
    static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs the seeded trader in (no addresses) and saves the token as the app does. */
    static void signInTrader() throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(BASE + "/api/user/login")
                .post(new FormBody.Builder().add("account", "13800000002").add("password", "trader1234").build())
                .build()).execute()) {
            SpUtils.setToken(response.body().string().replaceAll("(?s).*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1"));
        }
    }
}
