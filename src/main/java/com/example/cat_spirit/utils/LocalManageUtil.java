/*
 * Stores the user's language choice as an index under "language1" in the "user" preferences and
 * turns it into a Locale. setLocal pushes that locale into the app's resources, the system
 * resources and the process default. Index 0 follows the device locale captured at class load.
 * saveSelectLanguage only stores the index, and the screen changes once setLocal runs again.
 */
package com.example.cat_spirit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.Locale;

/**
 * 多语言切换工具类
 */

public class LocalManageUtil {

    /** The device's locale, read before setApplicationLanguage writes the chosen one over it. */
    private static final Locale SYSTEM_LOCALE = Resources.getSystem().getConfiguration().locale;

    /**
     * 获取选择的语言
     */
    private static Locale getSetLanguageLocale(Context context) {
        //获取用户本地设置选择的语言的下标,默认为0
        int select = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("language1", 0);
        // Any stored index outside 0 to 3 falls through to Chinese.
        switch (select) {
            case 0://系统语言--跟随系统
                return getSystemLocale();
            case 1://英文
                return Locale.ENGLISH;
            case 2://中文
                return Locale.CHINESE;
            case 3://韩文
                return Locale.KOREAN;
        }
        return Locale.CHINESE;
    }

    /**
     * 当点击语言设置页面中的语言按钮时，保存点击位置下标
     */
    public static void saveSelectLanguage(Context context, int select) {
        SharedPreferences.Editor edit = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        edit.putInt("language1", select);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following setLocal already reads the new index.
        edit.apply();
    }

    /**
     * 获取设置之前的Context
     */
    public static Context setLocal(Context context) {
        return setApplicationLanguage(context);
    }

    /**
     * 设置语言类型
     */
    private static Context setApplicationLanguage(Context context) {
        Resources resources = context.getResources();
        Locale locale = getSetLanguageLocale(context);
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context.createConfigurationContext(config);
            // On API 24 and up the process default Locale and LocaleList are switched too, and
            // getAppLocale reads them back.
            Locale.setDefault(locale);
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        // 同时更新系统资源的语言配置
        Configuration sysConfig = Resources.getSystem().getConfiguration();
        // getSystemLocale does not read this back: it keeps the device locale from before.
        sysConfig.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            sysConfig.setLocales(localeList);

            context.createConfigurationContext(sysConfig);
            Locale.setDefault(locale);
        }
        Resources.getSystem().updateConfiguration(sysConfig,
                context.getResources().getDisplayMetrics());
        // The same context object comes back; the new locale lives in its resources, which
        // updateConfiguration changed in place.
        return context;
    }

    /**
     * 获取系统的locale
     */
    public static Locale getAppLocale() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reads the process default, so after setLocal on API 24 and up it gives the chosen
            // locale and not the device one.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        Log.d("SNN", " 版本 获取 getLanguage : " + locale.getLanguage());
        return locale;
    }

    /**
     * 获取系统的locale
     */
    public static Locale getSystemLocale() {

        Log.d("SNN", "系统获取  ：getLanguage : " + Locale.getDefault().getLanguage());
        // The log shows the current default language, which can differ from the device locale
        // returned once setLocal has run.
        return SYSTEM_LOCALE;
    }

    /**
     * 获取当前语言信息
     */

    public static String getLocalSaveLanguage(Context context) {
        Locale locale = getSetLanguageLocale(context);
        // The Locale's language code comes back unchanged through the if chain, so index 2 gives
        // "zh" and index 3 gives "ko".
        String language = locale.getLanguage();
        if (language.equals("cn")) {
            language = "cn";
        } else if (language.equals("en")) {
            language = "en";
        } else if (language.equals("ko")) {
            language = "ko";
        }
        return language;
    }
}
