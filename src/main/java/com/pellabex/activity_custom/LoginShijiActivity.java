/*
 * Drives a tenant login screen with three ways in: name and password, a separate SID panel, and
 * third-party authorisation that is exchanged for a token. initEvent resolves tenantId,
 * inputTenantId and hostUrl from the incoming intent or from the last saved login, and every later
 * request reads those fields. checkFill and getToken send the login requests. Their replies lead
 * to a bottom dialog that shows the authorisation state, to a forced password change, to a privacy
 * screen or to the home screen. initWidget must run first, because it builds the views and the
 * bottom dialog that the language switch and the authorisation dialog later update.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.ChangePwdActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.SeverUpdateActivity;
import com.pellabex.base.BaseNoDensityActivity;
import com.pellabex.bean.AppSysMesBean;
import com.pellabex.bean.BindClassifyBean;
import com.pellabex.bean.ChangePwdIntentBean;
import com.pellabex.bean.HistoryInputTenantBean;
import com.pellabex.bean.InputTenantIntentBean;
import com.pellabex.bean.LoginSettingBean;
import com.pellabex.bean.OtherLoginBean;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.bean.ServerStatusBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.dialog.LanguageWheelDialog;
import com.pellabex.dialog.WheelBottomDialog;
import com.pellabex.event.WechatLoginEvent;
import com.pellabex.json.LoginJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleTimeNotice;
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
import com.pellabex.widget.PrivacyAndProtocolViewTenant;
import com.pellabex.widget.SIDLoginView;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for every tappable view here, and as the SID panel's listener, so
 * the panel's language and sign-in taps reuse the same code paths as the main form.
 */
public class LoginShijiActivity extends BaseNoDensityActivity implements View.OnClickListener, SIDLoginView.SIDLoginViewListener {

    private EditText etUser, etPwd;
    private Button btLogin;
    private TextView tvLanguage, tvBackTenant, tvOtherMethod,tv_login_info2;
    private PrivacyAndProtocolViewTenant privacyAndProtocolView;
    private ImageView iv_weixin_login,iv_zhifubao_login,iv_qy_login,iv_icon_tt;
    private TextView  tv_shenqing,tv_jujue,tv_shenhe,tv_apply,tv_cancel,tv_title;
    private TextView tvChangeLoginSid;
    private View subRoot;
    private LanguageWheelDialog languageWheelDialog;
    /**
     * tenantId is the resolved tenant sent with requests and inputTenantId is the tenant text as
     * entered. hostUrl is the server base, and all three are saved together into the history after
     * a successful password login.
     */
    private String tenantId, hostUrl, inputTenantId;
    private HistoryInputTenantBean historyInputTenantBean;
    private InputTenantIntentBean inputTenantIntentBean;
    private CustomSettingCheckClick moreClick;
    private CustomDialog needChangePwdDialog;
    private SIDLoginView sidLogin;
    /**
     * Bottom sheet built once in newBottomDialog; goToChangeDialog only toggles which of its views
     * are visible before showing it.
     */
    private Dialog bottomDialog;

