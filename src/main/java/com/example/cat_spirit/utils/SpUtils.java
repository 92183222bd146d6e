/*
 * Stores app settings in two SharedPreferences objects held by the MyApplication singleton. The
 * `user` object holds most keys: profile strings, token, feature flags and a JSON-encoded search
 * list. The `first` object holds the language and first-run flag. Each setter opens its own editor
 * and calls apply(), so the next getter sees the new value at once while the disk write finishes
 * in the background. Missing keys fall back to "" for strings, false for booleans and "cn" for
 * language, and getSearchList returns null.
 */
package com.example.cat_spirit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.cat_spirit.base.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SpUtils {
    /**
     * Writes to `user` only for String, Integer or Boolean values; any other type, null included,
     * matches no branch, so apply() commits an empty edit and the key keeps its previous value.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();//拿到编辑器对象
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.apply();
    }

    /**
     * Reads only string entries: a key that put() stored as Integer or Boolean makes getString
     * throw ClassCastException, and a missing key yields "".
     */
    public static String get(String key) {
        return MyApplication.getInstance().user.getString(key, "");
    }

    /**
     * Unlike most setters, this writes to the `first` object rather than `user`.
     */
    public static void setLanguage(String word) {
        SharedPreferences.Editor editor = MyApplication.getInstance().first.edit();
        editor.putString("language", word);
        editor.apply(); // 使设置生效
    }

    /**
     * Opens the "first" file through the given context instead of MyApplication, and returns "cn"
     * until some language has been saved there.
     */
    public static String getLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("first", Context.MODE_PRIVATE);
        return sp.getString("language", "cn");
    }

    public static void setZhiwen(boolean word) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putBoolean("zhiwen", word);
        editor.apply();
    }

    /**
     * Reports false until setZhiwen(true) has been applied.
     */
    public static boolean isZhiwen() {
        return MyApplication.getInstance().user.getBoolean("zhiwen", false);
    }


    /**
     * Kept in `first` beside the language; isFirst returns false until this has been called with
     * true.
     */
    public static void setFirst(boolean word) {
        MyApplication.getInstance().first.edit().putBoolean("isFirst",word).apply();
    }

    public static boolean isFirst() {
        return MyApplication.getInstance().first.getBoolean("isFirst",false);
    }

    /**
     * Serialises the whole list as one JSON array string under "search_list", replacing any
     * earlier list; for example, a list of "a" and "b" is stored as the text ["a","b"].
     */
    public static void putSearchList(List<String> value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString("search_list", json);
        editor.apply();
    }

    /**
     * When nothing has been saved, the default "" gives Gson empty input, which returns null
     * rather than an empty list, so callers must check for null before iterating.
     */
    public static List<String> getSearchList() {
        String json = MyApplication.getInstance().user.getString("search_list", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<String> generic type at runtime, which
        // List.class alone would lose, so the elements come back as String.
        java.lang.reflect.Type listType = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(json, listType);
    }

    public static void setToken(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("token", value);
        editor.apply();
    }

    public static String getToken() {
        // Returns "" when no token has been stored, so an empty string is what a caller sees
        // before setToken runs.
        return MyApplication.getInstance().user.getString("token", "");
    }

    public static boolean isAuthentication() {
        return MyApplication.getInstance().user.getBoolean("authentication", false);
    }

    public static void setAuthentication(boolean value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putBoolean("authentication", value);
        editor.apply();
    }

    public static boolean isPaymentPwd() {
        return MyApplication.getInstance().user.getBoolean("payment_password", false);
    }

    public static void setPaymentPwd(boolean value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putBoolean("payment_password", value);
        editor.apply();
    }

    /**
     * This boolean overload writes "is_email", while setEmail(String) writes "email", so the two
     * overloads never overwrite each other.
     */
    public static void setEmail(boolean value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putBoolean("is_email", value);
        editor.apply();
    }

    public static boolean isEmail() {
        return MyApplication.getInstance().user.getBoolean("is_email", false);
    }

    /**
     * Writes the boolean "is_mobail" key; setMobile(String) stores the number itself under the
     * separate "mobile" key.
     */
    public static void setMobail(boolean value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putBoolean("is_mobail", value);
        editor.apply();
    }

    public static boolean isMobail() {
        return MyApplication.getInstance().user.getBoolean("is_mobail", false);
    }

    public static void setId(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("id", value);
        editor.apply();
    }

    public static String getId() {
        return MyApplication.getInstance().user.getString("id", "");
    }

    public static void setRefer_code(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("refer_code", value);
        editor.apply();
    }

    public static String getRefer_code() {
        return MyApplication.getInstance().user.getString("refer_code", "");
    }

    public static void setMobile(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("mobile", value);
        editor.apply();
    }

    public static String getMobile() {
        return MyApplication.getInstance().user.getString("mobile", "");
    }

    /**
     * String overload of setEmail; it pairs with getEmail, while isEmail reads the boolean
     * overload's key.
     */
    public static void setEmail(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("email", value);
        editor.apply();
    }

    public static String getEmail() {
        return MyApplication.getInstance().user.getString("email", "");
    }

    public static void setNickname(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("nickname", value);
        editor.apply();
    }

    public static String getNickname() {
        return MyApplication.getInstance().user.getString("nickname", "");
    }

    public static void setNewsUpId(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("news_up_id", value);
        editor.apply();
    }

    /**
     * Reads the "news_up_id" key written by setNewsUpId, despite the shorter method name.
     */
    public static String getNewUpId() {
        return MyApplication.getInstance().user.getString("news_up_id", "");
    }

    public static void setNewsDownId(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("news_down_id", value);
        editor.apply();
    }

    /**
     * Reads the "news_down_id" key written by setNewsDownId.
     */
    public static String getNewDownId() {
        return MyApplication.getInstance().user.getString("news_down_id", "");
    }

    public static void setUsername(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("username", value);
        editor.apply();
    }

    public static String getUsername() {
        return MyApplication.getInstance().user.getString("username", "");
    }

    public static void setCollection(String value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().user.edit();
        editor.putString("collection", value);
        editor.apply();
    }

    public static String getCollection() {
        return MyApplication.getInstance().user.getString("collection", "");
    }
}
