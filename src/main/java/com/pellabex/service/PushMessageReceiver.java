/*
 * Receives JPush broadcasts and turns the relevant ones into app actions. A custom message is
 * rebroadcast with its text under the extra "msg". A tapped notification is parsed into a PushBean
 * and passed to PushUtil.clickPush, while an arrived one goes to
 * PushUtil.refreshForegroundSoundAndVibration. Both notification paths read the JSON extras first
 * and fall back to the notification content. Button clicks, registration, connection, command,
 * tag, alias, mobile number and settings callbacks are logged, and some also broadcast or forward
 * to the superclass.
 */
package com.pellabex.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pellabex.bean.PushBean;
import com.pellabex.push.PushUtil;
import com.pellabex.util.gson.JsonUtil;

// 推送消息广播接收器, 包括普通透传消息, 通知点击, 通知删除, 标签操作返回, 别名操作返回 , 手机号码操作返回
public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "jiguangPushReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage 接收到推送下来的自定义消息] " + customMessage);

        // The custom message text is sent as a broadcast, so only receivers registered for this
        // action string get it.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    /**
     * 用户点击某条通知之后回调
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened 打开了通知] " + message);
        // Any exception or error from parsing or from clickPush is caught and dropped. A malformed
        // payload therefore leaves the tap with no action instead of crashing the receiver.
        try {
            PushBean bean;
            // Extras count as present only when they are non-empty and not the literal empty
            // object. For example, extras of "{}" send the notification content down the else
            // branch.
            if (!TextUtils.isEmpty(message.notificationExtras) && !message.notificationExtras.equals("{}")) {
                bean = JsonUtil.parseJsonToBean(message.notificationExtras, PushBean.class);
                // serverOldStr is filled from the same JSON parsed as a map, next to the typed
                // fields parsed on the line above.
                bean.serverOldStr = JsonUtil.parseJsonToMap(message.notificationExtras);
            } else {
                // 附加字段为空时，解析通知内容
                bean = JsonUtil.parseJsonToBean(message.notificationContent, PushBean.class);
                bean.serverOldStr = JsonUtil.parseJsonToMap(message.notificationContent);
            }
            PushUtil.clickPush(bean);
        } catch (Throwable tr) {

        }
    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The action extra tells which notification button was pressed, and the branches below
        // only log which one it was.
        String nAction = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

//开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nAction == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nAction.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nAction.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nAction.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived 接收到推送下来的通知] " + message);
        // Uses the same extras-then-content fallback as the open callback. Content that is plain
        // text, not a push of the app, is left to the notification JPush shows.
        PushBean bean;
        if (!TextUtils.isEmpty(message.notificationExtras) && !message.notificationExtras.equals("{}")) {
            bean = JsonUtil.parseJsonToBean(message.notificationExtras, PushBean.class);
            bean.serverOldStr = JsonUtil.parseJsonToMap(message.notificationExtras);
        } else {
            // 附加字段为空时，解析通知内容
            bean = JsonUtil.parseJsonToBean(message.notificationContent, PushBean.class);
            if (bean == null) {
                return;
            }
            bean.serverOldStr = JsonUtil.parseJsonToMap(message.notificationContent);
        }
        // Only a bean that parsed reaches this line, and PushUtil works out the foreground sound
        // and vibration from it.
        PushUtil.refreshForegroundSoundAndVibration(bean);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister 注册极光时的回调] " + registrationId);
        // The registration id is only logged. The broadcast carries no extras, so listeners learn
        // that registration finished but not the id itself.
        Intent msgIntent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected 连接极光服务器] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onTagOperatorResult] " + jPushMessage);
        // Logs first and then lets the JPush base receiver handle the tag result. The check-tag,
        // alias and mobile number callbacks below follow the same order.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onCheckTagOperatorResult] " + jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onAliasOperatorResult注册以及解除注册别名时回调] " + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onMobileNumberOperatorResult] " + jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Here the superclass runs before the log, the reverse of the operator-result callbacks.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }

}
