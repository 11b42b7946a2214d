/*
 * Shows one heads-up notification per push on a high-importance channel. Each notification gets
 * its own id, and its tap intent carries the PushBean to HomeActivity. The built notification is
 * returned after it has been posted.
 */
package com.pellabex.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.bean.PushBean;
import com.pellabex.common.App;
import com.pellabex.common.IntentMark;

/**
 * 通知栏: posts a push as a notification; tapping it opens HomeActivity with the push.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "push";

    private NotificationUtil() {
    }

    public static Notification sendNotification(PushBean bean) {
        Context context = App.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later need a channel before posting. Creating the same channel again with
        // the same values changes nothing, so calling this on every push is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, HomeActivity.class);
        // The context is the Application, not an activity, so starting an activity from it needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentMark.NOTIFICATION_INTENT, bean);
        // The current time is truncated to int. The same value serves as the PendingIntent request
        // code and the notification id, so each push gets its own notification and intent and does
        // not overwrite the previous one.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_s_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_new_msg))
                .setNumber(bean.badge)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(id, notification);
        return notification;
    }
}
