/*
 * Receives Firebase Cloud Messaging callbacks and only logs them. For each incoming message it
 * logs the data payload, every data value and, when one is attached, the notification title and
 * body. Sent-message ids and new tokens are logged as well, and each override calls the superclass
 * version first.
 */
package com.pellabex.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellabex.util.LogUtil;

import java.util.Map;

/**
 * Goole推送(Firebase)
 */
public class GoogleFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // 处理前台
        LogUtil.e("FCM onMessageReceived==data="+remoteMessage.getData().toString()+"...from="+remoteMessage.getFrom());
        // Each data value is logged on its own line, without its key.
        if(remoteMessage.getData()!=null){
            Map<String, String> map= remoteMessage.getData();
            for (String s : map.keySet()){
                LogUtil.e("FCM onMessageReceived==map="+map.get(s));
            }
        }
        // Notification is null for data-only messages, so title and body are logged only when a
        // notification part is present.
        RemoteMessage.Notification notification=remoteMessage.getNotification();
        if (notification != null) {
            LogUtil.e("FCM onMessageReceived==Title="+notification.getTitle()+notification.getBody());

        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        LogUtil.e("FCM onMessageSent==="+s);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.e("FCM onNewToken==="+token);
    }

}
