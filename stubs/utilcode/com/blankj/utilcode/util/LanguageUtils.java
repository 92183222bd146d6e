/*
 * Stand-in for blankj utilcode's LanguageUtils (com.blankj.utilcode.util). The served utilcode
 * releases lack applyLanguage(Locale, String), and sharing their package rules them out here.
 * applyLanguage sets the locale on the application's resources and on those of every activity
 * created afterwards (ActivityLifecycleCallbacks on the Application, found through
 * ActivityThread.currentApplication()); applyLanguage(Locale, String) then starts the named
 * activity in a new task that replaces the old ones, so the screens that follow show that language. The choice lasts while the process
 * does.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public final class LanguageUtils {
    private static Locale appliedLocale;
    private static Application registeredOn;

    private LanguageUtils() {
    }

    public static void applyLanguage(Locale locale, String activityClassName) {
        applyLanguage(locale, false);
        Application app = currentApplication();
        Intent intent = new Intent().setClassName(app, activityClassName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    /** Applies the locale to the app and every activity created afterwards; relaunches nothing here. */
    public static void applyLanguage(Locale locale, boolean isRelaunchApp) {
        Application app = currentApplication();
        appliedLocale = locale;
        updateResources(app.getResources(), locale);
        if (registeredOn != app) {
            registeredOn = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    updateResources(activity.getResources(), appliedLocale);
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
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
