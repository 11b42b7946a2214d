/*
 * Helpers around push delivery: reachability and Play services checks, token registration for FCM,
 * HMS and OPPO, opening HomeActivity from a tapped push, and foreground alerts.
 * refreshForegroundSoundAndVibration and the deprecated handlePushMySelfNotification both post a
 * RefreshEvent. In the foreground, both alert through throttle, which shares the static
 * lastExecuteTime, so sound and vibration fire at most once per 30 seconds across callers. The
 * PUSH_CLOSE_SOUND and PUSH_CLOSE_VIBRATION settings are read again on every alert.
 */
package com.pellabex.push;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.pellabex.activity.HomeActivity;
import com.pellabex.bean.PushBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.common.IntentMark;
import com.pellabex.event.RefreshEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.service.OppoPushService;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.NotificationUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.StackManager;
import com.pellabex.util.ToastDebug;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class PushUtil {


    /**
     * 测试是不是能ping 的通 谷歌
     */
    public static boolean pingGoogle() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runs the system ping with three packets and blocks until it exits.
            Process process = runtime.exec("ping -c 3 www.google.com");
            int status = process.waitFor();
            if (status == 0) {
                return true;
            } else {
                // A nonzero exit status, or any failure to run ping, falls back to the HTTP check,
                // so the result is true if either check succeeds.
                return pingGoogleByHttp();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return pingGoogleByHttp();
        }
    }

    public static boolean pingGoogleByHttp() {
        try {
            URL url = new URL("https://www.google.com");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The calling thread may block up to about 3 s to connect plus 3 s to read. Any
            // exception, including a timeout, yields false.
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
            int code = conn.getResponseCode();
            conn.disconnect();
            // Only a 200 response counts as reachable.
            return code == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查是否支持谷歌服务
     *
     * @return true 支持 false 不支持
     */
    public static boolean isGooglePlayServicesAvailable() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getInstance());
        LogUtil.e("isGooglePlayServicesAvailable", "resultCode" + resultCode);
        // Only SUCCESS counts; any other status code returns false.
        return resultCode == ConnectionResult.SUCCESS;
    }


    /**
     * 获取推送token
     *
     * @return 设备token
     */
    public static String getPushToken() {
        // Returns the Mi push registration id whichever channel PushInitUtil chose.
        return MiPushClient.getRegId(App.getInstance());
    }

    /**
     * 注册谷歌token
     */
    public static void registerGoogleToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // On failure the exception is logged and no token is sent.
                if (!task.isSuccessful()) {
                    LogUtil.e("FCM failed==" + task.getException().toString());
                    return;
                }
                String token = task.getResult().getToken();
                LogUtil.e("FCM GoogleToken==" + token);
                if (AppUtil.isLogin()) {
                    // FCM tokens are sent with 1 as the second argument, where the HMS and JPush
                    // paths pass 0.
                    Api.sendServerPushConfig(1, 1, token);
                }
            }
        });
    }

    /**
     * 华为token
     */
    public static void registerHuaweiToken() {
        LogUtil.e("Push手机===华为");
        App.DEVICE_BRAND = "huawei";
        // The token lookup runs on its own thread so the caller is not blocked. A failure reading
        // the config or fetching the token is only logged.
        new Thread() {
            @Override
            public void run() {
                String appId = null;
                try {
                    appId = AGConnectServicesConfig.fromContext(App.getInstance()).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(App.getInstance()).getToken(appId, "HCM");
                    // An empty token is skipped without any log line.
                    if (!TextUtils.isEmpty(token)) {
                        LogUtil.e("Haiwei token ==" + token);
                        if (AppUtil.isLogin()) {
                            Api.sendServerPushConfig(1, 0, token);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("Haiwei token filed==" + e.toString());
                }
            }
        }.start();
    }


    /**
     * OPPO初始化
     */
    public static void registerOppo(String key, String secret) {
        // The OppoPushService instance is passed as the registration callback.
        HeytapPushManager.register(App.getInstance(), key, secret, new OppoPushService());
    }

    /**
     * 小米推送点击回调
     */
    public static void clickPush(PushBean bean) {
        try {
            Intent intent = new Intent(App.getInstance(), HomeActivity.class);
            // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // required. The bean is attached under NOTIFICATION_INTENT, and any failure to start
            // is swallowed.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(IntentMark.NOTIFICATION_INTENT, bean);
            App.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 前台的声音和震动
     */
    public static void refreshForegroundSoundAndVibration(PushBean bean) {
        // The second argument is false only when newdata equals the message type name. For
        // example, newdata "message" gives false, and any other value, including null, gives true.
        EventBus.getDefault().post(new RefreshEvent(true, !TextUtils.equals(Constants.msgType.message.name(), bean.newdata)));
        // Alerting is attempted only in the foreground, and only if sound or vibration is still
        // enabled; throttle then checks the 30-second window.
        if (App.isOnForeground && (!Sp.getValue(Sp.PUSH_CLOSE_SOUND, Boolean.class)
                || !Sp.getValue(Sp.PUSH_CLOSE_VIBRATION, Boolean.class))) {
            throttle();
        }
    }

    /**
     * 小米应用消息推送处理（包括前台处理和后台生成通知栏）
     * 前台和后台区分
     * isOnForeground 区分是否在前台 true为前台 false为后台
     * newdata是服务端推过来的消息类型 定义了一些 比如（聊天消息为messgae） 根据这个来区分业务
     */
    @Deprecated
    public static Notification handlePushMySelfNotification(PushBean bean) {

        Notification notification = null;


        // A null bean shows a debug toast and returns null without posting any event.
        if (bean == null) {
            ToastDebug.showLong("消息推送解析失败");
            LogUtil.e("消息推送解析失败");
            return null;
        }
        //如果在前台则停止推送消息 执行刷新数据
        if (App.isOnForeground) {
            //刷新数据
            {
                //bean.newdata  类型
                //只有message类型的消息会弹栏，其他的都不弹栏，所以其他要执行刷新操作
                EventBus.getDefault().post(new RefreshEvent(true, !TextUtils.equals(Constants.msgType.message.name(), bean.newdata)));
            }
            throttle();
        } else {
            // In the background, every activity on the stack is popped before the event is posted
            // and the notification is built. If any step throws, the exception is printed and null
            // is returned.
            try {
                //把所有activity 给移除
                StackManager.getStackManager().popAllActivitys();
                //然后发出EventBus 推送消息
                {
                    //bean.newdata  类型
                    //只有message类型的消息会弹栏，其他的都不弹栏，所以其他要执行刷新操作
                    EventBus.getDefault().post(new RefreshEvent(true, !TextUtils.equals(Constants.msgType.message.name(), bean.newdata)));
                }
                notification = NotificationUtil.sendNotification(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notification;
    }

    /**
     * 响铃或者震动
     */
    public static void soundAndVibration() {
        // Each setting is checked on its own, so sound and vibration can fire together.
        if (!Sp.getValue(Sp.PUSH_CLOSE_SOUND, Boolean.class)) {
            AppUtil.ringWarn();
        }
        if (!Sp.getValue(Sp.PUSH_CLOSE_VIBRATION, Boolean.class)) {
            AppUtil.vibrator();
        }
    }


    /**
     * 定义上次执行的时间，用于节流控制(30秒内只执行一次)
     */
    private static long lastExecuteTime = 0;


    /**
     * 节流控制
     */
    private static void throttle() {
        // lastExecuteTime starts at 0, so the first call always passes the 30-second check.
        LogUtil.e("okgo: 节流1");
        // 获取当前时间
        long currentTime = System.currentTimeMillis();
        // 判断距离上次执行是否已经超过了30秒
        if (currentTime - lastExecuteTime >= 30000) {
            // 响铃震动并更新上次执行时间
            soundAndVibration();
            // The timestamp moves only when an alert fires. With calls at 0 s, 20 s and 35 s, only
            // the 0 s and 35 s calls alert.
            lastExecuteTime = currentTime;
            LogUtil.e("okgo: 节流222222222222");
        }
    }

    /**
     * 获取华为Schemm
     */
    public static void getHuaWeiScheme() {
        // Builds a VIEW intent for a deep link, with a msg extra and the clear-top flag. Its
        // intent-scheme URI form is only logged; no activity is started.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("pushscheme://com.huawei.codelabpush/deeplink?"));
        intent.putExtra("msg", "value");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LogUtil.e("1111111111111111111="+intent.toUri(Intent.URI_INTENT_SCHEME));
    }

}
