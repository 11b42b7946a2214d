// Stand-in for HMS Push (not served): the base of the app's HMS service, and deliver(), the entry point through which a test or host plays HMS's server.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class HmsMessageService extends Service {
    private static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    /**
     * Delivery entry point (what HMS's server does): on the main thread, hands the message to
     * onMessageReceived of each service the app declares for "com.huawei.push.action.MESSAGING_EVENT".
     */
    public static void deliver(final Context context, final RemoteMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
                for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                    HmsMessageService service;
                    try {
                        service = (HmsMessageService) context.getClassLoader().loadClass(info.serviceInfo.name)
                                .getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + info.serviceInfo.name, e);
                    }
                    service.attachBaseContext(context.getApplicationContext());
                    service.onMessageReceived(message);
                }
            }
        });
    }
}
