/*
 * Skin-aware base for web screens. Like BaseActivity, it uses the skin library's delegate, and its
 * initBefore picks the status bar style from the skin and applies density adaptation. Unlike
 * BaseActivity, initBefore here requests no system notice.
 */
package com.pellabex.base;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.lzy.okgo.model.Response;
import com.pellabex.bean.AppSysMesBean;
import com.pellabex.common.App;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleTimeNotice;
import com.pellabex.util.AppUtil;
import com.pellabex.util.SkinUtil;

import util.DensityAdapterUtil;

public abstract class BaseWebActivity extends BaseTopActivity {

    @Override
    public AppCompatDelegate getDelegate() {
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
        super.initBefore();
    }


    /**
     * Runs only if a subclass calls it. When the user is logged in, a non-empty notice enables the
     * notice animation and starts the SingleTimeNotice countdown. Unlike BaseActivity, it does not
     * skip the password-change screen.
     */
    protected void requestNotice() {
        if (AppUtil.isLogin()) {
            Api.requestSysNotice(this, new JsonCallBack<AppSysMesBean>(AppSysMesBean.class) {
                @Override
                public void onSuccess(Response<AppSysMesBean> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().data != null && !TextUtils.isEmpty(response.body().data.content)) {
                        noticeHintView.setNeedAnim(true);
                        SingleTimeNotice.getInstance().initTimeDown(response.body().data.content);
                    }
                }
            });
        }
    }


}
