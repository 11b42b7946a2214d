/*
 * Runs the login screen and signs a user in. It offers two input modes: the company/user/password
 * fields, or the embedded SIDLoginView. The view's current page decides which mode checkFill reads
 * and whether the back key is consumed. A successful login stores the user in the SingleUserBean
 * singleton, then fetches user info. From there it opens either the home screen or a privacy page,
 * or stops at a change-password dialog. Branding and the privacy label are chosen from
 * App.SYS_TYPE. The language picked before login is kept in SingleUserBean.languageNoLogin until a
 * user record exists to hold it.
 */
package com.pellabex.activity_custom;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.ChangePwdActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.base.BaseNoSkinActivity;
import com.pellabex.bean.ChangePwdIntentBean;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.dialog.LanguageWheelDialog;
import com.pellabex.dialog.WheelBottomDialog;
import com.pellabex.json.LoginJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.CustomSettingCheckClick;
import com.pellabex.util.InputUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.SpNever;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.CToast;
import com.pellabex.widget.SIDLoginView;

/**
 * Acts as the click listener for its own views and as the callback target of the embedded
 * SIDLoginView, so both login forms share the same language dialog and submit path.
 */
public class LoginActivity extends BaseNoSkinActivity implements View.OnClickListener, SIDLoginView.SIDLoginViewListener {


    private EditText etCompany, etUser, etPwd;
    private ImageView ivCompanyPic, ivUserPic, ivPwdPic, ivLogo;
    private View lineCompany, lineUser, linePwd;
    private Button btLogin;
    private TextView tvLanguage, tvPrivacy, tvProtocol, tvChangeLoginSid;

    /**
     * Created in initEvent; both the language text view and the SID view's language button open
     * this same instance.
     */
    private LanguageWheelDialog languageWheelDialog;
    private FrameLayout flRoot;
    private View subRoot;

    /**
     * Whether getCurrentPage() equals CURRENT_PAGE_SID_LOGIN selects the SID form in checkFill,
     * and any non-empty page makes the back key close the view instead of the activity.
     */
    private SIDLoginView sidLogin;

