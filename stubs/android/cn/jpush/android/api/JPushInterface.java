// Stand-in for JPush (not served): settings, and deliver(), the entry point through which a test or host plays JPush's server.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static boolean debugMode;
    private static int notificationId;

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
     * An arriving NotificationMessage is first shown, as JPush shows it; tapping the notification
     * opens it through the receivers.
     */
    public static void deliver(final Context context, final Object message, final boolean opened) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message instanceof NotificationMessage && !opened) {
                    show(context, (NotificationMessage) message);
                }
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

    /**
     * Posts the notification: the app's name over the content, with the defaults of the builder
     * the app installed (its server names it in its pushes), else JPush's default (all).
     */
    private static void show(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, "jpush");
        }
        BasicPushNotificationBuilder style = builders.isEmpty() ? null : builders.values().iterator().next();
        Intent tap = JPushMessageReceiver.openedIntent(context, message);
        int id = ++notificationId;
        Notification notification = builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.notificationContent)
                .setDefaults(style == null ? Notification.DEFAULT_ALL : style.notificationDefaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }
}
