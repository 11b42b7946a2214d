package com.pellabex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 页面跳转: starts an activity, with one extra when a key is given. A context that is not an
 * activity starts it in a new task.
 */
public class SkipUtil {

    private SkipUtil() {
    }

    public static void skipActivity(Context context, Class<?> cls) {
        context.startActivity(intent(context, cls));
    }

    public static void skipActivity(Context context, Class<?> cls, String key, Serializable value) {
        Intent intent = intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void skipActivity(Context context, Class<?> cls, String key, String value) {
        Intent intent = intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