    @Override
    protected String getHeadTitle() {
        return "登录";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void initWidget() {
        tvLanguage = findViewById(R.id.login_tv_language);
        btLogin = findViewById(R.id.login_bt_login);
        etCompany = findViewById(R.id.login_et_company);
        ivCompanyPic = findViewById(R.id.login_et_company_pic);
        lineCompany = findViewById(R.id.login_et_company_line);

        etUser = findViewById(R.id.login_et_user);
        ivUserPic = findViewById(R.id.login_et_user_pic);
        lineUser = findViewById(R.id.login_et_user_line);

        etPwd = findViewById(R.id.login_et_pwd);
        ivPwdPic = findViewById(R.id.login_et_pwd_pic);
        linePwd = findViewById(R.id.login_et_pwd_line);

        CheckBox cbEye = findViewById(R.id.login_cb_eye);
        btLogin.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvPrivacy = findViewById(R.id.login_privacy);
        tvProtocol = findViewById(R.id.login_usr_protocol);
        ivLogo = findViewById(R.id.login_iv_logo);
        flRoot = findViewById(R.id.login_fl_background);
        subRoot = findViewById(R.id.login_sub_root);

        // Checking the eye box reveals the password, so the hide flag passed on is the inverse of
        // isChecked.
        cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                InputUtil.setPwdHide(etPwd, !isChecked);
            }
        });
        sidLogin = findViewById(R.id.login_shiji_sid_login);
        sidLogin.setSidLoginViewListener(this);
        tvChangeLoginSid = findViewById(R.id.login_shiji_tv_login_sid);
        // Each logo tap in onClick is forwarded to this helper.
        moreClick = new CustomSettingCheckClick(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNeedShowChangePwdDialog(intent);
    }

    @Override
    protected void initEvent() {
        languageWheelDialog = new LanguageWheelDialog(LoginActivity.this);
        needChangePwdDialog = new CustomDialog();
        isNeedShowChangePwdDialog(getIntent());
        // The password field starts hidden here, independent of the eye box's listener.
        InputUtil.setPwdHide(etPwd, true);
        tvPrivacy.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        tvChangeLoginSid.setOnClickListener(this);
        tvProtocol.setText(R.string.protocol);
        setCustomUi();
        // Prefills the company field with the tenant saved by the last successful login. A SID
        // login saves an empty tenant id, so after one the field stays blank.
        String companyId = SpNever.getValue(SpNever.USER_INPUT_TENANT_ELSE, String.class);
        if (!TextUtils.isEmpty(companyId)) {
            etCompany.setText(companyId);
        }
        languageWheelDialog.setOnWheelBottomDialogListener(new WheelBottomDialog.WheelBottomDialogListener() {
            @Override
            public void wheelDialogOnclickConfirm(WheelViewBean bean) {
                // A confirm without a selected bean leaves language and labels untouched.
                if (bean != null) {
                    notifyUiLanguageShow(bean);
                }
            }
        });


    }

    /**
     * Starts from the default line color and a 200×80 dp logo, then each SYS_TYPE branch sets text
     * colors, background, logo, icons, button shape and privacy text. For example, the fallback
     * branch gives a blue line color and a 140×74 dp logo. Only the first branch makes
     * tvChangeLoginSid visible, so the SID form can only be opened by that link under that system
     * type.
     */
    private void setCustomUi() {
        int colorLine;
        int ivLogoHeight;
        int ivLogoWidth;
        colorLine = UIHelper.takeColor(R.color.color_login_input_line);
        ivLogoHeight = ScreenUtil.dpToPxConvert(80);
        ivLogoWidth = ScreenUtil.dpToPxConvert(200);
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            int textColor = UIHelper.takeColor(R.color.color_text_back);
            int textHintColor = UIHelper.takeColor(R.color.color_text_gray_4);
            etCompany.setTextColor(textColor);
            etCompany.setHintTextColor(textHintColor);
            etUser.setTextColor(textColor);
            etUser.setHintTextColor(textHintColor);
            etPwd.setTextColor(textColor);
            etPwd.setHintTextColor(textHintColor);
            flRoot.setBackgroundResource(R.drawable.splash);
            ivLogo.setBackgroundResource(R.drawable.index_logo);
            tvPrivacy.setText(R.string.privacy_infrasys);
            ivCompanyPic.setBackgroundResource(R.drawable.login_com);
            ivUserPic.setBackgroundResource(R.drawable.login_user);
            ivPwdPic.setBackgroundResource(R.drawable.login_password);
            btLogin.setBackgroundResource(R.drawable.login_bt_shape);
            colorLine = UIHelper.takeColor(R.color.color_login_input_line);
            ivLogoHeight = ScreenUtil.dpToPxConvert(80);
            ivLogoWidth = ScreenUtil.dpToPxConvert(200);
            tvChangeLoginSid.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {
            int textColor = UIHelper.takeColor(R.color.color_white);
            int textHintColor = UIHelper.takeColor(R.color.color_gray_white);
            etCompany.setTextColor(textColor);
            etCompany.setHintTextColor(textHintColor);
            etUser.setTextColor(textColor);
            etUser.setHintTextColor(textHintColor);
            etPwd.setTextColor(textColor);
            etPwd.setHintTextColor(textHintColor);
            flRoot.setBackgroundResource(R.drawable.splash_kunlun);
            ivLogo.setBackgroundResource(R.drawable.index_logo_kunlun);
            tvPrivacy.setText(R.string.privacy_kdi);
            ivCompanyPic.setBackgroundResource(R.drawable.login_com_white);
            ivUserPic.setBackgroundResource(R.drawable.login_user_white);
            ivPwdPic.setBackgroundResource(R.drawable.login_password_white);
            btLogin.setBackgroundResource(R.drawable.login_bt_shape);
            colorLine = UIHelper.takeColor(R.color.color_login_input_line);
            ivLogoHeight = ScreenUtil.dpToPxConvert(80);
            ivLogoWidth = ScreenUtil.dpToPxConvert(200);
            tvChangeLoginSid.setVisibility(View.GONE);
        } else {
            int textColor = UIHelper.takeColor(R.color.color_white);
            int textHintColor = UIHelper.takeColor(R.color.color_gray_white);
            etCompany.setTextColor(textColor);
            etCompany.setHintTextColor(textHintColor);
            etUser.setTextColor(textColor);
            etUser.setHintTextColor(textHintColor);
            etPwd.setTextColor(textColor);
            etPwd.setHintTextColor(textHintColor);
            flRoot.setBackgroundResource(R.drawable.splash_shiji);
            ivLogo.setBackgroundResource(R.drawable.index_logo_shiji);
            tvPrivacy.setText(R.string.privacy_shiji);
            ivCompanyPic.setBackgroundResource(R.drawable.login_com_white);
            ivUserPic.setBackgroundResource(R.drawable.login_user_white);
            ivPwdPic.setBackgroundResource(R.drawable.login_password_white);
            btLogin.setBackgroundResource(R.drawable.login_bt_shape_shiji);
            colorLine = UIHelper.takeColor(R.color.color_login_blue_shiji);
            ivLogoHeight = ScreenUtil.dpToPxConvert(74);
            ivLogoWidth = ScreenUtil.dpToPxConvert(140);
            tvChangeLoginSid.setVisibility(View.GONE);
        }
        // The three underline views share one color, and the logo is resized through its existing
        // layout params; setLayoutParams is needed for the new size to be laid out.
        lineCompany.setBackgroundColor(colorLine);
        lineUser.setBackgroundColor(colorLine);
        linePwd.setBackgroundColor(colorLine);
        ViewGroup.LayoutParams logoLp = ivLogo.getLayoutParams();
        logoLp.height = ivLogoHeight;
        logoLp.width = ivLogoWidth;
        ivLogo.setLayoutParams(logoLp);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_bt_login) {
            checkFill();
        } else if (view.getId() == R.id.login_tv_language) {
            languageWheelDialog.showWheelDialog(LoginActivity.this);
        } else if (view.getId() == R.id.login_privacy) {
            PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
            // The privacy page opened from here has no action button; the protocol link below
            // differs only in setting isUserProtocol to true.
            intentBean.isPrivacyHasButton = false;
            intentBean.isUserProtocol = false;
            SkipUtil.skipActivity(LoginActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
        } else if (view.getId() == R.id.login_usr_protocol) {
            PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
            intentBean.isPrivacyHasButton = false;
            intentBean.isUserProtocol = true;
            SkipUtil.skipActivity(LoginActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
        } else if (view.getId() == R.id.login_shiji_tv_login_sid) {
            // Shows the SID form. From then on its current page routes checkFill and the back key
            // through the SID path.
            sidLogin.scaleIn();
        }
        if (view.getId() == R.id.login_iv_logo) {
            moreClick.click();
        }
    }


    /**
     * Persists the picked name and maps it to a language code. Only the Chinese entry gives zh,
     * and any other entry gives en. The code is held in languageNoLogin until a login copies it
     * into the user record.
     */
    private void notifyUiLanguageShow(WheelViewBean bean) {
        SpNever.saveValue(SpNever.LOGIN_LANGUAGE, bean.name, true);
        SingleUserBean.getInstance().languageNoLogin = TextUtils.equals(bean.name, Constants.LoginLanguage.Chinese.desc) ? Constants.Language.zh.name() : Constants.Language.en.name();
        tvLanguage.setText(bean.name);
        // The locale switch does not touch views already showing text, so every visible label
        // below is reloaded from resources afterwards.
        LanguageUtil.changeLanguage(!TextUtils.equals(bean.name, Constants.LoginLanguage.Chinese.desc), LoginActivity.this, false);
        btLogin.setText(UIHelper.takeString(LoginActivity.this, R.string.login_bt_login));
        etCompany.setHint(UIHelper.takeString(LoginActivity.this, R.string.login_company_hint));
        etPwd.setHint(UIHelper.takeString(LoginActivity.this, R.string.login_pwd_hint));
        etUser.setHint(UIHelper.takeString(LoginActivity.this, R.string.login_user_hint));

        tvChangeLoginSid.setText(UIHelper.takeString(LoginActivity.this, R.string.sign_in_sid));
        sidLogin.setLanguageText(bean.name);
        tvProtocol.setText(R.string.protocol);
        // Same SYS_TYPE choice of privacy string as setCustomUi, repeated so the label follows the
        // new locale.
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            tvPrivacy.setText(R.string.privacy_infrasys);
        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {
            tvPrivacy.setText(R.string.privacy_kdi);
        } else {
            tvPrivacy.setText(R.string.privacy_shiji);
        }

    }

    /**
     * Builds the request from whichever form is active. The SID form passes an empty tenant and is
     * not checked for empty input. The normal form checks company, user and password in that
     * order, and the first empty one shows "fill" plus its lowercased hint and returns before the
     * loading dialog appears.
     */
    private void checkFill() {
        LoginJson loginJson = null;
        boolean isShowSid = sidLogin.getCurrentPage().equals(SIDLoginView.CURRENT_PAGE_SID_LOGIN);
        if (isShowSid) {
            // The password goes through AppUtil.aesPwd before it is placed in the request, on both
            // paths.
            loginJson = new LoginJson("", sidLogin.getAccountText(), AppUtil.aesPwd(sidLogin.getPwdText()));
        } else {
            if (ViewUtil.isEmptyText(etCompany)) {
                CToast.showToast(UIHelper.takeString(LoginActivity.this, R.string.login_fill) + " " + ViewUtil.getTextHint(etCompany).toLowerCase());
                return;
            }
            if (ViewUtil.isEmptyText(etUser)) {
                CToast.showToast(UIHelper.takeString(LoginActivity.this, R.string.login_fill) + " " + ViewUtil.getTextHint(etUser).toLowerCase());
                return;
            }
            if (ViewUtil.isEmptyText(etPwd)) {
                CToast.showToast(UIHelper.takeString(LoginActivity.this, R.string.login_fill) + " " + ViewUtil.getTextHint(etPwd).toLowerCase());
                return;
            }
            loginJson = new LoginJson(ViewUtil.getText(etCompany), ViewUtil.getText(etUser), AppUtil.aesPwd(ViewUtil.getText(etPwd)));
        }
        loadingDialog.show();
        // Every request carries the system type and an OS string such as "Android " followed by
        // the value from AppUtil.getSdkVersion().
        loginJson.sysType = App.SYS_TYPE;
        loginJson.mobileOperateSystem = "Android " + AppUtil.getSdkVersion();
        // The callbacks below need an effectively final reference to the built request.
        final LoginJson finalLoginJson = loginJson;
        Api.login(LoginActivity.this, isShowSid, JsonUtil.parseBeanToJsonIgnore(loginJson), new JsonCallBack<SingleUserBean>(SingleUserBean.class) {
            @Override
            public void onSuccess(Response<SingleUserBean> response) {

                // A response without a user record ends the flow with nothing stored.
                if (response == null || response.body() == null || response.body().getUserDto() == null)
                    return;
                // Saves the tenant for the next prefill and marks the app as logged in before
                // anything else reads the session.
                SpNever.saveValue(SpNever.USER_INPUT_TENANT_ELSE, finalLoginJson.tenantId, true);
                Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);
                SingleUserBean.getInstance().setUserDto(response.body().getUserDto());
                // The returned user record is patched with the pre-login language and the tenant
                // and login name actually sent. The change-password dialog's confirm later reads
                // loginName and tenantId from here.
                SingleUserBean.getInstance().getUserDto().language = SingleUserBean.getInstance().languageNoLogin;
                SingleUserBean.getInstance().getUserDto().tenantId = finalLoginJson.tenantId;
                SingleUserBean.getInstance().getUserDto().loginName = finalLoginJson.loginName;
                // When operationCode demands a password change, the server's operationMessage is
                // shown and the user-info request is skipped.
                if (StatusUtil.needChangePwd(response.body().getUserDto().operationCode)) {
                    showNeedChangePwdDialog(response.body().getUserDto().operationMessage);
                    loadingDialog.hide();
                    return;
                }
                // Captured from the login response before the second request, whose callback
                // decides between home and the privacy page.
                final boolean isReadedPrivacyPolicy = response.body().getUserDto().isReadedPrivacyPolicy;
                // Second request; only after user info is stored does the flow leave this screen.
                Api.requestUserInfo(LoginActivity.this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    public void onSuccess(Response<UserInfoBean> responseUserInfo) {
                        if (responseUserInfo == null || responseUserInfo.body() == null || responseUserInfo.body().data == null) {
                            loadingDialog.hide();
                            return;
                        }
                        AppUtil.updateUserInfo(responseUserInfo.body().data, true);
                        // Switches locale from the stored user language: zh selects Chinese, any
                        // other value selects the non-Chinese locale.
                        LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), LoginActivity.this, false);
                        LogUtil.e("登录这的语言==" + LanguageUtil.getUserLanguage());
                        if (isReadedPrivacyPolicy) {
                            skipHomeActivity();
                        } else {
                            // An unread policy opens the privacy page with its button and the
                            // original request, so that page receives the login data.
                            PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
                            intentBean.loginJson = finalLoginJson;
                            intentBean.isPrivacyHasButton = true;
                            intentBean.isUserProtocol = false;
                            SkipUtil.skipActivity(LoginActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
                        }
                        loadingDialog.hide();
                    }

                    @Override
                    public void onError(Response response) {
                        // Hides the loading dialog before the default error handling runs.
                        loadingDialog.hide();
                        super.onError(response);
                    }
                });

            }

            @Override
            public void onError(Response<SingleUserBean> response) {
                super.onError(response);
                loadingDialog.hide();
                AppUtil.clearUserData();
            }

            @Override
            public void elseCode(CommonBean commonBean, String strMsg) {
                super.elseCode(commonBean, strMsg);
            }
        });

    }

    /**
     * Opens the change-password screen using the typed user name and company, in that argument
     * order.
     */
    private void skipChangePwdActivity() {
        SkipUtil.skipActivity(LoginActivity.this, ChangePwdActivity.class, "change_pwd_intent", new ChangePwdIntentBean(ViewUtil.getText(etUser), ViewUtil.getText(etCompany), true));
    }

    /**
     * Finishing removes this screen, so back from home does not return to the login form.
     */
    private void skipHomeActivity() {
        SkipUtil.skipActivity(LoginActivity.this, HomeActivity.class);
        finish();
    }


    @Override
    public void sidLoginLanguageClickListener() {
        languageWheelDialog.showWheelDialog(LoginActivity.this);
    }

    @Override
    public void sidLoginSignClickListener() {
        checkFill();
    }

    /**
     * Created in initEvent; its isShowing check keeps the login response and a new intent from
     * stacking two dialogs.
     */
    private CustomDialog needChangePwdDialog;

    /**
     * Reads the "server_need_change_pwd_intent" extra, defaulting to false when it is absent, and
     * passes an empty message so the default hint text is used.
     */
    private void isNeedShowChangePwdDialog(Intent intent) {
        boolean needChangeDialog = intent.getBooleanExtra("server_need_change_pwd_intent", false);
        LogUtil.e("needChangeDialogneedChangeDialog=" + needChangeDialog);
        if (needChangeDialog) {
            showNeedChangePwdDialog("");
        }
    }

    /**
     * Shows only if the dialog exists, is not already showing and AppUtil.isLogin() holds; an
     * empty message falls back to the pwd_need_change_dilaog_hint string.
     */
    private void showNeedChangePwdDialog(String message) {
        if (needChangePwdDialog != null && !needChangePwdDialog.isShowing() && AppUtil.isLogin()) {
            needChangePwdDialog.showCustomDialog(LoginActivity.this, UIHelper.takeString(LoginActivity.this, R.string.dialog_alert), TextUtils.isEmpty(message) ? UIHelper.takeString(LoginActivity.this, R.string.pwd_need_change_dilaog_hint) : message, false, false).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                @Override
                public void CustomDialogOnclickConfirm() {
                    // Takes login name and tenant from the singleton's user record, so that record
                    // must be set before the dialog is confirmed.
                    SkipUtil.skipActivity(LoginActivity.this, ChangePwdActivity.class, "change_pwd_intent", new ChangePwdIntentBean(SingleUserBean.getInstance().getUserDto().loginName, SingleUserBean.getInstance().getUserDto().tenantId, true));
                }

                @Override
                public void CustomDialogOnclickCancel() {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String currentPage = sidLogin.getCurrentPage();
            if (!TextUtils.isEmpty(currentPage)) {
                sidLogin.goBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built in initWidget and fed one click per logo tap from onClick.
     */
    private CustomSettingCheckClick moreClick;
}
