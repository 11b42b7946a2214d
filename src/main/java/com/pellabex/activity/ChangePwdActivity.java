/*
 * Lets a user change the password: old, new and confirm fields drop spaces and start hidden, with
 * show toggles only for new and confirm. Submitting validates the fields in order and sends the
 * login name and tenant id from the intent bean with the old and new values passed through
 * AppUtil.aesPwd. When the bean has needLogin set, leaving the screen before a successful change
 * finishes it, and release then clears the stored user data, with hasChangePwd as the flag both
 * checks share.
 */
package com.pellabex.activity;

import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.ChangePwdIntentBean;
import com.pellabex.common.CommonBean;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.AppUtil;
import com.pellabex.util.InputUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;
import com.pellabex.widget.CToast;
import com.pellabex.widget.SpaceFilter;

/**
 * 修改密码
 */

public class ChangePwdActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /*
     * view
     * */
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etAgainPwd;
    private CheckBox cbNewPwd;
    private CheckBox cbAgainPwd;
    /*
     * 其他
     * */
    private ChangePwdIntentBean changePwdIntentBean;
    /**
     * Set only after the server confirms the change; until then onPause and release treat a
     * needLogin visit as unfinished.
     */
    private boolean hasChangePwd;

    @Override
    protected String getHeadTitle() {
        return getString(R.string.change_pwd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd_layout;
    }

    @Override
    protected void release() {
        // Same condition as onPause: a needLogin visit that ended without a successful change
        // clears the stored user data.
        if (changePwdIntentBean.needLogin && !hasChangePwd) {
            AppUtil.clearUserData();
        }
    }

    @Override
    protected void initWidget() {
        AppUtil.setStatusbarTransparent(this, false);
        etOldPwd = findViewById(R.id.change_pwd_et_old_pwd);
        etNewPwd = findViewById(R.id.change_pwd_et_new_pwd);
        etAgainPwd = findViewById(R.id.change_pwd_et_again_pwd);
        //过滤空格
        etOldPwd.setFilters(new InputFilter[]{new SpaceFilter()});
        etNewPwd.setFilters(new InputFilter[]{new SpaceFilter()});
        etAgainPwd.setFilters(new InputFilter[]{new SpaceFilter()});
        cbNewPwd = findViewById(R.id.change_pwd_cb_new_pwd);
        cbAgainPwd = findViewById(R.id.change_pwd_cb_again_pwd);
        findViewById(R.id.change_pwd_bt_ok).setOnClickListener(this);
        //默认隐藏密码
        InputUtil.setPwdHide(etOldPwd, true);
        InputUtil.setPwdHide(etNewPwd, true);
        InputUtil.setPwdHide(etAgainPwd, true);
    }

    @Override
    protected void initEvent() {
        // Read here after initWidget; release and onPause dereference it, so the extra must be
        // present.
        changePwdIntentBean = (ChangePwdIntentBean) getIntent().getSerializableExtra("change_pwd_intent");
        //密码控制
        cbNewPwd.setOnCheckedChangeListener(this);
        cbAgainPwd.setOnCheckedChangeListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.change_pwd_cb_new_pwd:
                // Checked means show, so the hide flag is the inverse; the old-password field has
                // no toggle and stays hidden.
                InputUtil.setPwdHide(etNewPwd, !isChecked);
                break;
            case R.id.change_pwd_cb_again_pwd:
                InputUtil.setPwdHide(etAgainPwd, !isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pwd_bt_ok://修改密码
                checkFill();
                break;
        }
    }

    /**
     * 检测填写完整
     */
    private void checkFill() {
        // Checks stop at the first failure with one toast, in order: old, new, confirm, then new
        // equals confirm. For example new "abc12" and confirm "abc13" pass the empty checks but
        // fail the last one, and no request is sent. Old and new are never compared.
        if (TextUtils.isEmpty(ViewUtil.getText(etOldPwd))) {
            CToast.showToast(UIHelper.takeString(this, R.string.input_old_pwd));
            return;
        }
        if (TextUtils.isEmpty(ViewUtil.getText(etNewPwd))) {
            CToast.showToast(UIHelper.takeString(this, R.string.new_pwd));
            return;
        }
        if (TextUtils.isEmpty(ViewUtil.getText(etAgainPwd))) {
            CToast.showToast(UIHelper.takeString(this, R.string.retry_pwd));
            return;
        }
        if (!TextUtils.equals(ViewUtil.getText(etNewPwd), ViewUtil.getText(etAgainPwd))) {
            CToast.showToast(UIHelper.takeString(this, R.string.two_no_eq_pwd));
            return;
        }
        // The dialog opened here is closed in each of the three callbacks.
        loadingDialog.show();
        Api.sendChangePwd(ChangePwdActivity.this, changePwdIntentBean.loginName,
                AppUtil.aesPwd(ViewUtil.getText(etOldPwd)), AppUtil.aesPwd(ViewUtil.getText(etNewPwd)),
                changePwdIntentBean.tenantId, AppUtil.isLogin(), new JsonCallBack<CommonBean>(CommonBean.class) {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        loadingDialog.hide();
                        // An unsuccessful response only closes the dialog; hasChangePwd stays
                        // false.
                        if (response.isSuccessful()) {
                            //服务器修改密码成功
                            CToast.showToast(UIHelper.takeString(ChangePwdActivity.this, R.string.re_login));
                            hasChangePwd = true;
                            // 记录了登录方式时直接关闭页面
                            if (!TextUtils.isEmpty(Sp.getValue(Sp.LOGIN_TYPE, String.class))) {
                                finish();
                            } else {
                                // 否则清除用户数据，延时后重新登录
                                AppUtil.clearUserData();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtil.againLogin(AppUtil.isLoginBySid());
                                    }
                                }, 2000);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CommonBean> response) {
                        super.onError(response);
                        loadingDialog.hide();
                        LogUtil.e("onError");
                    }

                    @Override
                    public void elseCode(CommonBean commonBean) {
                        super.elseCode(commonBean);
                        loadingDialog.hide();
                        LogUtil.e("elseCode");
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sending a needLogin screen to the background before a successful change finishes it, so
        // the user cannot come back to it half done.
        if (changePwdIntentBean.needLogin && !hasChangePwd) {
            finish();
        }
    }
}
