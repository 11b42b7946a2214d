// Stand-in for the Alipay SDK (not served): Alipay's sign-in is a service; here the user always grants it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        /** resultCode 9000: granted, with the auth code under "auth_code" in the bundle. */
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    /** Answers the callback on the main thread with 9000 and a new auth code. */
    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback, boolean isShowLoading) {
        final Bundle bundle = new Bundle();
        bundle.putString("auth_code", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(9000, "Success", bundle);
                }
            }
        });
    }
}
