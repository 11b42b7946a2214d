/*
 * Shows a branded splash screen, then sends the user to the server-update screen, the login screen
 * or the home screen. initEvent first picks up any push payload, then checks server status unless
 * the app is one system type with no logged-in user. Any outcome of that check other than an
 * update flag continues to initUserInfo. A logged-in user's info is requested with a five-second
 * timeout, and home opens no sooner than MIN_TIME after the request starts; a logged-out user goes
 * to login after MIN_TIME. The handler, timerRunnable and isAgainLogin settle the race between the
 * reply and the timeout.
 */
package com.pellabex.activity_custom;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.SeverUpdateActivity;
import com.pellabex.base.BaseNoSkinActivity;
import com.pellabex.bean.PushBean;
import com.pellabex.bean.ServerStatusBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.event.WebViewEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.StackManager;
import com.pellabex.util.gson.JsonUtil;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseNoSkinActivity {
    /**
     * Longest wait, in milliseconds, for the user-info reply before going home without it.
     */
    public static final long SERVER_WAIT_TIME = 5 * 1000L;
    /**
     * Shortest time, in milliseconds, the splash stays up before moving on.
     */
    public static final long MIN_TIME = 1000;

    private ImageView ivCenter;
    private ImageView kunLunIv;
    private View rootView;
    private PushBean pushBean;
    /**
     * Set when the user-info request reports againLogin; it stops the timeout from opening the
     * home screen.
     */
    private boolean isAgainLogin;

    @Override
    protected int getLayoutId() {
        // A launch that only brought an existing task forward closes the splash at once instead of
        // showing it again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return 0;
        } else {
            return R.layout.activity_splash_layout;
        }
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initWidget() {
        App.IS_SBI = SpNever.getValue(SpNever.IS_SBI, String.class);
        AppUtil.setStatusbarTransparent(this, false);
        rootView = findViewById(R.id.splash_root);
        ivCenter = findViewById(R.id.splash_center_iv);
        kunLunIv = findViewById(R.id.splash_kun_lun_top_iv);
        // The logo defaults to 200x80 dp, and the third system type uses 140x74 dp; each branch
        // converts its size to pixels.
        int heightDp = 80;
        int widthDp = 200;
        int heightPx = ScreenUtil.dpToPxConvert(heightDp);
        int widthPx = ScreenUtil.dpToPxConvert(widthDp);
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            rootView.setBackgroundResource(R.drawable.splash);
            ivCenter.setBackgroundResource(R.drawable.index_logo);
            kunLunIv.setVisibility(View.GONE);
            heightDp = 80;
            widthDp = 200;
            heightPx = ScreenUtil.dpToPxConvert(heightDp);
            widthPx = ScreenUtil.dpToPxConvert(widthDp);
        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {
            rootView.setBackgroundResource(R.drawable.splash_kunlun);
            ivCenter.setBackgroundResource(R.drawable.index_logo_kunlun);
            kunLunIv.setVisibility(View.VISIBLE);
            heightDp = 80;
            widthDp = 200;
            heightPx = ScreenUtil.dpToPxConvert(heightDp);
            widthPx = ScreenUtil.dpToPxConvert(widthDp);
        } else {
            rootView.setBackgroundResource(R.drawable.splash_shiji);
            ivCenter.setBackgroundResource(R.drawable.index_logo_shiji);
            kunLunIv.setVisibility(View.GONE);
            heightDp = 74;
            widthDp = 140;
            heightPx = ScreenUtil.dpToPxConvert(heightDp);
            widthPx = ScreenUtil.dpToPxConvert(widthDp);
        }
        // The size is written into the existing layout params, so the logo keeps its other layout
        // rules.
        ViewGroup.LayoutParams layoutParams = ivCenter.getLayoutParams();
        layoutParams.height = heightPx;
        layoutParams.width = widthPx;
        ivCenter.setLayoutParams(layoutParams);
    }

    private Handler handler  = new Handler();
    private Runnable timerRunnable;
    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        // The notification_intent extra is the first source of a push payload, and a non-empty msg
        // extra replaces it.
        pushBean = (PushBean) intent.getSerializableExtra("notification_intent");

        try {
            String msg = intent.getStringExtra("msg");
            LogUtil.e("华为推送msg=" + msg);
            if (!TextUtils.isEmpty(msg)) {
                pushBean = JsonUtil.parseJsonToBean(msg, PushBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a push payload, the web-view screen is sent WebViewEvent(true) and popped from the
        // activity stack.
        if (pushBean != null) {
            EventBus.getDefault().post(new WebViewEvent(true));
            StackManager.getStackManager().popActivity(StackManager.getStackManager().getWebViewActivity());
        }

        boolean isCheckServerStatus = true;

        // For one system type with no user logged in, the server check is skipped and the flow
        // goes straight to initUserInfo.
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Shiji.id) && !AppUtil.isLogin()) {
            isCheckServerStatus = false;
        }

        if (isCheckServerStatus) {
            Api.requestSeverStatus(this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.e("服务器升级状态接口==" + response.body());
                        ServerStatusBean serverStatusBean = JsonUtil.parseJsonToBean(response.body(), ServerStatusBean.class);
                        // Only an explicit update flag diverts to the update screen; a failed,
                        // empty or unparsable reply continues as normal.
                        if (serverStatusBean != null && serverStatusBean.update) {
                            SkipUtil.skipActivity(SplashActivity.this, SeverUpdateActivity.class);
                            finish();
                        } else {
                            initUserInfo();
                        }
                    } else {
                        initUserInfo();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    initUserInfo();
                }
            });
        } else {
            initUserInfo();
        }
    }

    private void initUserInfo() {
        boolean isLogin = AppUtil.isLogin();
        if (isLogin) {

            // Loads the cached user before the network refresh, so home can still open when the
            // refresh times out.
            SingleUserBean.getInstance().initUserInfo();

            refreshToken();
        } else {
            // The system locale, not the app's, decides the first-run language: zh maps to Chinese
            // and anything else to English.
            final String language = Resources.getSystem().getConfiguration().locale.getLanguage();
            Log.e("okgo", "release:language " + language);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String loginLanguage = SpNever.getValue(SpNever.LOGIN_LANGUAGE, String.class);
                    // A saved login language is kept; only a missing or empty one is written.
                    if (loginLanguage == null || TextUtils.isEmpty(loginLanguage)) {
                        SpNever.saveValue(SpNever.LOGIN_LANGUAGE, language.equals("zh")?"简体中文":"English", true);
                    }

                    boolean english = !language.equals("zh");
                    LanguageUtil.changeLanguage(english, SplashActivity.this, false);
                    AppUtil.goLogin(SplashActivity.this);
                    finish();
                }
            }, MIN_TIME);
        }
    }

    private void refreshToken() {
        getNewUserInfo();
    }

    private void getNewUserInfo() {
        requestUserInfo();
        // After SERVER_WAIT_TIME, requests tagged with this activity are cancelled and home opens
        // with the cached user, unless againLogin was reported.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                OkGo.getInstance().cancelTag(SplashActivity.this);
                if (!isAgainLogin) {
                    goToHome(null);
                }
            }
        };
        handler.postDelayed(timerRunnable, SERVER_WAIT_TIME);
    }


    private void requestUserInfo() {
        final long startTime = SystemClock.elapsedRealtime();
        Api.requestUserInfo(this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(final Response<UserInfoBean> response) {
                isAgainLogin = false;
                final long requestTime = SystemClock.elapsedRealtime() - startTime;

                // A fast reply waits out the rest of MIN_TIME; a reply after 300 posts after 700.
                // On both paths the timeout is removed so goToHome runs once.
                if (MIN_TIME > requestTime) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(timerRunnable);
                            goToHome(response);
                        }
                    }, MIN_TIME - requestTime);
                } else {
                    handler.removeCallbacks(timerRunnable);
                    goToHome(response);
                }
            }

            @Override
            public void againLogin() {
                super.againLogin();
                isAgainLogin = true;
            }
        });
    }

    private void goToHome(Response<UserInfoBean> response) {
        if (response != null) {
            // Only a real reply updates the stored user; the timeout path passes null and keeps
            // the cached data.
            AppUtil.updateUserInfo(response.body().data, true);
        }

        // Any user language other than zh switches the app to English.
        boolean english = !TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name());
        LanguageUtil.changeLanguage(english, this, false);
        LogUtil.e("欢迎这的语言==" + SingleUserBean.getInstance().getUserDto().language);

        // The push payload, possibly null, goes on to the home screen under the same extra name.
        SkipUtil.skipActivity(SplashActivity.this, HomeActivity.class, "notification_intent", pushBean);
        finish();
    }

    @Override
    protected void release() {

    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

}
