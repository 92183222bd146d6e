/*
 * Turns a stored language code into a Locale and applies it. It does so either through the
 * utilcode LanguageUtils with an activity class name, or, on API 24 and up, by deriving a Context
 * whose configuration carries that locale. Both paths use getLocaleByLanguage.
 */
package com.example.cat_spirit.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.blankj.utilcode.util.LanguageUtils;
import com.example.cat_spirit.activity.HomeActivity;

import java.util.Locale;

public class LanguageUtil {
    //设置语言
    public static void changeAppLanguage(Context context, String language) {
        // An empty or null code changes nothing.
        if (TextUtils.isEmpty(language)) {
            return;
        }
        LanguageUtils.applyLanguage(getLocaleByLanguage(language), HomeActivity.class.getName());
    }

    //设置语言
    public static void changeAppLanguage(String language, String className) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        LanguageUtils.applyLanguage(getLocaleByLanguage(language), className);
    }


    /**
     * 上下文登录
     *
     * @param context
     * @param language
     * @return
     */
    public static Context attachBaseContext(Context context, String language) {
        // Below API 24 the context is returned as is, with no locale applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }

    /**
     * 转为响应语言的Locale
     */

    public static Locale getLocaleByLanguage(String language) {
        // Only "en" and "kr" are matched; every other code, such as "cn", gives simplified
        // Chinese, and a null code throws NullPointerException.
        if (language.equals(LanguageType.ENGLISH.getLanguage())) {
            return Locale.US;
        } else if (language.equals(LanguageType.KOREA.getLanguage())) {
            return Locale.KOREA;
        } else { //中文
            return Locale.SIMPLIFIED_CHINESE;
        }
    }

    /**
     * 更新Resources  国家
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String lanage) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(lanage);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // Only the returned context carries the new configuration, so callers must use it in place
        // of the one they passed.
        context = context.createConfigurationContext(configuration);
        return context;
    }
}
