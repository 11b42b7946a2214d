/*
 * Holding screen shown while the server is being upgraded: it polls the server status every two
 * seconds and, once the server reports no update in progress, routes to the home screen or to
 * login and closes. One Handler runs both the polling and a blinking animation that highlights
 * each child of the root layout in turn once a second. release removes every callback from that
 * handler, so neither loop outlives the screen.
 */
package com.pellabex.activity;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseNoSkinActivity;
import com.pellabex.bean.ServerStatusBean;
import com.pellabex.okhttp.Api;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.gson.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：服务器升级页面
 */

public class SeverUpdateActivity extends BaseNoSkinActivity{

    private Handler handler = new Handler();
    private TextView tvVersion;
    private TextView tvTime;
    /**
     * Delay in milliseconds between status polls (2000 ms).
     */
    public static final long SERVER_UPDATE_TIME = 2*1000L;
    private int currentShow;
    /**
     * Delay in milliseconds between highlight steps of the blinking animation.
     */
    private   static final int RUNNING_TIME = 1000;
    private List<View> viewList =new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_server_upadate_layout;
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected void initWidget() {
        tvVersion = findViewById(R.id.server_update_version);
        tvTime = findViewById(R.id.server_update_time);
        LinearLayout linearLayout = findViewById(R.id.server_update_root);
        // The root layout needs at least one child, because runningRunnable reads
        // viewList.get(currentShow) with no size check.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            viewList.add(linearLayout.getChildAt(i));
        }
        // The status poll starts at once, while the animation's first step waits RUNNING_TIME.
        handler.postDelayed(runningRunnable, RUNNING_TIME);
        handler.post(serverUpdateRunnable);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void release() {
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * 服务器升级状态轮寻
     */
    Runnable serverUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            Api.requestSeverStatus(SeverUpdateActivity.this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.isSuccessful() && response.body()!=null) {
                        LogUtil.e("服务器升级状态接口=="+response.body());
                        ServerStatusBean serverStatusBean = JsonUtil.parseJsonToBean(response.body(), ServerStatusBean.class);
                        // A body that parses to null is treated like update = false, so it ends
                        // the wait and leaves the screen rather than polling again.
                        if (serverStatusBean!=null && serverStatusBean.update) {
                            tvVersion.setText("Version:"+serverStatusBean.update_info);
                            tvTime.setText(serverStatusBean.update_time);
                            // Each poll schedules the next one only while the update flag stays
                            // true, so the loop stops itself.
                            handler.postDelayed(serverUpdateRunnable, SERVER_UPDATE_TIME);
                        } else {
                            handler.removeCallbacks(serverUpdateRunnable);
                            //服务器升级结束，关闭当前页面
                            //如果isLogin，跳转主页面，如果没有token，则跳登录界面
                            if (AppUtil.isLogin()) {
                                // User info is loaded before HomeActivity starts when the user is
                                // already logged in.
                                SingleUserBean.getInstance().initUserInfo();
                                SkipUtil.skipActivity(SeverUpdateActivity.this,HomeActivity.class);
                            }else {
                                AppUtil.goLogin(SeverUpdateActivity.this);
                            }
                            finish();
                        }
                    } else {
                     // A failed or empty response closes the screen without routing anywhere.
                     finish();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    finish();
                }
            });
        }
    };


    /**
     * view轮流闪烁效果
     */
    private Runnable runningRunnable = new Runnable() {
        @Override
        public void run() {
            // Highlights currentShow and resets every other view, then advances the index with
            // wrap-around; with three children the highlight goes 0, 1, 2, 0 and so on.
            viewList.get(currentShow).setBackgroundResource(R.drawable.server_update_running_shape);
            for (int i = 0; i < viewList.size(); i++) {
                if (i!=currentShow) {
                    viewList.get(i).setBackgroundResource(R.drawable.server_update_shape);
                }
            }

            if (currentShow == viewList.size()-1) {
                currentShow = 0;
            } else {
                currentShow++;
            }
            handler.postDelayed(runningRunnable, RUNNING_TIME);
        }
    };
}
