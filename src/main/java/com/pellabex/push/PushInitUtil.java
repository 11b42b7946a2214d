/*
 * Chooses and starts a push channel. initPush first fills the static app id and key fields for the
 * current App.SYS_TYPE. On Huawei devices it then registers through PushUtil's HMS path. Elsewhere
 * it asks the server whether JPush is enabled and registers with JPush or Mi push to match. The
 * branch taken is recorded in App.DEVICE_BRAND.
 */
package com.pellabex.push;

import android.app.Notification;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.lzy.okgo.model.Response;
import com.pellabex.bean.PushIsBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import razerdp.util.RomUtils;

public class PushInitUtil {
    /**
     * Filled by initPushConfig and read by initXiaoMiPush; initPush runs the config step first so
     * these are set before registration.
     */
    public static String MI_PUSH_ID;
    public static String MI_PUSH_KEY;

    /**
     * Assigned only for the Infrasys system type; other types leave these at their previous
     * values, null on a first run.
     */
    public static String OPPO_PUSH_KEY;
    public static String OPPO_PUSH_SECRET;

    public static void initPushConfig() {
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            MI_PUSH_ID = "YOUR_MI_PUSH_APP_ID_INFRASYS";
            MI_PUSH_KEY = "YOUR_MI_PUSH_APP_KEY_INFRASYS";

            OPPO_PUSH_KEY = "YOUR_OPPO_PUSH_APP_KEY";
            OPPO_PUSH_SECRET = "YOUR_OPPO_PUSH_APP_SECRET";
        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {
            MI_PUSH_ID = "YOUR_MI_PUSH_APP_ID_KUNLUN";
            MI_PUSH_KEY = "YOUR_MI_PUSH_APP_KEY_KUNLUN";
        } else {
            MI_PUSH_ID = "YOUR_MI_PUSH_APP_ID_DEFAULT";
            MI_PUSH_KEY = "YOUR_MI_PUSH_APP_KEY_DEFAULT";
        }
    }


    public static void initPush() {
        initPushConfig();
        if (RomUtils.isHuawei()) {
            PushUtil.registerHuaweiToken();
        } else {
            // The channel is decided asynchronously. Nothing is registered until this request
            // succeeds, and only the success callback is handled.
            Api.getJPushStatus(App.getInstance(), new JsonCallBack<PushIsBean>(PushIsBean.class) {
                @Override
                public void onSuccess(Response<PushIsBean> response) {
                    // A true data flag selects JPush; false selects Mi push.
                    if (response.body().data) {
                        initJiGuangPush();
                    } else {
                        initXiaoMiPush();
                    }
                }
            });
        }
    }

    private static void initXiaoMiPush() {
        App.DEVICE_BRAND = "xiaomi";
        MiPushClient.registerPush(App.getInstance(), MI_PUSH_ID, MI_PUSH_KEY);
        LogUtil.e("Push手机===小米");
    }


    private static void initJiGuangPush() {
        App.DEVICE_BRAND = "jiguang";
        LogUtil.e("Push手机===极光");
        JPushInterface.setDebugMode(true);
        JPushUPSManager.registerToken(App.getInstance(), "YOUR_JPUSH_APP_KEY", null, "", new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                LogUtil.e("jiguang", tokenResult.toString());
                // The token is reported and the notification builder installed only while a user
                // is logged in; otherwise the result is just logged.
                if (AppUtil.isLogin()) {
                    // Sends the token with the same (1, 0) arguments as the HMS path. It then
                    // installs, under builder id 1, a notification builder whose defaults are only
                    // the lights.
                    Api.sendServerPushConfig(1, 0, tokenResult.getToken());
                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(App.getInstance());
                    builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
                    JPushInterface.setPushNotificationBuilder(1, builder);
                }
            }
        });
    }
}
