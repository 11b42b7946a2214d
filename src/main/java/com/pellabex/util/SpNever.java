/*
 * Stores and reads small app values in one private SharedPreferences file, opened lazily by
 * getInstance and shared by every other method. saveValue picks the typed put from the runtime
 * class of the value, getValue picks the typed get from the requested class, and saveBean and
 * getBean keep whole objects as Gson JSON strings under one key. The public key constants below
 * are the names these values are stored under, passed by callers as the key argument.
 */
package com.pellabex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellabex.common.App;

/**
 * 类 名:SpNever
 * 描 述:SpNever会永远存在,不被清除;建议以sp相关性质的skey,建议把key值公布出来，避免混乱
 */

public final class SpNever {
    @SuppressLint("WorldReadableFiles")
    private static final int MODE = Context.MODE_PRIVATE;
    /**
     * Cached preferences handle; volatile so a thread that skips the lock in getInstance still
     * sees a fully assigned reference.
     */
    private static volatile SharedPreferences mSharePre;
    /**
     * Name of the preferences file on disk; a different string would open a separate, empty file.
     */
    private static final String SHARED_FILE_NAME = String.valueOf(-2039440140);

    private SpNever() {
    }

    public static SharedPreferences getInstance() {
        // Double-checked locking: the outer test avoids taking the lock once the handle exists,
        // and the inner test stops two threads that both passed the first test from opening the
        // file twice.
        if (mSharePre == null) {
            synchronized (SpNever.class) {
                if (mSharePre == null) {
                    mSharePre = App.getInstance().getApplicationContext().getSharedPreferences(SHARED_FILE_NAME, MODE);
                }
            }
        }
        return mSharePre;
    }

    /**
     * Writes synchronously with commit and drops its success flag. A null value, or a type other
     * than String, Integer, Float, Boolean or Long, matches no branch, so nothing is put, but the
     * empty commit still runs.
     */
    public static synchronized void saveValue(String key, Object data) {
        SharedPreferences.Editor editor = getInstance().edit();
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
        editor.commit();
    }

    /**
     * Uses the same type dispatch as the two-argument form. With isAsync true, apply returns at
     * once and the disk write finishes in the background; with false, commit blocks until it is
     * written.
     */
    public static synchronized void saveValue(String key, Object data, boolean isAsync) {
        SharedPreferences.Editor editor = getInstance().edit();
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
        if (isAsync) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Defaults for a missing key are "" for String, -1 for Integer, Float and Long, and false for
     * Boolean; any other class returns null. A stored -1 looks the same as a missing key, so use
     * contains when that matters. The stored type must match cls, or SharedPreferences throws
     * ClassCastException.
     */
    public static synchronized <T> T getValue(String key, Class<T> cls) {
        mSharePre = getInstance();
        if (cls.equals(String.class)) {
            return (T) mSharePre.getString(key, "");
        } else if (cls.equals(Integer.class)) {
            return (T) (Integer) mSharePre.getInt(key, -1);
        } else if (cls.equals(Float.class)) {
            return (T) (Float) mSharePre.getFloat(key, -1);
        } else if (cls.equals(Long.class)) {
            return (T) (Long) mSharePre.getLong(key, -1);
        } else if (cls.equals(Boolean.class)) {
            return (T) (Boolean) mSharePre.getBoolean(key, false);
        }
        return null;
    }

    public static boolean contains(String key) {
        return getInstance().contains(key);
    }

    /**
     * Commits synchronously; removing a key that is not present leaves the file unchanged.
     */
    public static void delete(String key) {
        SharedPreferences.Editor editor = getInstance().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Keys are the decimal text of these integers. Saved data is found only under the same string,
     * so changing a value here leaves entries written under the old key unreachable.
     */
    public final static String PUSH_TOKEN = String.valueOf(1942655124);
    public final static String LOGIN_LANGUAGE = String.valueOf(2070813550);
    public final static String IGNORE_VERSION_UPDATE = String.valueOf(1303398429);
    public final static String HAS_LOOKED_GUIDE = String.valueOf(-1460105088);
    public final static String USER_INPUT_TENANT = String.valueOf(195013331);
    public final static String USER_INPUT_TENANT_ELSE = String.valueOf(-95475899);
    public final static String USER_LOGIN_WAY = String.valueOf(-151850587);
    public final static String AUTHORIZED_TREE = String.valueOf(-158397502);
    public final static String APP_UPDATE_PATH = String.valueOf(-281368387);
    public final static String Login_policy = String.valueOf(-245876024);
    public final static String Login_Okta = String.valueOf(244738207);
    public final static String Login_Okta_id = String.valueOf(-1858449221);
    public final static String WEB_VIEW_HOST = String.valueOf(822345687);
    public final static String URL_HOST = String.valueOf(-970525064);
    public final static String IS_SBI = String.valueOf(-1179757723);

    /**
     * Reads JSON written by saveBean. A missing key or an empty string returns null without
     * calling Gson; otherwise the JSON must fit clazz, or Gson throws.
     */
    public static <T> T getBean(String key, Class<T> clazz) {
        mSharePre = getInstance();
        String json = mSharePre.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Builds a new Gson on each call and stores the JSON as a plain string, so getValue(key,
     * String.class) returns the raw text.
     */
    public static void saveBean(String key, Object object, boolean isAsync) {
        String json = new Gson().toJson(object);
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString(key, json);
        if (isAsync)
            editor.apply();
        else
            editor.commit();
    }

    /**
     * Removes every key in this file, including values stored under the constants above, and
     * returns whether the commit succeeded.
     */
    public static boolean clearAll() {
        SharedPreferences.Editor editor = getInstance().edit();
        return editor.clear().commit();
    }
}
