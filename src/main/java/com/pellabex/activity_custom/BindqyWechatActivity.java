/*
 * Lets the user pick a corp entry, authorize through the com.tencent.wework auth API, and trade
 * the returned code for a login token. initEvent reads tenantId, inputTenantId and hostUrl from
 * the launching intent, wires the picker dialog and calls request, which fills the dialog with the
 * corp list. A confirmed pick is stored in data and restyles the connect button. Tapping connect
 * runs bind, whose SDK reply feeds getToken; getToken then opens a bind screen, forwards to
 * another login screen, shows the server message, or calls postMessage, which stores the token,
 * loads user info and opens the privacy page or home.
 */
package com.pellabex.activity_custom;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.base.BaseNoDensityActivity;
import com.pellabex.bean.BindClassifyBean;
import com.pellabex.bean.OtherLoginBean;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.dialog.BindQYWechatWheelDialog;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.AuthUtils;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.CToast;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BindqyWechatActivity extends BaseNoDensityActivity implements View.OnClickListener {
    private TextView btConnect;
    private TextView tvCompanyName;
    private BindQYWechatWheelDialog bindQYWechatWheelDialog;
    /**
     * Corp entry the user confirmed in the picker; null until then, and the connect click does
     * nothing while it is null.
     */
    private BindClassifyBean.Data data;
    private String tenantId;
    private String hostUrl;
    private String inputTenantId;
    /**
     * No-arg Handler bound to the Looper of the thread that builds the activity, so the fallback
     * in bind runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the most recently posted fallback, which handleResp removes.
     */
    private Runnable timerRunnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_qywechat_layout;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initWidget() {
        AppUtil.setStatusbarTransparent(this, false);
        btConnect = findViewById(R.id.login_bind_qy_bt_connect);
        btConnect.setOnClickListener(this);
        findViewById(R.id.login_shiji_tv_back_zh).setOnClickListener(this);
        findViewById(R.id.login_bind_qy_iv_other).setOnClickListener(this);
        tvCompanyName = findViewById(R.id.tv_company_name);
        // No entry has been confirmed yet, so the button starts with the unchecked background.
        notifiChange();
    }

    /**
     * Only changes the background; the null check in onClick is what actually blocks connecting
     * without a pick.
     */
    private void notifiChange() {
        if (data != null) {
            btConnect.setBackgroundResource(R.drawable.login_bt_shape_shiji);
        } else {
            btConnect.setBackgroundResource(R.drawable.login_bt_shape_shiji_uncheck);
        }
    }

    @Override
    protected void initEvent() {
        tenantId = getIntent().getStringExtra("tenantId");
        inputTenantId = getIntent().getStringExtra("inputTenantId");
        hostUrl = getIntent().getStringExtra("hostUrl");
        bindQYWechatWheelDialog = new BindQYWechatWheelDialog();
        bindQYWechatWheelDialog.setOnWheelBottomDialogListener(new BindQYWechatWheelDialog.WheelBottomDialogListener() {
            @Override
            public void wheelDialogOnclickConfirm(BindClassifyBean.Data data) {
                // A null confirmation is ignored, so any earlier pick stays selected.
                if (data != null) {
                    BindqyWechatActivity.this.data = data;
                    tvCompanyName.setText(data.cropName);
                    notifiChange();
                }
            }
        });
        // The corp list is loaded once per start; the dialog gets no list until this request
        // succeeds.
        request();
    }

    private void request() {
        loadingDialog.show();
        Api.getCrops(this, tenantId, new JsonCallBack<BindClassifyBean>(BindClassifyBean.class) {
            @Override
            public void onSuccess(Response<BindClassifyBean> response) {
                LogUtil.e("ding", response.toString());
                ArrayList<BindClassifyBean.Data> list = new ArrayList<>();
                // Entries with an empty appSchema are dropped because bind passes appSchema to the
                // auth call; e.g. three entries, one with an empty schema, leave two in the
                // dialog.
                for (BindClassifyBean.Data datum : response.body().data) {
                    if (!TextUtils.isEmpty(datum.appSchema)) {
                        list.add(datum);
                    }
                }
                loadingDialog.hide();
                bindQYWechatWheelDialog.setList(list);
            }

            @Override
            public void onError(Response<BindClassifyBean> response) {
                // JsonCallBack's own error handling runs first; here only the loading dialog is
                // hidden and the dialog keeps no list.
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_shiji_tv_back_zh: {
                SkipUtil.skipActivity(this, LoginShijiActivity.class);
                finish();
            }
            break;
            case R.id.login_bind_qy_iv_other: {
                bindQYWechatWheelDialog.showWheelDialog(this);
            }
            break;
            case R.id.login_bind_qy_bt_connect: {
                // Without a confirmed entry the tap is silently ignored.
                if (data != null) {
                    loadingDialog.show();
                    bind(data);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens the login screen and finishes this one, as the back link does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SkipUtil.skipActivity(this, LoginShijiActivity.class);
            finish();
            // super.onKeyDown is not called for back, so the base back handling does not run here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bind(BindClassifyBean.Data data) {
        // Fallback: hides the loading dialog after 2000 ms in case handleResp never arrives. A
        // reply removes it, so it cannot hide the dialog that getToken shows again.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                loadingDialog.hide();
            }
        };
        handler.postDelayed(timerRunnable, 2000);
        // Passes the entry's schema, corp id and agent id; the result arrives later through
        // handleResp, not as a return value.
        AuthUtils.QyWechatAuth(this, data.appSchema, data.cropId, data.agentId, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseMessage) {
                handler.removeCallbacks(timerRunnable);
                loadingDialog.hide();
                // Replies of any other message type only hide the loading dialog.
                if (baseMessage instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseMessage;
                    // errCode 1 shows the cancel toast, 2 the failure toast, 0 continues to
                    // getToken; any other value just leaves the loading dialog hidden.
                    if (resp.errCode == 1) {
                        ToastUtils.show(UIHelper.takeString(BindqyWechatActivity.this, R.string.authorization_cancellation));
                    } else if (resp.errCode == 2) {
                        ToastUtils.show(UIHelper.takeString(BindqyWechatActivity.this, R.string.authorization_fails));
                    } else if (resp.errCode == 0) {
                        LogUtil.e("登录成功");
                        // "2" is the openType for this path; it is saved as LOGIN_TYPE when the
                        // account is bound and also sent as the bind screen's "type".
                        getToken(resp.code, "2", data);
                    }
                }
            }
        });
    }

    /**
     * Sends the SDK code as a JSON body built from the map; with a null data the body holds only
     * code, openType and sysType.
     */
    private void getToken(String code, String openType, BindClassifyBean.Data data) {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("openType", openType);
        map.put("sysType", App.SYS_TYPE);
        if (data != null) {
            map.put("cropId", data.cropId);
            map.put("tenantId", tenantId);
        }
        // The raw body is parsed here into OtherLoginBean rather than by a typed callback.
        Api.getToken(this, JsonUtil.parseMapToJson(map), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadingDialog.hide();
                OtherLoginBean otherLoginBean = JsonUtil.parseJsonToBean(response.body(), OtherLoginBean.class);
                // These statuses hand off to WeixinAlipayLoginActivity with the pre-login
                // language; this screen is not finished in this branch.
                if (StatusUtil.needSendEmail(otherLoginBean.status)
                        || otherLoginBean.status.equals("220000315")
                        || otherLoginBean.status.equals(Constants.StatusCode.code_407.code)
                        || otherLoginBean.status.equals(Constants.StatusCode.code_408.code)
                        || otherLoginBean.status.equals(Constants.StatusCode.code_409.code)) {
                    SkipUtil.skipActivity(BindqyWechatActivity.this, WeixinAlipayLoginActivity.class,
                            "languageCode", SingleUserBean.getInstance().languageNoLogin);
                } else if (TextUtils.equals(otherLoginBean.status, "200")) {
                    // isBound "1" means the account is already linked, so the login proceeds at
                    // once.
                    if (otherLoginBean.data.isBound.equals("1")) {
                        Sp.saveValue(Sp.LOGIN_TYPE, openType, true);//保存第三方登录类型
                        postMessage(otherLoginBean.data);
                    } else {
                        // Unlinked accounts go to BindOhterActivity with the server-issued code
                        // (not the SDK code) plus this screen's tenant, host and corp values so
                        // that screen can continue the same login.
                        Intent intent = new Intent(BindqyWechatActivity.this, BindOhterActivity.class);
                        intent.putExtra("code", otherLoginBean.data.code);
                        intent.putExtra("openType", openType);
                        intent.putExtra("tenantId", tenantId);
                        intent.putExtra("inputTenantId", inputTenantId);
                        intent.putExtra("hostUrl", hostUrl);
                        if (data != null) {
                            intent.putExtra("appSchema", data.appSchema);
                            intent.putExtra("agentId", data.agentId);
                            intent.putExtra("cropId", data.cropId);
                        }
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Any other status shows the server's message and stays on this screen.
                    CToast.showToast(otherLoginBean.message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    /**
     * Marks the user as logged in and puts the token into SingleUserBean before requestUserInfo is
     * issued; the logged-in flag is already saved even if that request fails.
     */
    public void postMessage(OtherLoginBean.Data data) {
        loadingDialog.show();
        Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);
        SingleUserBean.UserDto userDto = new SingleUserBean.UserDto();
        userDto.token = data.token;
        SingleUserBean.getInstance().setUserDto(userDto);
        Api.requestUserInfo(this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                loadingDialog.hide();
                // A missing body or data ends here with the dialog hidden and no navigation.
                if (response == null || response.body() == null
                        || response.body().data == null) {
                    return;
                }
                AppUtil.updateUserInfo(response.body().data, true);
                // The flag is true for any user language other than zh; false selects Chinese.
                LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), BindqyWechatActivity.this, false);
                LogUtil.e("登录这的语言==" + LanguageUtil.getUserLanguage());
                // An unread privacy policy opens the privacy page with its button shown and this
                // screen left open; otherwise skipHomeActivity opens home and finishes.
                if (!data.isReadedPrivacyPolicy) {
                    PrivacyOrProtocolIntentBean protocolIntentBean = new PrivacyOrProtocolIntentBean();
                    protocolIntentBean.isPrivacyHasButton = true;
                    protocolIntentBean.isUserProtocol = false;
                    SkipUtil.skipActivity(BindqyWechatActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent",
                            protocolIntentBean);
                } else {
                    skipHomeActivity();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    private void skipHomeActivity() {
        SkipUtil.skipActivity(this, HomeActivity.class);
        finish();
    }

    @Override
    protected void release() {

    }
}
