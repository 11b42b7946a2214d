/*
 * Shows which outside accounts (WeChat, Alipay and enterprise WeChat with its company) are linked
 * to the user and lets the user bind or unbind each one. Rows are shown or hidden from the
 * LoginSetting passed in the intent, then two server calls fill in their state: requestBindInfo
 * for open types "3" and "4", and requestBindQYWX for the enterprise WeChat companies. A row click
 * stores its type in clickBindType, and bindChage either opens the unbind confirmation or starts
 * that platform's auth flow. The returned code arrives through openAuthCallback, a WechatBindEvent
 * or the enterprise WeChat handler, and requestBinding sends it. After a bind or unbind succeeds,
 * the list that matches the type is reloaded.
 */
package com.pellabex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.BindClassifyBean;
import com.pellabex.bean.BindRelationBean;
import com.pellabex.bean.LoginSettingBean;
import com.pellabex.common.CommonBean;
import com.pellabex.dialog.BindQYWechatWheelDialog;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.WechatBindEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.AppUtil;
import com.pellabex.util.AuthUtils;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.UIHelper;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountConnectionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvWechat;
    private TextView tvAlipay;
    /**
     * Null until requestBindInfo sees a type "3" relation; bindChage compares it with
     * Boolean.TRUE, so null counts as not bound.
     */
    private Boolean weChatIsBind;
    /**
     * Id of the type "3" relation, sent to requestChangeBind when the unbind dialog is confirmed.
     */
    private String weChatBindId;
    private String alipayBindId;
    /**
     * Type of the last clicked row ("2", "3" or "4"). The dialog's confirm and the success handler
     * of requestChangeBind read it later, so a click made while a request is pending changes which
     * list gets reloaded.
     */
    private String clickBindType;
    private Boolean alipayIsBind;
    LoginSettingBean.LoginSetting loginSetting;
    FrameLayout my_account_fl_company_root;
    FrameLayout my_account_fl_qywechat_root;
    FrameLayout my_account_fl_wechat_root;
    FrameLayout my_account_fl_alipay_root;
    View base_line_company;
    View base_line_qywx;
    View base_line_wechat;
    View base_line_alipay;
    private TextView my_account_company;
    private TextView my_account_qywechat;
    private CustomDialog bindDialog;
    /**
     * Enterprise WeChat company the row acts on, set by requestBindQYWX or by the picker; while
     * null, a click on the enterprise WeChat row is ignored.
     */
    BindClassifyBean.Data data;
    BindQYWechatWheelDialog bindQYWechatWheelDialog;
    ImageView iv_company;
    ImageView iv_qywechat;
    /**
     * Stays null until requestBindQYWX gets one or more entries; the company row opens the picker
     * only while this is exactly FALSE.
     */
    private Boolean qyWeChatIsBind;
    /**
     * Built in initEvent, so the Alipay row can start auth only after initEvent has run.
     */
    private OpenAuthTask.Callback openAuthCallback;

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.my_account);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_connection_layout;
    }

    @Override
    protected void initWidget() {
        tvWechat = findViewById(R.id.my_account_wechat);
        tvAlipay = findViewById(R.id.my_account_alipay);
        my_account_qywechat = findViewById(R.id.my_account_qywechat);
        my_account_company = findViewById(R.id.my_account_company);
        base_line_company = findViewById(R.id.base_line_company);
        base_line_qywx = findViewById(R.id.base_line_qywx);
        base_line_wechat = findViewById(R.id.base_line_wechat);
        base_line_alipay = findViewById(R.id.base_line_alipay);
        iv_company = findViewById(R.id.iv_company);
        iv_qywechat = findViewById(R.id.iv_qywechat);
        my_account_fl_company_root = findViewById(R.id.my_account_fl_company_root);
        my_account_fl_company_root.setOnClickListener(this);
        my_account_fl_qywechat_root = findViewById(R.id.my_account_fl_qywechat_root);
        my_account_fl_qywechat_root.setOnClickListener(this);
        my_account_fl_wechat_root = findViewById(R.id.my_account_fl_wechat_root);
        my_account_fl_alipay_root = findViewById(R.id.my_account_fl_alipay_root);
        my_account_fl_wechat_root.setOnClickListener(this);
        my_account_fl_alipay_root.setOnClickListener(this);
        // One dialog serves all three unbind prompts. On confirm the id is picked from
        // clickBindType: "3" uses weChatBindId, "4" uses alipayBindId, and anything else uses the
        // id of the chosen company in data.
        bindDialog = new CustomDialog();
        bindDialog.setCustomDialogListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void CustomDialogOnclickConfirm() {
                if (clickBindType.equals("3")) {
                    requestChangeBind(weChatBindId);
                } else if (clickBindType.equals("4")) {
                    requestChangeBind(alipayBindId);
                } else {
                    requestChangeBind(data.id);
                }
            }

            @Override
            public void CustomDialogOnclickCancel() {

            }
        });
    }

    @Override
    protected void initEvent() {
        // The extra is dereferenced with no null check, so whoever starts this screen has to pass
        // "loginSetting".
        loginSetting = (LoginSettingBean.LoginSetting) getIntent().getSerializableExtra("loginSetting");
        // A row and its divider are shown only when the flag is exactly "1"; null or any other
        // value hides both.
        if (loginSetting.wechatLoginFlag != null && loginSetting.wechatLoginFlag.equals("1")) {
            my_account_fl_wechat_root.setVisibility(View.VISIBLE);
            base_line_wechat.setVisibility(View.VISIBLE);
        } else {
            my_account_fl_wechat_root.setVisibility(View.GONE);
            base_line_wechat.setVisibility(View.GONE);
        }
        if (loginSetting.alipayLoginFlag != null && loginSetting.alipayLoginFlag.equals("1")) {
            base_line_alipay.setVisibility(View.VISIBLE);
            my_account_fl_alipay_root.setVisibility(View.VISIBLE);
        } else {
            my_account_fl_alipay_root.setVisibility(View.GONE);
            base_line_alipay.setVisibility(View.GONE);
        }
        // With the flag on, the enterprise WeChat rows stay as laid out until requestBindQYWX
        // decides; with it off, both rows and dividers are hidden and no request is made.
        if (loginSetting.qywxLoginFlag != null && loginSetting.qywxLoginFlag.equals("1")) {
            requestBindQYWX();
        } else {
            my_account_fl_company_root.setVisibility(View.GONE);
            base_line_company.setVisibility(View.GONE);
            my_account_fl_qywechat_root.setVisibility(View.GONE);
            base_line_qywx.setVisibility(View.GONE);
        }
        // Runs in every case. When requestBindQYWX is also in flight both share loadingDialog, so
        // the first response to finish hides it.
        requestBindInfo();
        openAuthCallback = new OpenAuthTask.Callback() {

            @Override
            public void onResult(int code, String msg, Bundle bundle) {
                // Only a result code of 9000 leads to binding; any other result is dropped without
                // a message. The auth_code from the bundle is sent as open type "4".
                if (code == 9000) {
                    LogUtil.e("ding" + code + msg);
                    requestBinding(bundle.get("auth_code").toString(), "4");
                }
            }

        };
        // Registered here and unregistered in onDestroy, so WechatBindEvent is received only while
        // this activity exists.
        EventBusUtil.register(this);
        bindQYWechatWheelDialog = new BindQYWechatWheelDialog();
        bindQYWechatWheelDialog.setOnWheelBottomDialogListener(new BindQYWechatWheelDialog.WheelBottomDialogListener() {
            @Override
            public void wheelDialogOnclickConfirm(BindClassifyBean.Data data) {
                if (data != null) {
                    AccountConnectionActivity.this.data = data;
                    my_account_company.setText(data.cropName);
                    iv_qywechat.setVisibility(View.VISIBLE);
                    my_account_qywechat.setTextColor(UIHelper.getSkinColor(getBaseContext(), R.color.color_account_right_text));
                }
            }
        });
    }


    //微信回调通知事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatBindEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, and the WeChat code is sent as open
        // type "3".
        requestBinding(event.code, "3");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);

    }

    private void requestBindQYWX() {
        loadingDialog.show();
        Api.checkMyBindQYWX(this, "{}", new JsonCallBack<BindClassifyBean>(BindClassifyBean.class) {
            @Override
            public void onSuccess(Response<BindClassifyBean> response) {
                LogUtil.e("ding", response.toString());
                loadingDialog.hide();
                // Only entries with a non-empty appSchema are kept, because bindChage passes
                // appSchema to QyWechatAuth for the unbound case.
                ArrayList<BindClassifyBean.Data> list = new ArrayList<>();
                for (BindClassifyBean.Data data : response.body().data) {
                    if (!TextUtils.isEmpty(data.appSchema)) {
                        list.add(data);
                    }
                }

                // The layout depends on the count: one entry hides the company row and uses that
                // entry directly, none hides both rows, and two or more show both rows and fill
                // the picker.
                if (list.size() == 1) {
                    my_account_fl_company_root.setVisibility(View.GONE);
                    base_line_company.setVisibility(View.GONE);
                    my_account_fl_qywechat_root.setVisibility(View.VISIBLE);
                    base_line_qywx.setVisibility(View.VISIBLE);

                    data = list.get(0);

                    // A bandStatus of "1" marks the entry as bound, the same test requestBindInfo
                    // uses for relations.
                    if (data.bandStatus.equals("1")) {
                        qyWeChatIsBind = true;
                        my_account_company.setTextColor(UIHelper.getSkinColor(getBaseContext(), R.color.color_account_left_text));
                        if (TextUtils.isEmpty(data.nickName)) {
                            my_account_qywechat.setText(UIHelper.takeString(getBaseContext(), R.string.bound));
                        }else {
                            my_account_qywechat.setText(data.nickName);

                        }
                    } else {
                        my_account_company.setText(UIHelper.takeString(getBaseContext(), R.string.no_bind));
                        my_account_qywechat.setText(UIHelper.takeString(getBaseContext(), R.string.no_bind));
                        qyWeChatIsBind = false;
                        my_account_company.setTextColor(UIHelper.getSkinColor(getBaseContext(), R.color.color_account_right_text));
                    }
                } else if (list.size() == 0) {
                    my_account_fl_company_root.setVisibility(View.GONE);
                    base_line_company.setVisibility(View.GONE);
                    my_account_fl_qywechat_root.setVisibility(View.GONE);
                    base_line_qywx.setVisibility(View.GONE);
                } else {
                    my_account_fl_company_root.setVisibility(View.VISIBLE);
                    base_line_company.setVisibility(View.VISIBLE);
                    my_account_fl_qywechat_root.setVisibility(View.VISIBLE);
                    base_line_qywx.setVisibility(View.VISIBLE);
                    qyWeChatIsBind = false;
                    // If several entries are bound, the last one wins; for statuses ["0","1","1"]
                    // data ends as index 2.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).bandStatus.equals("1")) {
                            data = list.get(i);
                            qyWeChatIsBind = true;
                        }
                    }
                    if (!qyWeChatIsBind) {
                        my_account_company.setText(UIHelper.takeString(getBaseContext(), R.string.no_bind));
                        my_account_qywechat.setText(UIHelper.takeString(getBaseContext(), R.string.no_bind));
                        qyWeChatIsBind = false;
                        // With nothing bound, data is cleared so the user has to pick a company
                        // first; until then the enterprise WeChat row ignores clicks.
                        data = null;
                        my_account_company.setTextColor(UIHelper.getSkinColor(getBaseContext(), R.color.color_account_right_text));
                        iv_company.setVisibility(View.VISIBLE);
                        iv_qywechat.setVisibility(View.INVISIBLE);
                        my_account_qywechat.setTextColor(UIHelper.getSkinColor(getBaseContext(), R.color.color_account_left_text));

                    } else {
                        my_account_company.setTextColor(UIHelper.getSkinColor(getBaseContext(), R.color.color_account_left_text));
                        iv_company.setVisibility(View.INVISIBLE);
                        iv_qywechat.setVisibility(View.VISIBLE);
                        my_account_qywechat.setTextColor(UIHelper.getSkinColor(getBaseContext(), R.color.color_account_right_text));
                        my_account_company.setText(data.cropName);
                        if (TextUtils.isEmpty(data.nickName)) {
                            my_account_qywechat.setText(UIHelper.takeString(getBaseContext(), R.string.bound));
                        }else {
                            my_account_qywechat.setText(data.nickName);

                        }
                    }
                    // The picker list is set only in this many-entries case, which is the only
                    // case where the company row is visible.
                    bindQYWechatWheelDialog.setList(list);

                }
            }

            @Override
            public void onError(Response<BindClassifyBean> response) {
                // Only the loading dialog is hidden; rows keep whatever state they had.
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    private void requestBindInfo() {
        loadingDialog.show();
        Api.requestMyBindRelation(this, new JsonCallBack<BindRelationBean>(BindRelationBean.class) {
            @Override
            public void onSuccess(Response<BindRelationBean> response) {
                loadingDialog.hide();

                // An empty list leaves the texts and the bind flags untouched, so on first load
                // the flags stay null.
                if (!response.body().data.isEmpty()) {
                    for (BindRelationBean.Relation relation : response.body().data) {

                        // Only open types "3" and "4" change state, and others are ignored. If a
                        // type appears twice, the later relation overwrites the flag, the id and
                        // the text.
                        if (relation.openType.equals("3")) {
                            weChatIsBind = relation.bandStatus.equals("1");
                            weChatBindId = relation.id;
                            if (weChatIsBind) {
                                if (TextUtils.isEmpty(relation.nickName)) {
                                    tvWechat.setText(UIHelper.takeString(getBaseContext(), R.string.bound));
                                }else {
                                    tvWechat.setText(relation.nickName);

                                }
                            } else {
                                tvWechat.setText(UIHelper.takeString(getBaseContext(), R.string.no_bind));
                            }
                        }
                        if (relation.openType.equals("4")) {
                            alipayIsBind = relation.bandStatus.equals("1");
                            alipayBindId = relation.id;
                            if (alipayIsBind) {
                                if (TextUtils.isEmpty(relation.nickName)) {
                                    tvAlipay.setText(UIHelper.takeString(getBaseContext(), R.string.bound));
                                }else {
                                    tvAlipay.setText(relation.nickName);

                                }
                            } else {
                                tvAlipay.setText(UIHelper.takeString(getBaseContext(), R.string.no_bind));
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Response<BindRelationBean> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    private void requestChangeBind(String id) {
        // The server takes a list of ids, and a single id is sent.
        List<String> list = new ArrayList<>();
        list.add(id);
        Api.requestReSetBind(getBaseContext(), list, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                // Enterprise WeChat ("2") reloads the company list, and any other type reloads the
                // relation list.
                if (clickBindType.equals("2")) {
                    requestBindQYWX();
                } else {
                    requestBindInfo();
                }
                ToastUtils.show(UIHelper.takeString(getBaseContext(), R.string.unbinding_successful));
                // Sp.LOGIN_TYPE holds a type string, and matching clickBindType means the account
                // just unbound is the one used for login.
                if (Sp.getValue(Sp.LOGIN_TYPE, String.class).equals(clickBindType)) {
                    AppUtil.clearUserData();
                    // The unbound account was the login account: log in again after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.againLogin(AppUtil.isLoginBySid());
                        }
                    }, 2000);
                }
            }
        });

    }

    /**
     * Sends the auth code and its open type; type "2" also needs cropId, so data must be set
     * before this runs, as bindChage makes sure.
     */
    private void requestBinding(String code, String openType) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("openType", openType);
        if (openType.equals("2")) {
            map.put("cropId", data.cropId);
        }
        // Only success is handled here: a toast, then a reload of the matching list. A failure
        // falls to JsonCallBack's own onError.
        Api.requestBinding(getBaseContext(), map, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                ToastUtils.show(UIHelper.takeString(getBaseContext(), R.string.binding_successful));
                if (openType.equals("2")) {
                    requestBindQYWX();
                } else {
                    requestBindInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_account_fl_company_root:
                // A company can only be picked while enterprise WeChat is known to be unbound. Once
                // bound, or before the companies have loaded, the company row does not open the
                // picker.
                if (Boolean.FALSE.equals(qyWeChatIsBind)) {
                    bindQYWechatWheelDialog.showWheelDialog(this);
                }
                break;
            case R.id.my_account_fl_qywechat_root:
                // Ignored until a company is known, either found by requestBindQYWX or picked in
                // the dialog.
                if (data == null) {
                    return;
                }
                clickBindType = "2";
                bindChage();
                break;
            case R.id.my_account_fl_wechat_root:
                // The WeChat and Alipay rows always go on to bindChage, even before
                // requestBindInfo has answered.
                clickBindType = "3";
                bindChage();
                break;
            case R.id.my_account_fl_alipay_root:
                clickBindType = "4";
                bindChage();
                break;
        }
    }

    /**
     * For each type, a bound account gets the unbind dialog, whose confirm calls
     * requestChangeBind, and an unbound account starts that platform's auth flow.
     */
    private void bindChage() {

        if (clickBindType.equals("3")) {
            // Boolean.TRUE.equals treats a null flag (relations not loaded) as unbound, so the
            // WeChat auth flow starts.
            if (Boolean.TRUE.equals(weChatIsBind)) {
                String title = UIHelper.takeString(this, R.string.unbinding);
                String unbindInfo = UIHelper.takeString(this, R.string.bind_dialog_info_wechat);
                bindDialog.showCustomDialog(this, title, unbindInfo, title);
            } else {
                AuthUtils.WechatAuth(this);
            }
        } else if (clickBindType.equals("4")) {
            if (Boolean.TRUE.equals(alipayIsBind)) {
                String title = UIHelper.takeString(this, R.string.unbinding);
                String unbindInfo = UIHelper.takeString(this, R.string.bind_dialog_info_alipay);
                bindDialog.showCustomDialog(this, title, unbindInfo, title);
            } else {
                AuthUtils.setAliAuth(this, openAuthCallback);

            }

        } else {
            // Reached only for type "2", which onClick sets only when data is non-null; the auth
            // call uses that entry's appSchema, cropId and agentId.
            if (qyWeChatIsBind) {
                String title = UIHelper.takeString(this, R.string.unbinding);
                String unbindInfo = UIHelper.takeString(this, R.string.bind_dialog_info_qywechat);
                bindDialog.showCustomDialog(this, title, unbindInfo, title);
            } else {
                AuthUtils.QyWechatAuth(this, data.appSchema, data.cropId, data.agentId, new IWWAPIEventHandler() {
                    @Override
                    public void handleResp(BaseMessage baseMessage) {
                        // Only WWAuthMessage.Resp is handled. errCode 1 and 2 show their toasts, 0
                        // sends resp.code as type "2", and any other code does nothing.
                        if (baseMessage instanceof WWAuthMessage.Resp) {
                            WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseMessage;
                            if (resp.errCode == 1) {
                                ToastUtils.show(UIHelper.takeString(AccountConnectionActivity.this, R.string.authorization_cancellation));
                            } else if (resp.errCode == 2) {
                                ToastUtils.show(UIHelper.takeString(AccountConnectionActivity.this, R.string.authorization_fails));
                            } else if (resp.errCode == 0) {
                                LogUtil.e("登录成功");
                                requestBinding(resp.code, "2");
                            }
                        }
                    }
                });
            }
        }
    }


}
