/*
 * Base OkGo callback that turns an HTTP response into a typed bean and routes server status codes.
 * convertResponse reads the body once as a string, hands it to serverStr, parses it as CommonBean
 * to read the status, and parses it again into the class given at construction only on OK or a
 * send-email status. Every other path shows a toast, may cancel requests or open the login screen,
 * and then ends by throwing. Subclasses override the empty hooks serverStr, specialCode, both
 * elseCode overloads and againLogin to react.
 */
package com.pellabex.okhttp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.pellabex.callback.SdpCallBack;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.common.IntentMark;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.StackManager;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.CToast;

import okhttp3.Response;

import util.Platform;

public abstract class JsonCallBack<T extends CommonBean> extends AbsCallback<T> implements SdpCallBack {
    /**
     * Raw class used for the success parse; the cast to T is unchecked, so a class that does not
     * match T fails only where the result is used.
     */
    private Class clazz;

    public JsonCallBack(Class clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(final Response response) throws Throwable {
        // Only HTTP 200 bodies are parsed; -1 and every other code are rejected by throwing.
        if (response.code() == 200) {// http层
            StringConvert stringConvert = new StringConvert();
            // The body can be read only once, so this single string feeds serverStr, both parses
            // and elseCode.
            final String s = stringConvert.convertResponse(response);
            serverStr(s);

            // This first pass reads only the shared status and message; the second pass below
            // builds the caller's type.
            CommonBean commonBean = JsonUtil.parseJsonToBean(s, CommonBean.class);
            final String statusStr = commonBean.status;
            // Send-email statuses count as success, so their body still reaches the caller's type.
            if (TextUtils.equals(statusStr, Constants.STATUS_OK) || StatusUtil.needSendEmail(statusStr)) {
                T t = (T) JsonUtil.parseJsonToBean(s, clazz);
                // A parse that yields null is turned into an exception rather than returned.
                if (t == null) {
                    throw new RuntimeException("自己抛出 json解析有问题");
                }
                return t;
            } else {
                //请求错误 需要重新登录
                if (StatusUtil.needSkipLogin(statusStr)) {
                    // Code 22 gets a fixed message, Chinese or English by user language; other
                    // re-login codes show the server's message.
                    if (Constants.StatusCode.code_22.code.equals(statusStr)) {// 被踢
                        if (Constants.Language.zh.name().equals(LanguageUtil.getUserLanguage())) {
                            CToast.showToast("您的账号被管理员踢出系统，如有疑问请联系管理员！");
                        } else {
                            CToast.showToast("Your account has been kicked out of the system by the administrator. If you have any questions, please contact the administrator");
                        }
                    } else {// 普通 需要重新登录
                        CToast.showToast(commonBean.message);// 弹出
                    }
                    OkGo.getInstance().cancelAll();
                    AppUtil.againLogin();
                    againLogin();
                    throw new RuntimeException("自己抛出 需要重登..." + ("spdCode=" + commonBean.status));
                } else if (StatusUtil.needChangePwd(statusStr)) {// 需要更改密码
                    // Opens the login screen only when an activity is on top and the user is
                    // logged in; the flag asks that screen for the change-password dialog. The
                    // exception is thrown either way.
                    Activity activity = StackManager.getStackManager().currentActivity();
                    if (activity != null && AppUtil.isLogin()) {// 控制是否跳转
                        OkGo.getInstance().cancelAll();
                        Intent intent = new Intent(activity, AppUtil.getLoginClass());
                        intent.putExtra(IntentMark.SERVER_NEED_CHANGE_PWD_DIALOG_INTENT, true);
                        activity.startActivity(intent);
                    }
                    throw new RuntimeException("自己抛出 需要修改密码..." + ("spdCode=" + ""));
                } else if (StatusUtil.needSpecialHandler(statusStr)) {// 需要特别处理的错误
                    // specialCode is handed to Platform to run; this method still toasts and
                    // throws without waiting for it.
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            specialCode(commonBean);
                        }
                    });
                    CToast.showToast(commonBean.message);// 弹出
                    throw new RuntimeException("自己抛出 需要特殊处理..." + ("spdCode=" + commonBean.status));
                } else {// 剩下普通的错误
                    // Both elseCode overloads run inside one task, the second also getting the raw
                    // body string.
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            elseCode(commonBean);
                            elseCode(commonBean, s);
                        }
                    });
                    CToast.showToast(commonBean.message);// 弹出
                    throw new RuntimeException("自己抛出" + "spdCode=" + commonBean.status);
                }
            }
        } else if (response.code() == -1) {// 缓存
            throw new RuntimeException("自己抛出 httpCode=" + "缓存" + response.code());
        } else {// 非200 弹出httpCode
            CToast.showToast("httpCode=" + response.code());
            throw new RuntimeException("自己抛出" + " httpCode=" + response.code());
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);

        if (response != null && response.code() != 200) {
            response.code();
        }
    }

    /**
     * Hook that gets the raw body of every 200 response before any status check; empty by default.
     */
    @Override
    public void serverStr(String s) {
    }

    @Override
    public void specialCode(CommonBean commonBean) {

    }

    /**
     * Both elseCode overloads are called for general errors, so a subclass can override either
     * one.
     */
    @Override
    public void elseCode(CommonBean commonBean) {

    }

    @Override
    public void elseCode(CommonBean commonBean, String s) {

    }

    /**
     * Hook run after AppUtil.againLogin on re-login statuses, just before the exception is thrown.
     */
    public void againLogin() {
    }

}
