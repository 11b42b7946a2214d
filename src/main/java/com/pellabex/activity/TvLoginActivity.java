/*
 * Screen that confirms or declines a login requested through a scanned QR code, driven by the
 * intent extras qrCode and type. initWidget reads both extras and picks the prompt text, so the
 * key and click handlers rely on it having run first. A type of "2" takes the PC path: accepting
 * and declining both go through appScanQRCodeLogin, with flag "1" or "0". Any other type takes the
 * TV path: declining just finishes, and accepting calls tvLogin. Either request closes the screen
 * only when the server reports success; otherwise a toast is shown and the screen stays open.
 */
package com.pellabex.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.AddClassifyBean;
import com.pellabex.bean.DashboardStatusBean;
import com.pellabex.common.App;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.CToast;

import java.util.HashMap;
import java.util.Map;

public class TvLoginActivity extends BaseActivity implements View.OnClickListener {
    private String qrCode;
    private String type;
    private String TAG = "MyScanActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_my_scan;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.login_confirmation);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initWidget() {
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        TextView tvConfirmation = findViewById(R.id.login_confirmation);
        findViewById(R.id.base_head_bt_return2).setOnClickListener(this);
        //标题
        TextView tvHeadTitle = findViewById(R.id.base_head_tv_title2);
        tvHeadTitle.setText(UIHelper.takeString(this, R.string.login_confirmation));
        qrCode = getIntent().getStringExtra("qrCode");
        type = getIntent().getStringExtra("type");
        // Only "1" gets the TV prompt; every other value, "2" included, gets the PC prompt.
        if (type.equals("1")) //tv登录
        {
            tvConfirmation.setText(UIHelper.takeString(this, R.string.tv_login_confirmation));
        } else//pc登录
        {
            tvConfirmation.setText(UIHelper.takeString(this, R.string.pc_login_confirmation));
        }
        Log.e(TAG, "initWidget: " + qrCode);
    }


    @Override
    protected void initEvent() {

    }

    /**
     * Sends the JSON body with the confirm flag, the scanned id, the signed-in user's language and
     * the system type. The screen finishes only when the returned data flag is true, so a failed
     * decline leaves the user on this screen.
     */
    private void appScanQRCodeLogin(String id, String confirmLoginFlag) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("confirmLoginFlag", confirmLoginFlag);
        parameters.put("id", id);
        parameters.put("language", SingleUserBean.getInstance().getUserDto().language);
        parameters.put("sysType", App.SYS_TYPE);
        Api.appScanQRCodeLogin(this, JsonUtil.parseMapToJson(parameters), new JsonCallBack<DashboardStatusBean>(DashboardStatusBean.class) {
            @Override
            public void onSuccess(Response<DashboardStatusBean> response) {
                if (response.body().data) {
                    finish();
                }else {
                    CToast.showToast(UIHelper.takeString(TvLoginActivity.this, R.string.not_available));
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key so the default handling does not close the screen.
        // For a PC login, closing then waits on the decline request instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            if (type.equals("2"))//pc
                appScanQRCodeLogin(qrCode, "0");
            else //tv
            {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onClickHeadFinish() {
        // Declines a PC login before the base class handles the header close; a TV login just
        // closes, as with the back key.
        if (type.equals("2"))//pc
            appScanQRCodeLogin(qrCode, "0");
        super.onClickHeadFinish();
    }
    @Override
    public void onClick(View view) {
        // The header return button and the cancel button share the decline path used by the back
        // key.
        if (view.getId() == R.id.base_head_bt_return2 || view.getId() == R.id.tv_cancel)//点击返回
        {
            if (type.equals("2"))//pc
                appScanQRCodeLogin(qrCode, "0");
            else //tv
            {
                finish();
            }
        } else if (view.getId() == R.id.tv_ok)//点击确认
        {
            if (type.equals("2"))//pc
                appScanQRCodeLogin(qrCode, "1");
            else //tv
            {
                tvLogin();
            }
        }
    }

    /**
     * tv登录
     */
    private void tvLogin() {

        // Only the QR code is sent here. The data value is compared as text with "1", and
        // TextUtils.equals treats a null value as a mismatch, so a null shows the toast.
        Api.tvLogin(this, qrCode, new JsonCallBack<AddClassifyBean>(AddClassifyBean.class) {
            @Override
            public void onSuccess(Response<AddClassifyBean> response) {
                if(TextUtils.equals(response.body().data,"1")){
                    finish();
                }else{
                    CToast.showToast(UIHelper.takeString(TvLoginActivity.this, R.string.not_available));
                }

            }
        });
    }


    @Override
    protected void release() {
    }

}
