// Stand-in for JPush (not served): settings, and deliver(), the entry point through which a test or host plays JPush's server.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    /**
     * Delivery entry point (what JPush's server and the user do): on the main thread, hands a
     * CustomMessage to onMessage, and a NotificationMessage to onNotifyMessageArrived, or, when
     * opened, to onNotifyMessageOpened (the user tapped it), of each receiver the app declares.
     */
    public static void deliver(final Context context, final Object message, final boolean opened) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (JPushMessageReceiver receiver : JPushMessageReceiver.appReceivers(context)) {
                    if (message instanceof CustomMessage) {
                        receiver.onMessage(context, (CustomMessage) message);
                    } else if (opened) {
                        receiver.onNotifyMessageOpened(context, (NotificationMessage) message);
                    } else {
                        receiver.onNotifyMessageArrived(context, (NotificationMessage) message);
                    }
                }
            }
        });
    }
}
