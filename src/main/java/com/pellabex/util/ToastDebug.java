/*
 * Shows toasts through the application context only while isShow is true, so debug messages can be
 * turned off in one place. isShow is read from App once when the class loads and can be reassigned
 * later; each show method checks it on every call. The private constructor throws, so the class is
 * used only through its static methods.
 */
package com.pellabex.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pellabex.common.App;

/**
 * 测试时使用Toast
 * require:1.before release, must be false
 */
public class ToastDebug {

    public static boolean isShow = App.getInstance().showToast;

    private final Handler handler;

    private ToastDebug() {
        this.handler = new Handler(Looper.getMainLooper());
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(final CharSequence text) {
        if (isShow) {
            Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(final int resId) {
        if (isShow) {
            Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(final CharSequence text) {
        if (isShow) {
            Toast.makeText(App.getInstance(), text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(final int resId) {
        if (isShow) {
            Toast.makeText(App.getInstance(), resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * duration is passed straight to Toast, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(final CharSequence text, int duration) {
        if (isShow) {
            Toast.makeText(App.getInstance(), text, duration).show();
        }
    }

    /**
     * resId must be a string resource; Toast resolves it through the application context.
     */
    public static void show(final int resId, int duration) {
        if (isShow) {
            Toast.makeText(App.getInstance(), resId, duration).show();
        }
    }
}
