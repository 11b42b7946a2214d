package com.pellabex.util;

import android.util.Log;

import com.pellabex.common.App;

/**
 * 日志工具: logs only while App.showLog is on (off in this build), like ToastDebug for toasts.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (App.getInstance() != null && App.getInstance().showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
