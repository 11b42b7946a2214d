/*
 * Base for skinnable screens. It swaps in the skin library's AppCompat delegate. Its initBefore
 * hook, which BaseTopActivity.onCreate calls before any layout is set, picks the status bar style
 * from the skin, applies density adaptation and asks the server for a system notice. A non-empty
 * notice starts the shared SingleTimeNotice countdown, whose time and content the parent reads
 * when it shows its notice view.
 */
package com.pellabex.base;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.lzy.okgo.model.Response;
import com.pellabex.activity.ChangePwdActivity;
import com.pellabex.bean.AppSysMesBean;
import com.pellabex.common.App;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleTimeNotice;
import com.pellabex.util.AppUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.StackManager;

import util.DensityAdapterUtil;

public abstract class BaseActivity extends BaseTopActivity {

    @Override
    public AppCompatDelegate getDelegate() {
        // Returns the skin library's delegate in place of the default AppCompat one.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void initBefore() {
        //配置沉浸式状态栏
        if (SkinUtil.isDefaultSkin()) {
            AppUtil.setStatusbarTransparent(this, true);
        } else {
            AppUtil.setStatusbarTransparent(this, false);
        }
        DensityAdapterUtil.setDensity(this, App.getInstance());
        // 请求消息通知
        requestNotice();
        // The parent hook runs last, after density and the notice request.
        super.initBefore();
    }

    protected void requestNotice() {
        // The request is sent only when the user is logged in and no ChangePwdActivity is on the
        // stack, so the password-change flow gets no notice.
        if (AppUtil.isLogin() && !StackManager.getStackManager().hasActivity(ChangePwdActivity.class)) {
            Api.requestSysNotice(this, new JsonCallBack<AppSysMesBean>(AppSysMesBean.class) {
                @Override
                public void onSuccess(Response<AppSysMesBean> response) {
                    // Every link in the chain is null-checked, and an empty content string leaves
                    // the countdown untouched.
                    if (response.isSuccessful() && response.body() != null && response.body().data != null && !TextUtils.isEmpty(response.body().data.content)) {
                        // noticeHintView is created in the parent's initNoticeView, after
                        // initBefore returns, so this line depends on the reply arriving later.
                        noticeHintView.setNeedAnim(true);
                        SingleTimeNotice.getInstance().initTimeDown(response.body().data.content);
                    }
                }
            });
        }
    }
}
