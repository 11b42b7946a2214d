package com.pellabex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alipay.sdk.app.OpenAuthTask;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party sign-in: WeChat, Alipay and WeCom (企业微信). The get*Auth checks say whether the
 * service's app is installed; the *Auth calls ask it for an auth code, which comes back to the
 * caller's callback (Alipay, WeCom) or as WechatLoginEvent / WechatBindEvent (WeChat).
 */
public class AuthUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WECOM_PACKAGE = "com.tencent.wework";
    private static final String ALIPAY_SCHEME = "sdpalipayauth";

    /**
     * The WeChat hand-off: the request opens the WeChat app with a scope, a state and the package
     * to answer; WeChat answers by starting that package's ".wxapi.WXEntryActivity" with the state,
     * an errCode (0: the user signed in) and the auth code.
     */
    public static final String WECHAT_SCOPE = "scope";
    public static final String WECHAT_STATE = "state";
    public static final String WECHAT_PACKAGE_NAME = "package";
    public static final String WECHAT_ERR_CODE = "errCode";
    public static final String WECHAT_CODE = "code";
    /** The state of a request from a signed-in user, who binds WeChat to the account. */
    public static final String WECHAT_STATE_BIND = "bind";

    private AuthUtils() {
    }

    public static boolean getWechatAuth(Context context) {
        return installed(context, WECHAT_PACKAGE);
    }

    public static boolean getAliAuth(Context context) {
        return installed(context, ALIPAY_PACKAGE);
    }

    public static boolean getQyWechatAuth(Context context) {
        return installed(context, WECOM_PACKAGE);
    }

    /**
     * Asks WeChat for an auth code. Its answer arrives through WeChat's result activity
     * (wxapi.WXEntryActivity), which posts it as WechatBindEvent when a signed-in user binds
     * WeChat, else as WechatLoginEvent.
     */
    public static void WechatAuth(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            return;
        }
        intent.putExtra(WECHAT_SCOPE, "snsapi_userinfo");
        intent.putExtra(WECHAT_STATE, AppUtil.isLogin() ? WECHAT_STATE_BIND : "login");
        intent.putExtra(WECHAT_PACKAGE_NAME, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void setAliAuth(Activity activity, OpenAuthTask.Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&scope=auth_user&state=init");
        new OpenAuthTask(activity).execute(ALIPAY_SCHEME, OpenAuthTask.BizType.AccountAuth, params, callback, true);
    }

    public static void QyWechatAuth(Activity activity, String appSchema, String cropId, String agentId, IWWAPIEventHandler handler) {
        IWWAPI api = WWAPIFactory.createWWAPI(activity);
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        req.sch = appSchema;
        req.appId = cropId;
        req.agentId = agentId;
        req.state = "sdp";
        api.sendMessage(req, handler);
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
