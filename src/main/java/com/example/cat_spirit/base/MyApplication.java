/*
 * Sets up shared state when the process starts. It exposes itself statically, opens two
 * SharedPreferences stores, applies the saved language, initializes ads and registers with
 * EventBus. It also tracks each created activity in AppManager until that activity is destroyed. A
 * TokenInvalidEvent uses that tracking to close every screen, clear the user store and open
 * LoginActivity.
 */
package com.example.cat_spirit.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.blankj.utilcode.util.LanguageUtils;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.event.TokenInvalidEvent;
import com.example.cat_spirit.utils.AppManager;
import com.example.cat_spirit.utils.LanguageUtil;
import com.example.cat_spirit.utils.SpUtils;
import com.zalteto.pay.ad.AdUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends Application {
    /**
     * Set in onCreate. getInstance and getAppContext return null if called before that.
     */
    private static MyApplication instance;
    /** The user's store: token, profile, fingerprint switch; logout clears it. */
    public SharedPreferences user;
    /** Kept across logouts: the language. */
    public SharedPreferences first;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = getSharedPreferences("user", MODE_PRIVATE);
        first = getSharedPreferences("first", MODE_PRIVATE);
        // The saved language, for the application's texts and every screen from the first on.
        LanguageUtils.applyLanguage(LanguageUtil.getLocaleByLanguage(SpUtils.getLanguage(this)), false);
        AdUtils.Companion.initAd(this);
        // onTokenInvalid receives events only because of this registration. The application object
        // is never unregistered here.
        EventBus.getDefault().register(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each activity is added when created and removed in onActivityDestroyed, so the
                // list holds only live screens.
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }
        });
    }

    /** The session ended on the server: close every screen, forget the user, log in again (once). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalid(TokenInvalidEvent event) {
        // An empty token means the session is already gone, so repeated events do nothing.
        if (SpUtils.getToken().isEmpty()) {
            return;
        }
        AppManager.getAppManager().finishAllActivity();
        user.edit().clear().apply();
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