    /**
     * Read from SpNever in initWidget; notifiChange uses it to pick the login button background.
     */
    private boolean isCheck;



    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_shiji_layout;
    }

    @Override
    protected void initWidget() {

        // Makes the status bar transparent before any view is looked up.
        AppUtil.setStatusbarTransparent(this, false);

        // The sub-root is looked up here but the keyboard handling at the end of this method works
        // on the background layout instead.
        subRoot=findViewById(R.id.login_shiji_sub_root);
        etUser = findViewById(R.id.login_shiji_et_user);
        etPwd = findViewById(R.id.login_shiji_et_pwd);
        btLogin = findViewById(R.id.login_shiji_bt_login);
        tvLanguage = findViewById(R.id.login_shiji_tv_language);
        tvBackTenant = findViewById(R.id.login_shiji_tv_back_tenant);
        tvOtherMethod = findViewById(R.id.tv_other_login_methods);
        tv_login_info2=findViewById(R.id.tv_login_info2);
        // The background layout, not the subRoot field, is what the keyboard listener scrolls.
        RelativeLayout background = findViewById(R.id.login_fl_background);
        CheckBox cbEyes = findViewById(R.id.login_shiji_cb_eye);
        privacyAndProtocolView = findViewById(R.id.login_shiji_ppv);
        // A checked eye box reveals the password; InputUtil.setPwdHide receives the inverse, so
        // unchecked keeps it hidden.
        cbEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                InputUtil.setPwdHide(etPwd, !isChecked);
            }
        });
        btLogin.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvBackTenant.setOnClickListener(this);
        findViewById(R.id.login_shiji_iv_logo).setOnClickListener(this);
        // Receives the logo taps forwarded from onClick.
        moreClick = new CustomSettingCheckClick(this);
        iv_weixin_login = findViewById(R.id.iv_weixin_login);
        iv_weixin_login.setOnClickListener(this);
        iv_zhifubao_login = findViewById(R.id.iv_zhifubao_login);
        iv_zhifubao_login.setOnClickListener(this);
        findViewById(R.id.iv_sid_login).setOnClickListener(this);
        iv_qy_login = findViewById(R.id.iv_qy_login);
        iv_qy_login.setOnClickListener(this);
        tvChangeLoginSid = findViewById(R.id.login_shiji_tv_login_sid);
        tvChangeLoginSid.setOnClickListener(this);
        sidLogin = findViewById(R.id.login_shiji_sid_login);
        sidLogin.setSidLoginViewListener(this);
        // Must run before any call to notifiChange, which reads this flag.
        isCheck = SpNever.getValue(SpNever.Login_policy, Boolean.class);
        // Scrolls the background so the login button stays above the soft keyboard; see
        // addLayoutListener.
        addLayoutListener(background,btLogin);
        // Builds the bottom dialog and assigns tv_title, tv_apply and the other dialog views,
        // which notifyUiLanguageShow and goToChangeDialog dereference later.
        newBottomDialog();
    }

    /**
     * Picks the normal or the unchecked login button drawable from isCheck.
     */
    private void notifiChange() {
        if (isCheck) {
            btLogin.setBackgroundResource(R.drawable.login_bt_shape_shiji);
        } else {
            btLogin.setBackgroundResource(R.drawable.login_bt_shape_shiji_uncheck);
        }
    }





    /**
     * When the running screen is brought back with a new intent, the stored user language is
     * reapplied. Anything other than Chinese switches to the non-Chinese resources. The new intent
     * is then checked for the password-change flag.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), LoginShijiActivity.this,false);
        isNeedShowChangePwdDialog(intent);
    }

    /**
     * EventBus delivers this on the main thread, so getToken may touch views. The code goes out
     * with openType "3" and no crop, so no tenantId is added to the token request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatLoginEvent event) {
        getToken(event.code,"3",null);
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration made at the end of initEvent.
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void initEvent() {
        // The SID panel starts open only when the caller set this extra; otherwise it starts
        // hidden.
        boolean showSidLogin = getIntent().getBooleanExtra("Show_sid_login_intent", false);
        sidLogin.defaultNeedShow(showSidLogin);
        // Falls back to an empty history object so saveLoginTenantId after a password login always
        // has a target.
        historyInputTenantBean = SpNever.getBean(SpNever.USER_INPUT_TENANT, HistoryInputTenantBean.class);
        if (historyInputTenantBean == null) {
            historyInputTenantBean = new HistoryInputTenantBean();
        }
        inputTenantIntentBean = (InputTenantIntentBean) getIntent().getSerializableExtra("login_tenant_input_intent");
        // A tenant passed in by the caller wins over the saved history.
        if (inputTenantIntentBean != null) {
            inputTenantId = inputTenantIntentBean.tenantId;
            tenantId = inputTenantIntentBean.realTenantId;
            hostUrl = inputTenantIntentBean.hostUrl;
        }else {
            // Without an intent bean the last logged-in tenant is reused, and only this branch
            // reconfigures the base URL from the saved host.
            HistoryInputTenantBean.UserInputTenantIdDto userInputTenantIdDto = historyInputTenantBean.getLastLoginTenant();
            tenantId = userInputTenantIdDto.realTenantId;
            hostUrl = userInputTenantIdDto.hostUrl;
            inputTenantId=userInputTenantIdDto.userInputTenantId;
            App.getInstance().initShijiUrlConfig(hostUrl);
        }
        languageWheelDialog = new LanguageWheelDialog(this);
        needChangePwdDialog = new CustomDialog();
        // Shows the forced password-change dialog if the launching intent asked for it.
        isNeedShowChangePwdDialog(getIntent());
        InputUtil.setPwdHide(etPwd, true);
        // On confirm the chosen language name is shown and every visible string is reloaded
        // through notifyUiLanguageShow.
        languageWheelDialog.setOnWheelBottomDialogListener(new WheelBottomDialog.WheelBottomDialogListener() {
            @Override
            public void wheelDialogOnclickConfirm(WheelViewBean wheelViewBean) {
                if (wheelViewBean != null) {
                    tvLanguage.setText(wheelViewBean.name);
                    notifyUiLanguageShow(wheelViewBean);
                }
            }
        });

        // Checks server maintenance state first. If the parsed status has update set, the update
        // screen opens and this screen finishes. A missing body or an unparsable reply leaves the
        // login screen in place.
        Api.requestSeverStatus(this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    LogUtil.e("服务器升级状态接口=="+response.body());
                    ServerStatusBean statusBean = JsonUtil.parseJsonToBean(response.body(), ServerStatusBean.class);
                    if (statusBean != null && statusBean.update) {
                        SkipUtil.skipActivity(LoginShijiActivity.this, SeverUpdateActivity.class);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

        // Kept in a field so the Alipay SDK auth started from onClick can report back. Only status
        // 9000 leads to a token request, using the auth_code extra with openType "4"; any other
        // status is ignored silently.
        openAuthCallback = new OpenAuthTask.Callback() {
            @Override
            public void onResult(int status, String result, Bundle extras) {
                if(status == 9000){
                    LogUtil.e("ding"+status+result);
                    getToken(extras.get("auth_code").toString(),"4",null);
                }
            }
        };

        // Registered last, after every field the event handler uses has been set.
        EventBusUtil.register(this);
    }

    private OpenAuthTask.Callback openAuthCallback;
    /**
     * Trades a third-party authorisation code for a login. openType tells the server which
     * provider issued the code. A crop is passed only for the enterprise path, and only then are
     * cropId and tenantId added to the body.
     */
    private void getToken(String code,String openType,BindClassifyBean.Data crop) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("openType", openType);
        map.put("sysType", App.SYS_TYPE);

        if (crop != null) {
            map.put("cropId", crop.cropId);
            map.put("tenantId", tenantId);
        }
        Api.getToken(this, JsonUtil.parseMapToJson(map), new StringCallback() {


            @Override
            public void onSuccess(Response<String> response) {
                OtherLoginBean otherLoginBean = JsonUtil.parseJsonToBean(response.body(), OtherLoginBean.class);
                // This group of status codes, including the 407 to 409 constants, sends the user
                // to WeixinAlipayLoginActivity with the pre-login language instead of finishing
                // the login here.
                if (StatusUtil.needSendEmail(otherLoginBean.status)||otherLoginBean.status.equals("220000315")||otherLoginBean.status.equals(Constants.StatusCode.code_407.code)||otherLoginBean.status.equals(Constants.StatusCode.code_408.code)||otherLoginBean.status.equals(Constants.StatusCode.code_409.code)) {
                    SkipUtil.skipActivity(LoginShijiActivity.this,WeixinAlipayLoginActivity.class,"languageCode",SingleUserBean.getInstance().languageNoLogin);
                }else if (TextUtils.equals(otherLoginBean.status, "200")){
                    // isBound "1" means the third-party account is already linked, so the provider
                    // type is stored as the login type and postMessage completes the login with
                    // the returned token.
                    if (otherLoginBean.data.isBound.equals("1")){
                        Sp.saveValue(Sp.LOGIN_TYPE, openType, true);
                        postMessage(otherLoginBean.data);

                    }else {
                        // An unlinked account goes to the binding screen with the returned code
                        // and the current tenant data. The crop details are included only on the
                        // enterprise path, so the binding screen can finish the link, and this
                        // screen then finishes.
                        Intent intent = new Intent(LoginShijiActivity.this, BindOhterActivity.class);
                        intent.putExtra("code", otherLoginBean.data.code);
                        intent.putExtra("openType", openType);
                        intent.putExtra("tenantId",tenantId);
                        intent.putExtra("inputTenantId",inputTenantId);
                        intent.putExtra("hostUrl",hostUrl);

                        if (crop!=null){
                            intent.putExtra("appSchema", crop.appSchema);
                            intent.putExtra("agentId", crop.agentId);
                            intent.putExtra("cropId", crop.cropId);
                        }
                        intent.putExtra("type", "1");

                        startActivity(intent);
                        finish();
                    }


                }else {
                    // Any other status just shows the server's message and leaves the form as it
                    // was.
                    CToast.showToast(otherLoginBean.message);
                }

            }
        });
    }

    /**
     * Saves the chosen name, maps it to languageNoLogin, and switches resources: the Chinese
     * description gives zh and anything else gives en. It then sets every text again by hand,
     * because views already inflated keep their old strings. This includes the bottom-dialog views
     * created in newBottomDialog.
     */
    private void notifyUiLanguageShow(WheelViewBean wheelViewBean) {
        SpNever.saveValue(SpNever.LOGIN_LANGUAGE, wheelViewBean.name, true);
        SingleUserBean.getInstance().languageNoLogin = TextUtils.equals(wheelViewBean.name, Constants.LoginLanguage.Chinese.desc) ? Constants.Language.zh.name() : Constants.Language.en.name();
        LanguageUtil.changeLanguage(!TextUtils.equals(wheelViewBean.name, Constants.LoginLanguage.Chinese.desc), this,false);
        tvLanguage.setText(wheelViewBean.name);
        sidLogin.setLanguageText(wheelViewBean.name);
        tvBackTenant.setText(UIHelper.takeString(this, R.string.change_tenant));
        btLogin.setText(UIHelper.takeString(this, R.string.login_bt_login));
        tvOtherMethod.setText(UIHelper.takeString(this,R.string.other_login_methods));
        etPwd.setHint(UIHelper.takeString(this, R.string.login_pwd_hint));
        etUser.setHint(UIHelper.takeString(this, R.string.login_user_hint));
        tvChangeLoginSid.setText(UIHelper.takeString(this, R.string.forgot_password2));
        // The privacy view refreshes its own texts.
        privacyAndProtocolView.notifyUiLanguageShow();

        tv_title.setText(UIHelper.takeString(this, R.string.Application));

        tv_shenqing.setText(UIHelper.takeString(this, R.string.Application_info_apply));
        tv_jujue.setText(UIHelper.takeString(this, R.string.below_to_reapply_or_contact));
        tv_shenhe.setText(UIHelper.takeString(this, R.string.please_be_patient));
        tv_apply.setText(UIHelper.takeString(this, R.string.Apply));
        tv_cancel.setText(UIHelper.takeString(this, R.string.Back_to_Login_Page));
        tv_login_info2.setText(UIHelper.takeString(this, R.string.login_Account));

    }

    @Override
    protected void init() {
        // Fetches a notice for logged-out users. It is ignored if this screen is already
        // finishing, and it starts the countdown banner only when appInformWay is "1" and the
        // content is not empty.
        Api.requestSysNoticeNoLogin(this, new JsonCallBack<AppSysMesBean>(AppSysMesBean.class) {
            @Override
            public void onSuccess(Response<AppSysMesBean> response) {
                if (isFinishing()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().data != null && !TextUtils.isEmpty(response.body().data.content)) {
                    if (response.body().data.appInformWay.equals("1")) {
                        noticeHintView.setNeedAnim(true);
                        SingleTimeNotice.getInstance().initTimeDown(response.body().data.content);
                    }
                }
            }
        });


        // On the Ali server all three third-party icons are hidden and the login settings are
        // never requested. Otherwise getLoginSetting decides each icon's visibility.
        if (AppUtil.isAliServer()) {
            iv_weixin_login.setVisibility(View.GONE);
            iv_zhifubao_login.setVisibility(View.GONE);
            iv_qy_login.setVisibility(View.GONE);
        } else {
            getLoginSetting();
        }

    }

    /**
     * Shown when the login reply has no user data or its status needs an email. Confirming asks
     * the server to send an unlock email; cancelling does nothing.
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
     * The body holds the current tenantId and the user name typed in etUser, so it reflects the
     * form as it is when the dialog is confirmed.
     */
    private void sendEmailRequest() {
        LogUtil.e("dsaddsda1111111111111111s");
        Map<String, String> map = new HashMap<>();
        map.put("tenantId", tenantId);
        map.put("loginName", ViewUtil.getText(etUser));
        Api.sendEmailRequest(this, JsonUtil.parseMapToJson(map), new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                ToastUtils.show(UIHelper.takeString(LoginShijiActivity.this,R.string.unlock_info));

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches all clicks registered in initWidget; ids not listed fall through to default
        // and are ignored.
        switch (v.getId()) {
            case R.id.login_shiji_bt_login:
                checkFill();
                break;
            case R.id.login_shiji_tv_language:
                languageWheelDialog.showWheelDialog(this);
                break;
            case R.id.login_shiji_tv_back_tenant:
                // Returns to tenant entry with the same intent bean this screen received, which is
                // null when the tenant came from history, and closes this screen.
                SkipUtil.skipActivity(this, LoginShijiInputTenantActivity.class, "login_tenant_input_intent", inputTenantIntentBean);
                finish();
                break;
            case R.id.iv_weixin_login:
                        // Starts the WeChat authorisation; its result arrives later as a
                        // WechatLoginEvent handled by onEvent.
                        AuthUtils.WechatAuth(this);

                break;
            case R.id.iv_zhifubao_login:
                // The result comes back through openAuthCallback, which initEvent must have
                // assigned.
                AuthUtils.setAliAuth(this, openAuthCallback);
                break;
            case R.id.iv_sid_login:
                // Opens the SID panel; its sign-in button later calls checkFill through
                // sidLoginSignClickListener.
                sidLogin.scaleIn();
                break;
            case R.id.iv_qy_login:
                //enterprise wechat login
                requestQY();


                break;
            case R.id.login_shiji_tv_login_sid:
                // Opens the email screen with the resolved tenant id, not the typed one.
                SkipUtil.skipActivity(this, SendEmailActivity.class, "send_email_tenant_id", tenantId);
                break;
            case R.id.login_shiji_iv_logo:
                moreClick.click();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server which login methods this tenant allows. A missing response, body or data
     * leaves the icons as they are. Each icon becomes visible only when its local check in
     * AuthUtils passes and the server flag for it equals "1".
     */
    private void getLoginSetting() {
        Api.getLoginSetting(this, tenantId, new JsonCallBack<LoginSettingBean>(LoginSettingBean.class) {
            @Override
            public void onSuccess(Response<LoginSettingBean> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }
                LoginSettingBean.LoginSetting loginSetting = response.body().data;
                if (AuthUtils.getWechatAuth(LoginShijiActivity.this) && loginSetting.wechatLoginFlag != null && loginSetting.wechatLoginFlag.equals("1")) {
                    iv_weixin_login.setVisibility(View.VISIBLE);
                } else {
                    iv_weixin_login.setVisibility(View.GONE);
                }

                if (AuthUtils.getAliAuth(LoginShijiActivity.this) && loginSetting.alipayLoginFlag != null && loginSetting.alipayLoginFlag.equals("1")) {
                    iv_zhifubao_login.setVisibility(View.VISIBLE);
                } else {
                    iv_zhifubao_login.setVisibility(View.GONE);
                }

                // The enterprise icon needs a further request. It is shown only if at least one
                // crop returned for the tenant has a non-empty appSchema.
                if ("1".equals(loginSetting.qywxLoginFlag)) {

                    if (AuthUtils.getQyWechatAuth(LoginShijiActivity.this)) {
                        Api.getCrops(LoginShijiActivity.this, tenantId, new JsonCallBack<BindClassifyBean>(BindClassifyBean.class) {

                            @Override
                            public void onSuccess(Response<BindClassifyBean> response) {
                                List<BindClassifyBean.Data> list = new ArrayList<>();
                                for (BindClassifyBean.Data data : response.body().data) {
                                    if (!TextUtils.isEmpty(data.appSchema)) {
                                        list.add(data);
                                    }
                                }
                                loadingDialog.hide();
                                if (list.size() == 0) {
                                    iv_qy_login.setVisibility(View.GONE);

                                } else {
                                    iv_qy_login.setVisibility(View.VISIBLE);

                                }
                            }


                        });
                    } else {

                        iv_qy_login.setVisibility(View.GONE);

                    }
                } else {
                    iv_qy_login.setVisibility(View.GONE);

                }
            }

        });

    }

    /**
     * Loads the tenant's crops and keeps those with a non-empty appSchema. With exactly one crop
     * its authorisation starts directly. With more than one the choice moves to
     * BindqyWechatActivity and this screen finishes. With none a toast says there is no enterprise
     * info.
     */
    private void requestQY() {
        loadingDialog.show();
        Api.getCrops(this, tenantId, new JsonCallBack<BindClassifyBean>(BindClassifyBean.class) {

            @Override
            public void onSuccess(Response<BindClassifyBean> response) {
                List<BindClassifyBean.Data> list = new ArrayList<>();
                for (BindClassifyBean.Data data : response.body().data) {
                    if (!TextUtils.isEmpty(data.appSchema)) {

                        list.add(data);
                    }
                }
                loadingDialog.hide();
                if (list.size() == 1) {
                    BindClassifyBean.Data data = list.get(0);

                    // Only a WWAuthMessage.Resp is handled. errCode 0 passes the returned code and
                    // the chosen crop to getToken with openType "2", and errCodes 1 and 2 show
                    // toasts. Other values and other message types do nothing.
                    AuthUtils.QyWechatAuth(LoginShijiActivity.this, data.appSchema, data.cropId, data.agentId, new IWWAPIEventHandler() {
                        @Override
                        public void handleResp(BaseMessage resp) {
                            if (resp instanceof WWAuthMessage.Resp) {

                                WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) resp;
                                if (authResp.errCode == 1) {
                                    ToastUtils.show(UIHelper.takeString(LoginShijiActivity.this, R.string.authorization_cancellation));

                                } else if (authResp.errCode == 2) {
                                    ToastUtils.show(UIHelper.takeString(LoginShijiActivity.this, R.string.authorization_fails));

                                } else if (authResp.errCode == 0) {
                                    LogUtil.e("登录成功");

                                    getToken(authResp.code, "2", data);

                                }
                            }
                        }

                    });

                } else if (list.size() > 1) {
                    Intent intent = new Intent(LoginShijiActivity.this, BindqyWechatActivity.class);
                    intent.putExtra("tenantId", tenantId);
                    intent.putExtra("inputTenantId", inputTenantId);
                    intent.putExtra("hostUrl", hostUrl);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show(UIHelper.takeString(LoginShijiActivity.this, R.string.no_enterprise_info));

                }

            }

            @Override
            public void onError(Response<BindClassifyBean> response) {
                super.onError(response);
                // Hides the loading dialog on failure too, so it does not stay up after an error.
                loadingDialog.hide();
            }
        });
    }

    /**
     * Sent from the bottom dialog's apply button. It reuses the typed name, the AES-processed
     * password and the tenantId, with loginChannel "1" and the device id. The bottom sheet closes
     * only on success, while onFinish hides the loading dialog in both cases.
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
            public void onSuccess(Response<CommonBean> response) {
                ToastUtils.show(UIHelper.takeString(LoginShijiActivity.this,R.string.Success));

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
     * Inflates the bottom sheet once and stores its views in fields. It is full width,
     * bottom-aligned and animated. A tap outside does not close it, but the back key does.
     */
    private void newBottomDialog() {
        View inflate = View.inflate(this, R.layout.dialog_bottom, null);
        tv_title = inflate.findViewById(R.id.tv_title);
        iv_icon_tt = inflate.findViewById(R.id.iv_icon_tt);
        tv_shenqing = inflate.findViewById(R.id.tv_shenqing);
        tv_jujue = inflate.findViewById(R.id.tv_jujue);
        tv_shenhe = inflate.findViewById(R.id.tv_shenhe);
        tv_apply = inflate.findViewById(R.id.tv_apply);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        bottomDialog = new Dialog(this,R.style.dialog_bottom_full);
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.setCancelable(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        window.setContentView(inflate);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginCheck();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomDialog.dismiss();

            }
        });
    }

    /**
     * Builds the login body from whichever form is active. The SID page uses the panel's account
     * and password with an empty tenant string and no device id, and it skips the empty-field
     * checks. The normal form stops with a toast on the first empty field. The toast is the "fill"
     * text plus that field's hint in lower case.
     */
    private void checkFill() {

        boolean isSidlogin = sidLogin.getCurrentPage().equals(SIDLoginView.CURRENT_PAGE_SID_LOGIN);
        LoginJson loginJson;
        if (isSidlogin) {
            loginJson = new LoginJson("", sidLogin.getAccountText(), AppUtil.aesPwd(sidLogin.getPwdText()));
        } else {
            if (ViewUtil.isEmptyText(etUser)) {
                CToast.showToast(UIHelper.takeString(this, R.string.login_fill) + " " + ViewUtil.getTextHint(etUser).toLowerCase());
                return;
            } else if (ViewUtil.isEmptyText(etPwd)) {
                CToast.showToast(UIHelper.takeString(this, R.string.login_fill) + " " + ViewUtil.getTextHint(etPwd).toLowerCase());
                return;
            }
            loginJson = new LoginJson(tenantId, ViewUtil.getText(etUser), AppUtil.aesPwd(ViewUtil.getText(etPwd)));
            loginJson.deviceId = AppUtil.getAndroidId();
        }
        // Both branches add the system type and an OS label, for example "Android 33", before the
        // request goes out.
        loadingDialog.show();
        loginJson.sysType = App.SYS_TYPE;
        loginJson.mobileOperateSystem = "Android " + AppUtil.getSdkVersion();
        // A final copy is kept so the nested callbacks can read the login name and hand the body
        // to the privacy screen.
        final LoginJson finalLoginJson = loginJson;

        Api.login(this, isSidlogin, JsonUtil.parseBeanToJsonIgnore(loginJson), new JsonCallBack<SingleUserBean>(SingleUserBean.class) {
            @Override
            public void onSuccess(Response<SingleUserBean> response) {
                LogUtil.e("okgo", response.toString());
                // Success needs a body with user data and a status that needs no email; anything
                // else hides loading and offers the unlock-email dialog.
                if (response != null && response.body() != null && response.body().getUserDto() != null && !StatusUtil.needSendEmail(response.body().status)) {
                    SingleUserBean.UserDto userDto = response.body().getUserDto();
                    // A non-null isAuthorization other than "2" shows the authorisation bottom
                    // sheet before anything is saved. When needChangePwd is true for the operation
                    // code this check is skipped and the login continues.
                    if (userDto.isAuthorization != null && !userDto.isAuthorization.equals("2") && !StatusUtil.needChangePwd(response.body().getUserDto().operationCode)) {
                        goToChangeDialog(userDto.isAuthorization);
                        return;
                    }
                    // From here the login is kept. The type flag is cleared, the logged-in flag is
                    // set, and the user DTO is stored with the pre-login language, the resolved
                    // tenant and the typed name.
                    Sp.delete(Sp.LOGIN_TYPE);
                    Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);
                    SingleUserBean.getInstance().setUserDto(response.body().getUserDto());
                    SingleUserBean.getInstance().getUserDto().language = SingleUserBean.getInstance().languageNoLogin;
                    SingleUserBean.getInstance().getUserDto().tenantId = tenantId;
                    SingleUserBean.getInstance().getUserDto().loginName = finalLoginJson.loginName;
                    // The tenant triple is saved before the password check, so the tenant is
                    // remembered even when a password change is forced.
                    historyInputTenantBean.saveLoginTenantId(inputTenantId, tenantId, hostUrl);
                    LogUtil.e("okgoding", SingleUserBean.getInstance().getUserDto().tenantId);
                    SpNever.saveBean(SpNever.USER_INPUT_TENANT, historyInputTenantBean, true);
                    // A forced password change stops here with a dialog, and neither user info nor
                    // home is loaded.
                    if (StatusUtil.needChangePwd(response.body().getUserDto().operationCode)) {//弹窗提示需要修改密码
                        showNeedChangePwdDialog(response.body().getUserDto().operationMessage);
                        return;
                    }
                    // Copied into a local so the inner callback can read it after the outer
                    // response goes out of scope.
                    boolean isReadedPrivacyPolicy = response.body().getUserDto().isReadedPrivacyPolicy;

                    // User info sets the real language. An unread privacy policy opens the privacy
                    // screen with the login body; otherwise home opens and this screen finishes. A
                    // response without data only hides the loading dialog.
                    Api.requestUserInfo(LoginShijiActivity.this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                        @Override
                        public void onSuccess(Response<UserInfoBean> response) {
                            if (response != null && response.body() != null && response.body().data != null) {
                                AppUtil.updateUserInfo(response.body().data, true);
                                LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), LoginShijiActivity.this,false);
                                LogUtil.e("登录这的语言==" + LanguageUtil.getUserLanguage());
                                if (!isReadedPrivacyPolicy) {
                                    PrivacyOrProtocolIntentBean privacyOrProtocolIntentBean = new PrivacyOrProtocolIntentBean();
                                    privacyOrProtocolIntentBean.loginJson = finalLoginJson;
                                    privacyOrProtocolIntentBean.isPrivacyHasButton = true;
                                    privacyOrProtocolIntentBean.isUserProtocol = false;
                                    SkipUtil.skipActivity(LoginShijiActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", privacyOrProtocolIntentBean);
                                } else {
                                    skipHomeActivity();
                                }
                            }
                            loadingDialog.hide();
                        }

                        @Override
                        public void onError(Response response) {
                            loadingDialog.hide();
                            super.onError(response);
                        }
                    });

                } else {

                    loadingDialog.hide();
                    showDialog();

                }
            }

            @Override
            public void onError(Response<SingleUserBean> response) {
                super.onError(response);

                loadingDialog.hide();
                // A failed login request also clears any stored user data.
                AppUtil.clearUserData();
            }

            @Override
            public void elseCode(CommonBean response,String code) {
                super.elseCode(response,code);
                loadingDialog.hide();
            }
        });
    }

    /**
     * Configures the bottom sheet for the authorisation state and shows it. "1" shows only the
     * icon_shz image, the patience text and the back button. "3" shows the icon_jujue image, the
     * reapply text, apply and back. Any other value shows the title, the application text, apply
     * and back. "2" and null never reach here.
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
     * Builds the password-change intent from the typed user name and the server message.
     */
    private void skipChangePwdActivity(String operationMessage) {
        SkipUtil.skipActivity(this, ChangePwdActivity.class, "change_pwd_intent", new ChangePwdIntentBean(ViewUtil.getText(etUser), operationMessage, true));
    }

    /**
     * Opens home and finishes, so back does not return to the login form.
     */
    private void skipHomeActivity() {
        SkipUtil.skipActivity(this, HomeActivity.class);
        finish();
    }

    @Override
    protected void release() {

    }

    @Override
    public void sidLoginLanguageClickListener() {
        languageWheelDialog.showWheelDialog(this);
    }

    @Override
    public void sidLoginSignClickListener() {
        checkFill();
    }

    /**
     * 是否需要修改密码
     */
    private void isNeedShowChangePwdDialog(Intent intent) {
        boolean needChangeDialog = intent.getBooleanExtra("server_need_change_pwd_intent", false);
        LogUtil.e("needChangeDialogneedChangeDialog=" + needChangeDialog);
        if (needChangeDialog) {
            showNeedChangePwdDialog("");
        }
    }

    /**
     * 展示需要修改密码弹窗
     *
     * @param operationMessage
     */
    private void showNeedChangePwdDialog(String operationMessage) {
        // Does nothing if the dialog object is missing, if it is already showing (so repeated
        // calls do not stack), or if AppUtil.isLogin() reports false.
        if (needChangePwdDialog == null || needChangePwdDialog.isShowing() || !AppUtil.isLogin()) {
            return;
        }
        // An empty message falls back to the default hint text. Confirming opens the password
        // change with the stored login name and tenant id, and cancelling does nothing.
        needChangePwdDialog.showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert), TextUtils.isEmpty(operationMessage) ? UIHelper.takeString(this, R.string.pwd_need_change_dilaog_hint) : operationMessage, false, false).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void CustomDialogOnclickConfirm() {
                loadingDialog.hide();
                SkipUtil.skipActivity(LoginShijiActivity.this, ChangePwdActivity.class, "change_pwd_intent", new ChangePwdIntentBean(SingleUserBean.getInstance().getUserDto().loginName, SingleUserBean.getInstance().getUserDto().tenantId, true));


            }

            @Override
            public void CustomDialogOnclickCancel() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the SID panel reports a non-empty current page, back steps the panel back and the
        // screen stays open. An empty page means default handling, which leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(sidLogin.getCurrentPage())) {
            sidLogin.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Running scroll offset of the background while the keyboard is up; reset to 0 when it closes.
     */
    private int scrollheight = 0;

    /**
     * Runs on every global layout of main. It compares the window's visible frame with the root
     * height to detect the keyboard and scrolls main just far enough that scroll's bottom edge
     * sits at the visible bottom.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    Rect rect = new Rect();
                    main.getWindowVisibleDisplayFrame(rect);
                    //计算main视图main窗口可视化区域高度的差值，正常情况下main应该是0，键盘弹出的时候差值应该是键盘的高度
                    int mainInvisibleHeight = main.getRootView().getHeight() -rect.bottom;
                    // A hidden strip larger than a quarter of the root height counts as a
                    // keyboard. With a root of 2000, a 600 strip passes the 500 limit, while a 100
                    // strip stays below it and resets the scroll.
                    if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                        int[] location = new int[2];
                        // Read on every pass, so the position already includes the scroll applied
                        // on the previous pass.
                        scroll.getLocationInWindow(location);//获取scroll 控件再window中的位置（左上角）；
                        //scrollToBottom = scroll 控件在窗口最底部（左上角）Y轴加上本身的高度
                        int scrollToBottom = location[1] + scroll.getHeight();
                        //屏幕高度一应该减去键盘的高度，也就是用Y轴加上控件自身高度减去底部隐藏的高度之后与键盘的高度比较，或者说是减去之后与键盘的上边缘来比较，比键盘的上边缘还要低，说明被遮挡
                        //rect.bottom为底部键盘的区域
                        int scrollOffset = scrollToBottom - rect.bottom;
                        // scrollheight is a running total. location[1] is read after the current
                        // scroll is applied, so each pass adds only the remaining gap. Example:
                        // button bottom at 1400 with rect.bottom 1200 gives +200. On the next pass
                        // the bottom is at 1200, the offset is 0 and the position stops changing.
                        // The total never goes below 0, so a button already in view stays put.
                        scrollheight = Math.max(0, scrollheight + scrollOffset);
                        //Y轴移动偏移量
                        main.scrollTo(0, scrollheight);
                    } else {
                        // Resetting the total makes the next keyboard opening start measuring from
                        // an unscrolled layout.
                        scrollheight = 0;
                        //键盘收起时，回到视图原来的位置
                        main.scrollTo(0, 0);
                    }
                }


            });
    }
    /**
     * Completes a third-party login. The logged-in flag is set and a user DTO holding only the
     * returned token is stored, so the user-info request can authenticate. After that the privacy
     * screen opens, without a login body, when the policy is unread; otherwise home opens.
     */
    public void postMessage(OtherLoginBean.Data data) {
        Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);
        SingleUserBean.UserDto userDto = new SingleUserBean.UserDto();
        userDto.token=data.token;
        SingleUserBean.getInstance().setUserDto(userDto);
        Api.requestUserInfo(this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    AppUtil.updateUserInfo(response.body().data, true);
                    LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), LoginShijiActivity.this,false);
                    LogUtil.e("登录这的语言==" + LanguageUtil.getUserLanguage());
                    if (!data.isReadedPrivacyPolicy) {
                        PrivacyOrProtocolIntentBean privacyOrProtocolIntentBean = new PrivacyOrProtocolIntentBean();
                        privacyOrProtocolIntentBean.isPrivacyHasButton = true;
                        privacyOrProtocolIntentBean.isUserProtocol = false;
                        SkipUtil.skipActivity(LoginShijiActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", privacyOrProtocolIntentBean);
                    } else {
                        skipHomeActivity();
                    }
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);

            }
        });
    }
}
