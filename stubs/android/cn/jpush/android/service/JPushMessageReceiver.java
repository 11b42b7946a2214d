// Stand-in for JPush (not served): the base of the app's JPush receiver; the stand-in calls its callbacks as JPush would.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app declares its subclass in the manifest for "cn.jpush.android.intent.RECEIVE_MESSAGE";
 * JPushInterface.deliver and JPushUPSManager reach it through appReceivers. The callbacks do
 * nothing here.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final String EXTRA_OPENED = "cn.jpush.android.NOTIFICATION_OPENED";

    /**
     * The stand-in calls the callbacks directly, but for the tap on a notification it showed,
     * which comes as a broadcast (openedIntent) and goes to onNotifyMessageOpened.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessage opened = (NotificationMessage) intent.getSerializableExtra(EXTRA_OPENED);
        if (opened != null) {
            onNotifyMessageOpened(context, opened);
        }
    }

    /** Stand-in plumbing: the broadcast to the app's receivers that tells them the message was opened. */
    public static Intent openedIntent(Context context, NotificationMessage message) {
        return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()).putExtra(EXTRA_OPENED, message);
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    /** Stand-in plumbing: a new instance of each receiver the app's manifest declares for JPush. */
    public static List<JPushMessageReceiver> appReceivers(Context context) {
        List<JPushMessageReceiver> receivers = new ArrayList<>();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                Object receiver = context.getClassLoader().loadClass(info.activityInfo.name).getDeclaredConstructor().newInstance();
                if (receiver instanceof JPushMessageReceiver) {
                    receivers.add((JPushMessageReceiver) receiver);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + info.activityInfo.name, e);
            }
        }
        return receivers;
    }
}
