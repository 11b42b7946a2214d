// Stand-in for Toaster (com.hjq.toast): shows texts as an android.widget.Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.style.BaseToastStyle;

/**
 * One Toast, made at init, shows every text; show may be called from any thread. The system draws
 * text toasts, so the style's look is not applied.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application application, BaseToastStyle style) {
        toast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
    }

    public static Toast getToast() {
        return toast;
    }

    public static void show(final CharSequence text) {
        if (toast == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.setText(text);
            toast.show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }
}
