package com.example.cat_spirit.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.JobTest;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the user centre's tests. */
public abstract class UserJobTest extends JobTest {

    /** Logs the demo user in through the login screen, which fills the user store. */
    static void logIn(String password) throws Exception {
        Activity login = open(LoginActivity.class, null);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, password);
        click(login, R.id.tv_login);
        await(login::isFinishing);
        drain(login);
    }

    /** Forgets the screens started so far. */
    static void drain(Activity activity) {
        while (started(activity) != null) {
            continue;
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the activity started next. */
    static Class<?> opened(Activity from) throws ClassNotFoundException {
        return Class.forName(started(from).getComponent().getClassName());
    }

    /** Opens the screen that the activity started next. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of one view in each row of the screen's list, top to bottom. */
    static List<String> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** The texts of the views, in order. */
    static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(activity, id));
        }
        return texts;
    }

    /** How many rows the screen's list holds, shown or not. */
    static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }
}
