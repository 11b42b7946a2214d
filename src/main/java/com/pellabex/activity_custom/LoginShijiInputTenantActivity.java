/*
 * Lets the user type or pick a tenant identifier, then runs a two-step lookup before opening
 * either the SAML web login or the regular login screen. initWidget wires the views and the
 * keyboard-aware scrolling. initEvent fills the field from the incoming intent or the saved
 * history and attaches the connect, language and history listeners. init shows the privacy consent
 * dialogs while the stored consent flag is false. Pressing connect calls checkUpHost; on success
 * it applies the global host config and then calls connect, which saves the tenant to history and
 * opens the next screen.
 */
package com.pellabex.activity_custom;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseNoDensityActivity;
import com.pellabex.bean.CheckTenantBean;
import com.pellabex.bean.CkeckUpBean;
import com.pellabex.bean.HistoryInputTenantBean;
import com.pellabex.bean.InputTenantIntentBean;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.callback.SimpleTextWatcher;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.dialog.LanguageWheelDialog;
import com.pellabex.dialog.PrivacyDialog;
import com.pellabex.dialog.PrivacyReminderDialog;
import com.pellabex.dialog.WheelBottomDialog;
import com.pellabex.event.WebViewEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.pop.InputTenantPop;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.CustomSettingCheckClick;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.QMUIKeyboardHelper;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.StackManager;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;
import com.pellabex.widget.PrivacyAndProtocolView;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入tenant界面
 */
public class LoginShijiInputTenantActivity extends BaseNoDensityActivity implements View.OnClickListener {
    private EditText etTenant;
    private TextView tvLanguage, tv_login_info;
    private View vHistory;
    private TextView btConnect;
    /**
     * Mirrors the stored login-policy flag. It is refreshed in initWidget, in onResume and on each
     * tap of the privacy view, while the connect handler reads the flag straight from storage
     * instead.
     */
    private boolean isCheck;
    private FrameLayout fl_input_id;
    private PrivacyAndProtocolView privacyAndProtocolView;
    private LanguageWheelDialog languageWheelDialog;
    private InputTenantPop inputTenantPop;
    /**
     * Loaded from storage in initEvent, or a new empty instance when nothing is stored, and passed
     * to InputTenantPop; the delete callback re-saves this same object.
     */
    private HistoryInputTenantBean historyInputTenantBean;


