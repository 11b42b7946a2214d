// Stand-in for OPPO Push (not served): registration, and deliver(), the entry point through which a test or host plays OPPO's server.
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.heytap.msp.push.service.DataMessageCallbackService;

import java.util.UUID;

public class HeytapPushManager {

    /** The device's register id is made once and kept; it reaches onRegister with code 0 on the main thread. */
    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        SharedPreferences preferences = context.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("register_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("register_id", id).apply();
        }
        final String registerId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegister(0, registerId);
                }
            }
        });
    }

    /**
     * Delivery entry point (what OPPO's server does): on the main thread, hands the message to
     * processMessage of the services the app declares for it: on Android Q and later for
     * "com.heytap.msp.push.RECEIVE_MCS_MESSAGE", before it for "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE".
     */
    public static void deliver(final Context context, final DataMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String action = Build.VERSION.SDK_INT >= 29 ? "com.heytap.msp.push.RECEIVE_MCS_MESSAGE"
                        : "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";
                Intent intent = new Intent(action).setPackage(context.getPackageName());
                for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                    Object service;
                    try {
                        service = context.getClassLoader().loadClass(info.serviceInfo.name).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + info.serviceInfo.name, e);
                    }
                    if (service instanceof DataMessageCallbackService) {
                        ((DataMessageCallbackService) service).processMessage(context, message);
                    } else if (service instanceof CompatibleDataMessageCallbackService) {
                        ((CompatibleDataMessageCallbackService) service).processMessage(context, message);
                    }
                }
            }
        });
    }
}
