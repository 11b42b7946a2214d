/*
 * Binds a third-party sign-in (WeChat, Alipay or enterprise WeChat, chosen by openType) to an
 * account entered as user name and password, and then logs the user in. initEvent reads the intent
 * extras and builds the Alipay and enterprise WeChat callbacks; WeChat results arrive through an
 * EventBus event instead. Every path ends in checkFill, which posts bindAndLogin with the current
 * value of the shared code field. The response then leads to one of several outcomes: a fresh
 * authorization, an authorization-status bottom sheet, an unlock-email dialog, a change-password
 * dialog, the privacy screen, or Home. A global layout listener scrolls the password area so the
 * login button stays above the soft keyboard.
 */
package com.pellabex.activity_custom;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.ChangePwdActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.base.BaseNoDensityActivity;
import com.pellabex.bean.ChangePwdIntentBean;
import com.pellabex.bean.HistoryInputTenantBean;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.WechatLoginEvent;
import com.pellabex.json.LoginJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.AuthUtils;
import com.pellabex.util.CustomSettingCheckClick;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.InputUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.SpNever;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.CToast;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindOhterActivity extends BaseNoDensityActivity implements View.OnClickListener {

    /**
     * Passed to the enterprise WeChat authorization when the server rejects the current code.
     */
    private String appSchema;

    /**
     * Alipay authorization callback; it is handed to AuthUtils.setAliAuth when a new code is
     * needed.
     */
    private OpenAuthTask.Callback openAuthCallback;

    /**
     * Enterprise WeChat response handler; it is handed to AuthUtils.QyWechatAuth when a new code
     * is needed.
     */
    private IWWAPIEventHandler iwwapiEventHandler;


    /**
     * Tenant sent with the bind, unlock-email and upsert requests, and copied into the logged-in
     * user after success.
     */
    private String tenantId;

    /**
     * Saved with tenantId and hostUrl in the tenant history, and passed back when returning to
     * BindqyWechatActivity.
     */
    private String inputTenantId;

    private String hostUrl;

    /**
     * Current third-party authorization code. It starts from the intent, and each authorization
     * callback replaces it before calling checkFill, which sends it as openCode.
     */
    private String code;

    /**
     * Picks which authorization is restarted when the server rejects the code, and is stored as
     * Sp.LOGIN_TYPE after a successful login.
     */
    private String openType;

    /**
     * Copied into the login JSON only when non-empty; also passed to the enterprise WeChat
     * authorization.
     */
    private String cropId;

    private String agentId;

    private EditText etUser;

    private EditText etPwd;

    private Button btLogin;

    private TextView tvBackTenant;

    private View subRoot;

    /**
     * Scroll offset applied to the password layout while the keyboard is open; reset to 0 when it
     * closes.
     */
    private int scrollheight = 0;

    /**
     * Receives taps on the logo image.
     */
    private CustomSettingCheckClick moreClick;

    /**
     * Authorization-status bottom sheet. It is built once in newBottomDialog, reconfigured and
     * shown by goToChangeDialog, and dismissed after a successful upsert or by its cancel button.
     */
    private Dialog bottomDialog;

    /**
     * Single instance reused, so the isShowing check in showNeedChangePwdDialog can prevent a
     * second copy from opening.
     */
    private CustomDialog needChangePwdDialog;

    /**
     * Views of the bottom sheet; goToChangeDialog switches their visibility for each authorization
     * state.
     */
    private TextView tv_title;
    private ImageView iv_icon_tt;
    private TextView tv_shenqing;
    private TextView tv_jujue;
    private TextView tv_shenhe;
    private TextView tv_apply;
    private TextView tv_cancel;

    /**
     * Tenant history read from SpNever, or a new empty bean when nothing is stored; after a login
     * it records the tenant and is saved back.
     */
    private HistoryInputTenantBean historyInputTenantBean;

    /**
     * "1" sends Back and the back-tenant link to LoginShijiActivity; any other value returns to
     * BindqyWechatActivity.
     */
    private String type;

    @Override
    protected void init() {

    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_ohter_layout2;
    }

    /**
     * Looks up the views and wires the listeners. initEvent calls setPwdHide on etPwd, so it
     * depends on this method having run first.
     */
    @Override
    protected void initWidget() {
        AppUtil.setStatusbarTransparent(this, false);
        subRoot = findViewById(R.id.bind_other_sub_root);
        etUser = findViewById(R.id.bind_other_et_user);
        etPwd = findViewById(R.id.bind_other_et_pwd);
        btLogin = findViewById(R.id.bind_other_bt_login);
        tvBackTenant = findViewById(R.id.bind_other_tv_back_tenant);
        RelativeLayout pwdLayout = findViewById(R.id.login_fl_background);
        CheckBox cbEye = findViewById(R.id.bind_other_cb_eye);
        cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked eye box means the password is shown, so the hide flag is the inverse
                // of isChecked.
                InputUtil.setPwdHide(etPwd, !isChecked);
            }
        });
        btLogin.setOnClickListener(this);
        tvBackTenant.setOnClickListener(this);
        findViewById(R.id.bind_other_iv_logo).setOnClickListener(this);
        moreClick = new CustomSettingCheckClick(this);

        // The sheet is built here once, so goToChangeDialog only has to toggle views before
        // showing it.
        newBottomDialog();
        // The password layout is the view that scrolls, and the login button is the view kept
        // above the visible bottom.
        addLayoutListener(pwdLayout, btLogin);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the change-password flag of the new intent is checked; the stored extras such as
        // tenantId keep their earlier values.
        super.onNewIntent(intent);
        isNeedShowChangePwdDialog(intent);
    }

    @Override
    protected void release() {

    }

    /**
     * WeChat authorization result, delivered on the main thread; it replaces the code and retries
     * the bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatLoginEvent event) {

        code = event.code;
        checkFill();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of initEvent.
        EventBusUtil.unregister(this);
    }

    /**
     * 注册事件使用回调
     */
    @Override
    protected void initEvent() {
        // Created before the intent check on the next line, which may show it at once.
        needChangePwdDialog = new CustomDialog();
        isNeedShowChangePwdDialog(getIntent());
        historyInputTenantBean = SpNever.getBean(SpNever.USER_INPUT_TENANT, HistoryInputTenantBean.class);
        if (historyInputTenantBean == null) {
            historyInputTenantBean = new HistoryInputTenantBean();
        }
        tenantId = getIntent().getStringExtra("tenantId");
        inputTenantId = getIntent().getStringExtra("inputTenantId");
        hostUrl = getIntent().getStringExtra("hostUrl");
        code = getIntent().getStringExtra("code");
        cropId = getIntent().getStringExtra("cropId");
        type = getIntent().getStringExtra("type");
        appSchema = getIntent().getStringExtra("appSchema");
        agentId = getIntent().getStringExtra("agentId");
        // The openType value is compared with "3" and "4" only after the server rejects the code;
        // any other value means enterprise WeChat.
        openType = getIntent().getStringExtra("openType"); // 3 - 微信, 4 - 支付宝, 其他 - 企业微信
        // Password starts hidden, which matches the eye box starting unchecked.
        InputUtil.setPwdHide(etPwd, true);
        openAuthCallback = new OpenAuthTask.Callback() {
            @Override
            public void onResult(int errCode, String result, Bundle bundle) {
                //errCode == 9000 是授权成功 其他为非成功情况
                if (errCode == 9000) {
                    // Alipay puts the new code in the result bundle under "auth_code".
                    code = bundle.get("auth_code").toString();
                    checkFill();
                }
            }
        };

        iwwapiEventHandler = new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseMessage) { // 第三方应用需要将 baseResp 转换成 WWAuthResp 来获取 authCode
                // Messages that are not authorization responses are ignored. errCode 1 and 2 only
                // show a toast, and any other value besides 0 does nothing.
                if (baseMessage instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseMessage;
                    if (resp.errCode == 1) {
                        ToastUtils.show(UIHelper.takeString(BindOhterActivity.this, R.string.authorization_cancellation));
                    } else if (resp.errCode == 2) {
                        ToastUtils.show(UIHelper.takeString(BindOhterActivity.this, R.string.authorization_fails));
                    } else if (resp.errCode == 0) {
                        LogUtil.e("登录成功");
                        code = resp.code;
                        checkFill();
                    }
                }
            }
        };

        EventBusUtil.register(this);

    }

    /**
     * Shown when the bind response has no user or its status requires an email. Confirm asks the
     * server to send the unlock email; cancel only closes the dialog.
     */
    private void showDialog() {
        CustomDialog customDialog = new CustomDialog();
        customDialog.showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert), UIHelper.takeString(this, R.string.locked_info), UIHelper.takeString(this, R.string.unlock_account)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void CustomDialogOnclickConfirm() {
                LogUtil.e("dsaddsdas");
                sendEmailRequest();
            }

            @Override
            public void CustomDialogOnclickCancel() {

            }
        });
    }

    /**
     * Posts tenantId and the typed login name as JSON. Only the success toast is handled here;
     * other results fall to JsonCallBack's own handling.
     */
    private void sendEmailRequest() {
        LogUtil.e("dsaddsda1111111111111111s");
        Map<String, String> map = new HashMap<>();
        map.put("tenantId", tenantId);
        map.put("loginName", ViewUtil.getText(etUser));
        Api.sendEmailRequest(this, JsonUtil.parseMapToJson(map), new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> objectResponse) {
                ToastUtils.show(UIHelper.takeString(BindOhterActivity.this, R.string.unlock_info));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_other_bt_login:
                checkFill();
                break;
            case R.id.bind_other_tv_back_tenant:
                // Type "1" opens LoginShijiActivity. Otherwise BindqyWechatActivity is opened with
                // tenantId, inputTenantId and hostUrl. In both cases this screen finishes.
                if (type.equals("1")) {
                    SkipUtil.skipActivity(this, LoginShijiActivity.class);
                    finish();
                } else {
                    Intent intent = new Intent(this, BindqyWechatActivity.class);
                    intent.putExtra("tenantId", tenantId);
                    intent.putExtra("inputTenantId", inputTenantId);
                    intent.putExtra("hostUrl", hostUrl);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.bind_other_iv_logo:
                moreClick.click();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type.equals("1")) {
                SkipUtil.skipActivity(this, LoginShijiActivity.class);
                finish();
            } else {
                Intent intent = new Intent(this, BindqyWechatActivity.class);
                intent.putExtra("tenantId", tenantId);
                intent.putExtra("inputTenantId", inputTenantId);
                intent.putExtra("hostUrl", hostUrl);
                startActivity(intent);
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs from the sheet's apply button. It posts device id, login channel "1", the typed name,
     * the AES-encrypted password and tenantId. The sheet closes only on success; onFinish hides
     * the loading dialog whether or not the request succeeded.
     */
    private void loginCheck() {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", AppUtil.getAndroidId());
        map.put("loginChannel", "1");
        map.put("loginName", ViewUtil.getText(etUser));
        map.put("pw", AppUtil.aesPwd(ViewUtil.getText(etPwd)));
        map.put("tenantId", tenantId);
        Api.upsert(this, JsonUtil.parseMapToJson(map), new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> objectResponse) {
                ToastUtils.show(UIHelper.takeString(BindOhterActivity.this, R.string.Success));
                bottomDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.hide();
            }
        });
    }

    /**
     * Full-width sheet anchored to the bottom. A touch outside does not close it, but Back does
     * because it is cancelable.
     */
    private void newBottomDialog() {
        View view = View.inflate(this, R.layout.dialog_bottom, null);
        tv_title = view.findViewById(R.id.tv_title);
        iv_icon_tt = view.findViewById(R.id.iv_icon_tt);
        tv_shenqing = view.findViewById(R.id.tv_shenqing);
        tv_jujue = view.findViewById(R.id.tv_jujue);
        tv_shenhe = view.findViewById(R.id.tv_shenhe);
        tv_apply = view.findViewById(R.id.tv_apply);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        bottomDialog = new Dialog(this, R.style.dialog_bottom_full);
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.setCancelable(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Apply submits loginCheck and leaves the sheet open until that request succeeds.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginCheck();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

    }


    /**
     * 非空校验
     */
    private void checkFill() {

        if (ViewUtil.isEmptyText(etUser)) {
            // The message is the login_fill text plus the field's hint in lower case, shown for
            // the first empty field only.
            CToast.showToast(UIHelper.takeString(this, R.string.login_fill) + " " + ViewUtil.getTextHint(etUser).toLowerCase());
            return;
        }
        if (ViewUtil.isEmptyText(etPwd)) {
            CToast.showToast(UIHelper.takeString(this, R.string.login_fill) + " " + ViewUtil.getTextHint(etPwd).toLowerCase());
            return;
        }
        // 这里加密密码
        final LoginJson finalLoginJson = new LoginJson(tenantId, ViewUtil.getText(etUser), AppUtil.aesPwd(ViewUtil.getText(etPwd)));
        finalLoginJson.deviceId = AppUtil.getAndroidId();
        // The loading dialog is shown only after both checks pass, so the early returns leave
        // nothing to hide.
        loadingDialog.show();
        finalLoginJson.sysType = App.SYS_TYPE;
        finalLoginJson.mobileOperateSystem = "Android " + AppUtil.getSdkVersion();
        finalLoginJson.openCode = code;
        finalLoginJson.openType = openType;
        if(!TextUtils.isEmpty(cropId)){
            finalLoginJson.cropId = cropId;
        }
        Api.bindAndLogin(this, JsonUtil.parseBeanToJsonIgnore(finalLoginJson), new JsonCallBack<SingleUserBean>(SingleUserBean.class) {
            @Override
            public void onSuccess(Response<SingleUserBean> singleUserBeanResponse) {

                // All three must be present and the status must not call for an email; otherwise
                // the unlock-email dialog is offered.
                if (singleUserBeanResponse != null && singleUserBeanResponse.body() != null && singleUserBeanResponse.body().getUserDto() != null
                        && !StatusUtil.needSendEmail(singleUserBeanResponse.body().status)) {

                    SingleUserBean.UserDto userDto = singleUserBeanResponse.body().getUserDto();
                    // When codeValid is "0", the code sent is not accepted. A fresh third-party
                    // authorization starts here, and its callback (WechatLoginEvent,
                    // openAuthCallback or iwwapiEventHandler) stores the new code and calls
                    // checkFill again, which shows the loading dialog again.
                    if (userDto.codeValid.equals("0") ) {
                        loadingDialog.hide();
                        if (openType.equals("3")) {
                            AuthUtils.WechatAuth(BindOhterActivity.this);
                        } else if (openType.equals("4")) {
                            AuthUtils.setAliAuth(BindOhterActivity.this, openAuthCallback);
                        } else {
                            AuthUtils.QyWechatAuth(BindOhterActivity.this, appSchema, cropId, agentId, iwwapiEventHandler);
                        }
                    } else {
                        // A non-null isAuthorization other than "2", without a pending password
                        // change, shows the status sheet and stops here. A value of "2" or null
                        // continues with the login.
                        if (userDto.isAuthorization != null && !userDto.isAuthorization.equals("2") && !StatusUtil.needChangePwd(singleUserBeanResponse.body().getUserDto().operationCode)) {
                            goToChangeDialog(userDto.isAuthorization);
                            return;
                        }
                        // 登录成功
                        Sp.saveValue(Sp.LOGIN_TYPE, openType, true);
                        Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);
                        SingleUserBean.getInstance().setUserDto(singleUserBeanResponse.body().getUserDto());
                        // The server's language is replaced with the one chosen before login, and
                        // tenantId and loginName are taken from this screen.
                        SingleUserBean.getInstance().getUserDto().language = SingleUserBean.getInstance().languageNoLogin;
                        SingleUserBean.getInstance().getUserDto().tenantId = tenantId;
                        SingleUserBean.getInstance().getUserDto().loginName = ViewUtil.getText(etUser);
                        // The tenant mapping is recorded in memory and written to SpNever two
                        // lines later.
                        historyInputTenantBean.saveLoginTenantId(inputTenantId, tenantId, hostUrl);
                        LogUtil.e("okgoding", SingleUserBean.getInstance().getUserDto().tenantId);
                        SpNever.saveBean(SpNever.USER_INPUT_TENANT, historyInputTenantBean, true);
                        if (StatusUtil.needChangePwd(singleUserBeanResponse.body().getUserDto().operationCode)) {
                            showNeedChangePwdDialog(singleUserBeanResponse.body().getUserDto().operationMessage);
                        } else {
                            /**
                             * 隐私协议和用户协议
                             * isReadedPrivacyPolicy 为 false 时跳转隐私协议页面
                             * isReadedPrivacyPolicy 为 true 时直接跳转到Home
                             */
                            boolean isReadedPrivacyPolicy = singleUserBeanResponse.body().getUserDto().isReadedPrivacyPolicy;
                            Api.requestUserInfo(BindOhterActivity.this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                                @Override
                                public void onSuccess(Response<UserInfoBean> userInfoResponse) {
                                    if (userInfoResponse != null && userInfoResponse.body() != null && userInfoResponse.body().data != null) {
                                        AppUtil.updateUserInfo(userInfoResponse.body().data, true);
                                        // A restart is asked for when the user's language is
                                        // anything other than zh.
                                        boolean needRestartActivity = !TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name());
                                        LanguageUtil.changeLanguage(needRestartActivity, BindOhterActivity.this, false);
                                        LogUtil.e("登录这的语言==" + LanguageUtil.getUserLanguage());
                                        if (!isReadedPrivacyPolicy) {
                                            PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
                                            intentBean.loginJson = finalLoginJson;
                                            intentBean.isPrivacyHasButton = true;
                                            intentBean.isUserProtocol = false;
                                            SkipUtil.skipActivity(BindOhterActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
                                        } else {
                                            skipHomeActivity();
                                        }
                                    }
                                    // Hidden even when the response carries no data; in that case
                                    // neither the privacy screen nor Home is opened.
                                    loadingDialog.hide();
                                }

                                @Override
                                public void onError(Response<UserInfoBean> response) {
                                    loadingDialog.hide();
                                    super.onError(response);
                                }
                            });
                        }
                    }
                } else {
                    loadingDialog.hide();
                    showDialog();
                }
            }

            @Override
            public void onError(Response<SingleUserBean> response) {
                // A failed bind clears any stored user data, so no partial session remains.
                super.onError(response);
                loadingDialog.hide();
                AppUtil.clearUserData();
            }

            @Override
            public void elseCode(CommonBean bean, String toastMessage) {
                super.elseCode(bean, toastMessage);
                loadingDialog.hide();
            }
        });
    }

    /**
     * Case "1" shows the under-review icon and text with only cancel. Case "3" shows the rejection
     * icon and text with cancel and apply. Any other value shows the title and application text
     * with cancel and apply. Each case sets every view, so the reused sheet keeps nothing from an
     * earlier call.
     */
    private void goToChangeDialog(String isAuthorization) {
        loadingDialog.hide();
        switch (isAuthorization) {
            case "1":
                iv_icon_tt.setVisibility(View.VISIBLE);
                iv_icon_tt.setImageResource(R.drawable.icon_shz);
                tv_shenhe.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                tv_shenqing.setVisibility(View.GONE);
                tv_jujue.setVisibility(View.GONE);
                tv_apply.setVisibility(View.GONE);
                break;
            case "3":
                iv_icon_tt.setVisibility(View.VISIBLE);
                iv_icon_tt.setImageResource(R.drawable.icon_jujue);
                tv_jujue.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_apply.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                tv_shenqing.setVisibility(View.GONE);
                tv_shenhe.setVisibility(View.GONE);
                break;
            default:
                tv_cancel.setVisibility(View.VISIBLE);
                tv_apply.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                tv_shenqing.setVisibility(View.VISIBLE);
                tv_shenhe.setVisibility(View.GONE);
                iv_icon_tt.setVisibility(View.GONE);
                tv_jujue.setVisibility(View.GONE);
                break;
        }
        bottomDialog.show();
    }

    /**
     * Finishes this screen so Back from Home does not return to the bind form.
     */
    private void skipHomeActivity() {
        SkipUtil.skipActivity(this, HomeActivity.class);
        finish();
    }

    /**
     * 是否需要显示修改密码dialog
     *
     * @param intent
     */
    private void isNeedShowChangePwdDialog(Intent intent) {
        // Absent extra means false. When true, the dialog is shown with an empty message, which
        // falls back to the default hint.
        boolean needChangeDialog = intent.getBooleanExtra("server_need_change_pwd_intent", false);
        LogUtil.e("needChangeDialogneedChangeDialog=" + needChangeDialog);
        if (needChangeDialog) {
            showNeedChangePwdDialog("");
        }
    }

    /**
     * Does nothing when the dialog is already showing or AppUtil.isLogin() is false. Confirm opens
     * ChangePwdActivity with the stored login name and tenant; this screen stays open.
     */
    private void showNeedChangePwdDialog(String message) {
        if (needChangePwdDialog != null && !needChangePwdDialog.isShowing() && AppUtil.isLogin()) {
            needChangePwdDialog.showCustomDialog(BindOhterActivity.this,
                    UIHelper.takeString(BindOhterActivity.this, R.string.dialog_alert),
                    TextUtils.isEmpty(message) ? UIHelper.takeString(BindOhterActivity.this, R.string.pwd_need_change_dilaog_hint) : message, false, false)
                    .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                        @Override
                        public void CustomDialogOnclickConfirm() {
                            loadingDialog.hide();
                            SkipUtil.skipActivity(BindOhterActivity.this, ChangePwdActivity.class, "change_pwd_intent", new ChangePwdIntentBean(SingleUserBean.getInstance().getUserDto().loginName, SingleUserBean.getInstance().getUserDto().tenantId, true));
                        }

                        @Override
                        public void CustomDialogOnclickCancel() {

                        }
                    });
        }
    }


    /**
     * The keyboard counts as open when the hidden part of the root exceeds a quarter of its
     * height. With root 2000 and rect.bottom 1200, the hidden part is 800, which is more than 500.
     * If the button's bottom is at 1300, the offset is 100 and the layout scrolls by 100. On the
     * next pass the button's bottom is at 1200, so the offset is 0 and the scroll stays at 100.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                int screenHeight = main.getRootView().getHeight();
                if (mainInvisibleHeight > screenHeight / 4) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    int scrollOffset = (location[1] + scroll.getHeight()) - rect.bottom;
                    // The offset adds up across layout passes instead of being replaced, so each
                    // pass adds only the overlap that remains after the scroll already applied. It
                    // never goes below 0: a button already above the visible bottom stays put.
                    scrollheight = Math.max(0, scrollheight + scrollOffset);
                    main.scrollTo(0, scrollheight);
                } else {
                    // Keyboard closed: the accumulated offset is cleared so the next opening
                    // starts again from 0.
                    scrollheight = 0;
                    main.scrollTo(0, 0);
                }
            }
        });
    }
}