    private CustomSettingCheckClick moreClick;

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_shiji_id_layout;
    }

    @Override
    protected void initWidget() {
        AppUtil.setStatusbarTransparent(this, false);
        btConnect = findViewById(R.id.login_shiji_id_bt_connect);
        etTenant = findViewById(R.id.login_shiji_id_et_tenant);
        tvLanguage = findViewById(R.id.login_shiji_id_tv_language);
        fl_input_id = findViewById(R.id.fl_input_id);
        privacyAndProtocolView = findViewById(R.id.login_shiji_ppv);
        vHistory = findViewById(R.id.login_shiji_id_iv_history);
        tv_login_info = findViewById(R.id.tv_login_info);
        vHistory.setOnClickListener(this);
        isCheck = SpNever.getValue(SpNever.Login_policy, Boolean.class);
        privacyAndProtocolView.setOnClickListener(new PrivacyAndProtocolView.OnClickListener() {
            @Override
            public void onClick() {
                isCheck = SpNever.getValue(SpNever.Login_policy, Boolean.class);
            }
        });
        View view = findViewById(R.id.view_login_shiji_tenant);
        view.setOnClickListener(this);
        // Each keystroke restyles the connect button through notifiChange.
        etTenant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("我在输入");
                notifiChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addLayoutListener(fl_input_id, btConnect);
    }

    /**
     * Only switches the button between the active and unchecked drawables depending on whether the
     * field has text; the click handler separately returns early on empty input.
     */
    private void notifiChange() {
        String text = ViewUtil.getText(etTenant);
        if (!TextUtils.isEmpty(text)) {
            btConnect.setBackgroundResource(R.drawable.login_bt_shape_shiji);
        } else {
            btConnect.setBackgroundResource(R.drawable.login_bt_shape_shiji_uncheck);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on resume so consent given on another screen is picked up, and the button style
        // is recomputed for text the field may already hold.
        isCheck = SpNever.getValue(SpNever.Login_policy, Boolean.class);
        notifiChange();
    }

    /**
     * Running scroll offset for the keyboard-aware layout; it is reset to 0 whenever the keyboard
     * is judged hidden.
     */
    private int scrollheight = 0;

    /**
     * Scrolls main up so that the scroll view (the connect button here) stays above the soft
     * keyboard on every layout pass.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                // The part of the root view below the visible frame counts as keyboard only when
                // it exceeds a quarter of the root height; e.g. root 2000 px and visible bottom
                // 1200 gives 800 > 500, so the keyboard is treated as shown.
                if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    // The offset is how far the button's bottom lies below the visible bottom,
                    // measured after any earlier scroll, so it is added to the running total; e.g.
                    // bottom 1350 vs 1200 scrolls to 150, and the next pass sees 1200 vs 1200,
                    // adds 0 and stays. A negative offset moves the content back down.
                    int scrollOffset = (location[1] + scroll.getHeight()) - rect.bottom;
                    scrollheight += scrollOffset;
                    main.scrollTo(0, scrollheight);
                } else {
                    scrollheight = 0;
                    main.scrollTo(0, scrollheight);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // The extra carries the tenant back when returning from the Okta screen and takes
        // precedence over the last saved tenant.
        InputTenantIntentBean inputTenantIntentBean = (InputTenantIntentBean) getIntent().getSerializableExtra("login_tenant_input_intent");
        languageWheelDialog = new LanguageWheelDialog(this);
        historyInputTenantBean = SpNever.getBean(SpNever.USER_INPUT_TENANT, HistoryInputTenantBean.class);
        if (historyInputTenantBean == null) {
            historyInputTenantBean = new HistoryInputTenantBean();
        }

        if (inputTenantIntentBean != null) {
            // "%2B" is turned back into "+" because stored ids may hold the URL-encoded plus sign;
            // e.g. "a%2Bb" is shown as "a+b".
            etTenant.setText(inputTenantIntentBean.tenantId.replace("%2B", "+"));
        } else if (historyInputTenantBean.getLastLoginTenant() != null) {
            etTenant.setText(historyInputTenantBean.getLastLoginTenant().userInputTenantId.replace("%2B", "+"));
        }

        // The history icon is visible only when the saved history has entries.
        notifyHistory();
        btConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tenantId = ViewUtil.getText(etTenant);
                // Empty input does nothing; without stored consent a toast asks the user to agree
                // first, and no request is sent.
                if (TextUtils.isEmpty(tenantId)) return;
                Boolean agreed = SpNever.getValue(SpNever.Login_policy, Boolean.class);
                if (!agreed) {
                    ToastUtils.show(UIHelper.takeString(LoginShijiInputTenantActivity.this, R.string.agree_info));
                    return;
                }
                if (!TextUtils.isEmpty(tenantId)) {
                    //请求首选项后获取 tenantid进行登录
                    checkUpHost();
                }
            }
        });
        tvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageWheelDialog.showWheelDialog(LoginShijiInputTenantActivity.this);
            }
        });
        languageWheelDialog.setOnWheelBottomDialogListener(new WheelBottomDialog.WheelBottomDialogListener() {
            @Override
            public void wheelDialogOnclickConfirm(WheelViewBean wheelViewBean) {
                // A null selection leaves the label and language unchanged.
                if (wheelViewBean != null) {
                    tvLanguage.setText(wheelViewBean.name);
                    notifyUiLanguageShow(wheelViewBean);
                }
            }
        });
        notifyBtShow();
        // This second watcher closes the history popup as soon as the user types, so the list does
        // not stay over the edited text.
        etTenant.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                notifyBtShow();
                if (inputTenantPop != null && inputTenantPop.isPopShow()) {
                    inputTenantPop.dismissPop();
                }
            }
        });
        inputTenantPop = new InputTenantPop(this, historyInputTenantBean);
        inputTenantPop.setOnInputTenantPopListener(new InputTenantPop.InputTenantPopListener() {
            @Override
            public void onClickDeleteListener(int postion) {
                // After a deletion the icon visibility is recomputed and the history persisted, so
                // the removal survives a restart.
                notifyHistory();
                SpNever.saveBean(SpNever.USER_INPUT_TENANT, historyInputTenantBean, true);
            }

            @Override
            public void onClickSelectListener(int postion) {
                // An index with no entry is caught and printed, leaving the field as it was.
                try {
                    etTenant.setText(historyInputTenantBean.userInputTenantIdList.get(postion).userInputTenantId.replace("%2B", "+"));
                    ViewUtil.setSelectionEnd(etTenant);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInputTenantPopShowListener(boolean isShow) {
                // The keyboard is hidden whenever the popup opens or closes, and the history icon
                // is disabled while the popup is open so it cannot be opened twice.
                QMUIKeyboardHelper.hideKeyboard(etTenant);
                vHistory.setEnabled(!isShow);
            }
        });
    }

    private void notifyHistory() {
        vHistory.setVisibility(historyInputTenantBean.hasListData() ? View.VISIBLE : View.GONE);
    }

    /**
     * Persists the chosen language name, sets languageNoLogin to zh only when the name equals the
     * Chinese description (any other choice gives en), switches the locale, and then re-sets the
     * texts of views that are already inflated.
     */
    private void notifyUiLanguageShow(WheelViewBean wheelViewBean) {
        SpNever.saveValue(SpNever.LOGIN_LANGUAGE, wheelViewBean.name, true);
        SingleUserBean.getInstance().languageNoLogin = TextUtils.equals(wheelViewBean.name, Constants.LoginLanguage.Chinese.desc) ?
                Constants.Language.zh.name() : Constants.Language.en.name();
        // The first argument is true for any choice other than Chinese.
        LanguageUtil.changeLanguage(!TextUtils.equals(wheelViewBean.name, Constants.LoginLanguage.Chinese.desc),
                this, false);
        etTenant.setHint(R.string.login_shiji_organization_hint);
        btConnect.setText(R.string.login_shiji_connect);
        tv_login_info.setText(UIHelper.takeString(this, R.string.login_Account));
        privacyAndProtocolView.notifyUiLanguageShow(wheelViewBean);

    }

    @Override
    protected void init() {
        // Agreeing in either dialog stores the consent flag and refreshes the privacy checkbox;
        // declining the first dialog opens the reminder, and declining the reminder closes this
        // screen.
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        PrivacyReminderDialog reminderDialog = new PrivacyReminderDialog(this);


        showPrivacyDialog(privacyDialog, reminderDialog);
        privacyDialog.setOnBtnClickListener(new PrivacyDialog.OnBtnClickListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case PrivacyDialog.ARGEE_BTN_CLICK:
                        //同意
                        SpNever.saveValue(SpNever.Login_policy, true);
                        privacyAndProtocolView.refreshCheckUi();
                        break;
                    case PrivacyDialog.NOT_ARGEE_BTN_CLICK:
                        reminderDialog.showPrivacyDialog(LoginShijiInputTenantActivity.this);
                        break;
                }

            }
        });

        reminderDialog.setOnBtnClickListener(new PrivacyReminderDialog.OnBtnClickListener() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case PrivacyReminderDialog.ARGEE_BTN_CLICK:
                        //同意
                        SpNever.saveValue(SpNever.Login_policy, true);
                        privacyAndProtocolView.refreshCheckUi();
                        break;
                    case PrivacyReminderDialog.NOT_ARGEE_BTN_CLICK:
                        finish();
                        break;
                }

            }
        });
    }

    private void showPrivacyDialog(PrivacyDialog privacyDialog, PrivacyReminderDialog reminderDialog) {
        boolean agreed = SpNever.getValue(SpNever.Login_policy, Boolean.class);
        // The dialog appears only while consent has not been stored.
        if (!agreed) {
            //弹出协议弹框
            privacyDialog.showPrivacyDialog(this);
        }
    }


    /**
     * First step of login: resolve the environment for the typed tenant, then call connect.
     */
    private void checkUpHost() {
        // Both callbacks hide the dialog; on success connect shows it again for the second
        // request.
        loadingDialog.show();
        String tenantInfo = ViewUtil.getText(etTenant);
        Api.checkUpHost(this, tenantInfo, new JsonCallBack<CkeckUpBean>(CkeckUpBean.class) {
            @Override
            public void onSuccess(Response<CkeckUpBean> response) {
                LogUtil.e("ding", response.toString());
                loadingDialog.hide();
                // Null data means the tenant could not be resolved; a toast is shown and the user
                // stays on this screen.
                if (response.body().data == null) {
                    ToastUtils.show(UIHelper.takeString(getBaseContext(), R.string.sbi_error_info));
                } else {
                    // The product host is derived from the environment name and URL returned for
                    // the tenant.
                    String productHostNew = AppUtil.getShijiProductHostNew(response.body().data.envName, response.body().data.url);
                    LogUtil.e("okgo111111111", productHostNew);
                    // connect builds its URL from Host.host, so the host config is applied before
                    // it is called.
                    App.getInstance().initShijiUrlConfig(productHostNew);
                    LogUtil.e("okgo111111111", Host.host);
                    connect(response.body().data.realTenantId);
                }
            }

            @Override
            public void onError(Response<CkeckUpBean> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    /**
     * Second step: ask the host from checkUpHost whether the tenant uses SAML. The resolved
     * realTenantId is sent when present, otherwise the typed id.
     */
    private void connect(String realTenantId) {
        // The dialog is shown again because checkUpHost's success handler hid it just before calling
        // this.
        loadingDialog.show();
        String tenantId = ViewUtil.getText(etTenant);
        // The URL is built from the host that checkUpHost just applied; e.g. with realTenantId ""
        // the typed text is sent instead.
        Api.checkTenantId(this, Host.host + "/mobile/auth/sso/saml2/doLogin", !TextUtils.isEmpty(realTenantId) ? realTenantId : tenantId, new JsonCallBack<CheckTenantBean>(CheckTenantBean.class) {
            @Override
            public void onSuccess(Response<CheckTenantBean> response) {
                LogUtil.e("ding", response.toString());
                loadingDialog.hide();
                // History records the typed id, the resolved id and the host that succeeded, and
                // is persisted before navigating away.
                historyInputTenantBean.saveLoginTenantId(tenantId, realTenantId, Host.host);
                SpNever.saveBean(SpNever.USER_INPUT_TENANT, historyInputTenantBean, true);
                EventBus.getDefault().post(new WebViewEvent(true));
                StackManager.getStackManager().popActivity(StackManager.getStackManager().getWebViewActivity());
                // On the SAML path the returned id is stored under Login_Okta_id, which
                // OktaLoginActivity reads and puts into its doLogin URL.
                if (response.body().getData().isCheckSaml()) {
                    skipToOSSLogin(tenantId, !TextUtils.isEmpty(realTenantId) ? realTenantId : tenantId, Host.host);
                    String id = response.body().getData().getId();
                    SpNever.saveValue(SpNever.Login_Okta_id, id);
                } else {
                    skipToLogin(tenantId, !TextUtils.isEmpty(realTenantId) ? realTenantId : tenantId, Host.host);
                }

            }

            @Override
            public void onError(Response<CheckTenantBean> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    /**
     * Both navigation helpers set Login_Okta to record the chosen path, pass the tenant, resolved
     * id and host under the same extra key, and finish this screen.
     */
    private void skipToOSSLogin(String tenantId, String realTenantId, String host) {
        SpNever.saveValue(SpNever.Login_Okta, true);
        SkipUtil.skipActivity(LoginShijiInputTenantActivity.this, OktaLoginActivity.class,
                "login_tenant_input_intent",
                new InputTenantIntentBean(tenantId,
                        realTenantId, host));
        finish();
    }

    private void skipToLogin(String tenantId, String realTenantId, String host) {
        SpNever.saveValue(SpNever.Login_Okta, false);
        SkipUtil.skipActivity(LoginShijiInputTenantActivity.this, LoginShijiActivity.class,
                "login_tenant_input_intent",
                new InputTenantIntentBean(tenantId,
                        realTenantId, host));
        finish();
    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_shiji_id_iv_history:
                // The popup opens only when history has entries and it is not already showing.
                if (historyInputTenantBean != null && historyInputTenantBean.hasListData() && !inputTenantPop.isPopShow()) {
                    inputTenantPop.showPop(etTenant);
                }
                break;
        }
    }

    private void notifyBtShow() {
    }
}
