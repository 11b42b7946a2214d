/*
 * Receives OPPO push result callbacks, but only registration does anything. A result code of 0
 * logs the register ID and sends it to the server as the push token through
 * Api.sendServerPushConfig. The other callbacks have empty bodies.
 */
package com.pellabex.service;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.pellabex.okhttp.Api;
import com.pellabex.util.LogUtil;

/**
 * Oppo推送服务
 */
public class OppoPushService implements ICallBackResultService {

    @Override
    public void onGetPushStatus(int code, int status) {
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }

    @Override
    public void onRegister(int code, String registerID) {
        if (code == 0) {
            LogUtil.e("OppoPushReceiver=="+registerID);
            // App客户端推送token
            Api.sendServerPushConfig(1,0,registerID);
        }
    }

    @Override
    public void onUnRegister(int code) {

    }

    @Override
    public void onSetPushTime(int code, String s) {

    }
}
