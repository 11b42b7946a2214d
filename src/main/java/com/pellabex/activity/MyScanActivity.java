/*
 * Runs a camera QR scan screen that accepts only codes containing the
 * "download/app?from=shiji&code=" marker and hands them to TvLoginActivity. The scan view reports
 * results and brightness changes through the QRCodeView.Delegate callbacks. Codes whose value
 * contains "sdp" are first checked with the server and then forwarded as type "2"; all other codes
 * are forwarded directly as type "1". A rejected or unconfirmed code schedules recognition to
 * resume one second later on the shared Timer. The camera follows onStart and onStop, while the
 * Timer and the countdown last until onDestroy, which sets both to null so that late callbacks can
 * tell the screen is gone.
 */
package com.pellabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.bean.DashboardStatusBean;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.LogUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.CToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的扫一扫页面
 */
public class MyScanActivity extends AppCompatActivity implements QRCodeView.Delegate {
    private static final String TAG = MyScanActivity.class.getSimpleName();
    private ZXingView mZXingView;
    /**
     * One Timer is shared by every delayed restart of recognition; onDestroy cancels it and sets
     * it to null, and the network callbacks test for null before scheduling on it.
     */
    private Timer timer = new Timer();
    /**
     * Created in onStart with 300000 ms, which is five minutes; onTick does nothing, so its only
     * effect is the time-out toast when it ends, and scanning goes on after that.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen comes back to the foreground, so the camera and
        // spotting resume after onStop has released the camera.
        mZXingView.startCamera(); // 打开摄像头开始预览
        mZXingView.startSpotAndShowRect(); // 显示扫描框并开始识别

        // 开启倒计时
        countDownTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                CToast.showToast(UIHelper.takeString(MyScanActivity.this, R.string.time_out));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as soon as any code is read, before it is validated.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        LogUtil.e("okgo", result);
        // A null result does nothing, and recognition is not rescheduled.
        if (null != result) {
            // 判断前缀
            if (result.contains("download/app?from=shiji&code=")) {
                // 拿到前缀
                String prefix = result.substring(0, result.indexOf("code="));
                // prefix is everything before the first "code=", so it is empty only when the
                // result itself starts with "code="; that case is treated as an invalid code.
                if (!TextUtils.isEmpty(prefix) && prefix.length() > 0) {
                    // 拿到code
                    String code = result.substring(prefix.length() + 5, result.length());
                    // code is all text after the first "code=", which is 5 characters long; for
                    // example ".../download/app?from=shiji&code=sdp42" gives code "sdp42".
                    if (code.contains("sdp")) {
                        // Drops the first three characters, whatever they are, so "sdp42" yields
                        // "42"; a code that is exactly "sdp" gives an empty id and falls to the
                        // invalid branch.
                        String sdpId = code.substring(3, code.length());
                        LogUtil.e("okgosdp", sdpId);
                        if (!TextUtils.isEmpty(sdpId) && sdpId.length() > 0) {
                            appScanQRCode(sdpId);
                        } else {
                            // Recognition restarts after 1000 ms on the Timer, while the
                            // invalid-code toast shows at once.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    mZXingView.startSpot(); // 开始识别
                                }
                            }, 1000);
                            CToast.showToast(UIHelper.takeString(this, R.string.invalid_QR_code));
                        }
                    } else {
                        // Codes without "sdp" go to TvLoginActivity without a server check, tagged
                        // type "1", and this screen closes.
                        Intent intent = new Intent(this, TvLoginActivity.class);
                        intent.putExtra("qrCode", code);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mZXingView.startSpot(); // 开始识别
                        }
                    }, 1000);
                    CToast.showToast(UIHelper.takeString(this, R.string.invalid_QR_code));
                }
            } else {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mZXingView.startSpot(); // 开始识别
                    }
                }, 1000);
                CToast.showToast(UIHelper.takeString(this, R.string.invalid_QR_code));
            }
        }
    }

    /**
     * APP扫SaaS Web服务验证二维码是否有效
     */
    private void appScanQRCode(final String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        // The id is sent as the one-entry JSON object {"id": id}; the server's answer decides
        // between forwarding as type "2" and restarting recognition.
        Api.appScanQRCode(this, JsonUtil.parseMapToJson(map), new JsonCallBack<DashboardStatusBean>(DashboardStatusBean.class) {
            @Override
            public void onSuccess(Response<DashboardStatusBean> response) {
                // data is the server's verdict on the id; false is handled like an invalid code,
                // unless the screen is gone (its timer with it) by the time the answer comes.
                if (response.body().data) {
                    Intent intent = new Intent(MyScanActivity.this, TvLoginActivity.class);
                    intent.putExtra("qrCode", id);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                    finish();
                } else if (timer != null) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mZXingView.startSpot(); // 开始识别
                        }
                    }, 1000);
                    CToast.showToast(UIHelper.takeString(MyScanActivity.this, R.string.invalid_QR_code));
                }
            }

            @Override
            public void onError(Response<DashboardStatusBean> response) {
                super.onError(response);
                // The check failed: recognition restarts, as after an invalid code, while the
                // screen is there.
                if (timer != null) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mZXingView.startSpot(); // 开始识别
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        // When it is dark the hint is appended only once; when light returns, the hint and
        // anything after its first occurrence are cut off, which restores the earlier tip text.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure is only logged; the screen stays open without a preview.
        Log.e(TAG, "打开相机出错");
    }
}
