/*
 * Stores the signed-in user's data in the private SharedPreferences file "sp_user". Primitives go
 * through saveValue/getValue, and objects are stored as Gson JSON strings through
 * saveBean/getBean. Each save lets the caller choose: apply for an asynchronous disk write, or
 * commit for a blocking one.
 */
package com.pellabex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellabex.common.App;

/**
 * 类 名:Sp
 * 描 述:the signed-in user's values; clearAll empties them on logout. What must outlive a logout
 * is kept in SpNever. Missing keys read as SpNever's do: "" for String, -1 for numbers, false for
 * Boolean, null for beans.
 */
public final class Sp {

    private static final String SHARED_FILE_NAME = "sp_user";

    public final static String LOGIN_STATUS_HAS_LOGIN = "login_status_has_login";
    public final static String LOGIN_JSON = "login_json";
    public final static String LOGIN_TYPE = "login_type";
    public final static String PUSH_CLOSE_SOUND = "push_close_sound";
    public final static String PUSH_CLOSE_VIBRATION = "push_close_vibration";

    private Sp() {
    }

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the five listed types are written. Any other type, such as Double or null, adds
     * nothing, but an empty edit is still committed.
     */
    public static synchronized void saveValue(String key, Object data, boolean isAsync) {
        SharedPreferences.Editor editor = preferences().edit();
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        }
        commit(editor, isAsync);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getValue(String key, Class<T> cls) {
        SharedPreferences sp = preferences();
        if (cls.equals(String.class)) {
            return (T) sp.getString(key, "");
        } else if (cls.equals(Integer.class)) {
            return (T) (Integer) sp.getInt(key, -1);
        } else if (cls.equals(Float.class)) {
            return (T) (Float) sp.getFloat(key, -1);
        } else if (cls.equals(Long.class)) {
            return (T) (Long) sp.getLong(key, -1);
        } else if (cls.equals(Boolean.class)) {
            return (T) (Boolean) sp.getBoolean(key, false);
        }
        return null;
    }

    public static void saveBean(String key, Object object, boolean isAsync) {
        // Gson serializes the whole object each time, so a later saveBean replaces the entire
        // stored JSON for that key.
        commit(preferences().edit().putString(key, new Gson().toJson(object)), isAsync);
    }

    public static <T> T getBean(String key, Class<T> clazz) {
        String json = preferences().getString(key, "");
        // An empty string is returned as null without parsing. The JSON must match clazz's fields,
        // or Gson throws.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, clazz);
    }

    public static void delete(String key) {
        // Removal always commits synchronously, whatever the caller's preference.
        preferences().edit().remove(key).commit();
    }

    public static boolean clearAll() {
        // Returns commit's result: true once the cleared file has been written.
        return preferences().edit().clear().commit();
    }

    private static void commit(SharedPreferences.Editor editor, boolean isAsync) {
        if (isAsync) {
            // apply updates memory at once and writes to disk later. commit blocks until written,
            // and its success result is ignored here.
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
