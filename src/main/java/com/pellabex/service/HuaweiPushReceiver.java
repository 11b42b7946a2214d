/*
 * Handles Huawei Push Kit callbacks. A new token is passed to Api.sendServerPushConfig, but only
 * while AppUtil.isLogin() reports a login; token errors and sent messages are only logged. For an
 * incoming message, the data string is parsed into a PushBean. Its badge count is set on the
 * launcher icon, and the bean is then handed to PushUtil for foreground sound and vibration.
 */
package com.pellabex.service;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.pellabex.bean.PushBean;
import com.pellabex.common.App;
import com.pellabex.okhttp.Api;
import com.pellabex.push.PushUtil;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.badgeDesktop.BadgeNumberManager;

/**
 * 华为推送回调
 */
public class HuaweiPushReceiver extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.e("Haiwei token =="+token);
        // A token that arrives while logged out is logged but not reported to the server here.
        if(AppUtil.isLogin()){
            // App客户端推送token
            Api.sendServerPushConfig(1,0,token);
        }

    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        LogUtil.e("Haiwei onTokenError =="+e.toString());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // 透传消息不带通知
        RemoteMessage.Notification notification=remoteMessage.getNotification();
        LogUtil.e("Haiwei onMessageReceived ClickAction="+(notification != null ? notification.getClickAction() : null));
        LogUtil.e("Haiwei onMessageReceived Data=="+remoteMessage.getData()+"---From=="+
                remoteMessage.getFrom()+"----Map==="+remoteMessage.getDataOfMap().toString());
        // The data string is read as JSON, and its badge field sets the icon count on the next
        // line.
        PushBean bean= JsonUtil.parseJsonToBean(remoteMessage.getData(), PushBean.class);
        BadgeNumberManager.from(App.getInstance()).setBadgeNumber(bean.badge);//更新角标
        PushUtil.refreshForegroundSoundAndVibration(bean);
    }

    @Override
    public void onMessageSent(String msg) {
        super.onMessageSent(msg);
        LogUtil.e(" Haiwei  onMessageSent=="+msg);
        // 下发成功
    }
}
