/*
 * Collects an email address and asks the server to send a password-reset message for the tenant
 * passed in the intent. A global-layout listener scrolls the input container while the soft
 * keyboard covers the connect button. After a successful request, a confirmation dialog closes the
 * screen.
 */
package com.pellabex.activity_custom;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseNoDensityActivity;
import com.pellabex.common.CommonBean;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;

public class SendEmailActivity extends BaseNoDensityActivity implements View.OnClickListener {
    private EditText etEmail;
    /**
     * Comes from the send_email_tenant_id extra and is null when the caller omits it; it is passed
     * as-is to forgetPassword.
     */
    private String tenantId;
    private TextView btConnect;
    private FrameLayout fl_input_id;
    /**
     * Running scroll offset of fl_input_id in pixels; it is never negative and resets to 0 when
     * the keyboard closes.
     */
    private int scrollheight = 0;
    @Override
    protected String getHeadTitle() {
        return null;
    }
    @Override
    protected void init() {
        tenantId = getIntent().getStringExtra("send_email_tenant_id");

    }

    @Override
    protected void initWidget() {
        AppUtil.setStatusbarTransparent(this, false);
        btConnect = findViewById(R.id.send_email_bt_connect);
        etEmail = findViewById(R.id.send_email);
        fl_input_id = findViewById(R.id.fl_input_id);

        // The input container scrolls so the connect button stays above the keyboard.
        addLayoutListener(fl_input_id, btConnect);
        findViewById(R.id.send_email_tv_back_tenant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void addLayoutListener(final View main, final View scroll) {
        // The listener runs on every layout pass of main and is never removed, so it lasts as long
        // as the view tree.
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        // The keyboard counts as open when more than a quarter of the root height
                        // lies below the visible frame. For example, with a root of 2000 and a
                        // visible bottom of 1400, 600 pixels are hidden, which is above the 500
                        // threshold.
                        if (main.getRootView().getHeight() - rect.bottom > main
                                .getRootView().getHeight() / 4) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            // This is how far scroll's bottom sits below the visible area. It is
                            // added to the running offset because the window position already
                            // reflects earlier scrolling. For example, a bottom of 1500 scrolls
                            // 100, and the next pass at 1400 adds 0. The offset never goes below
                            // 0, so a button already in view stays put.
                            int scrollOffset = (location[1] + scroll.getHeight())
                                    - rect.bottom;
                            scrollheight = Math.max(0, scrollheight + scrollOffset);
                            main.scrollTo(0, scrollheight);
                        } else {
                            // Closing the keyboard drops the accumulated offset, so the next
                            // opening starts from an unscrolled layout.
                            scrollheight = 0;
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void initEvent() {
        btConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and sends nothing.
                String account = ViewUtil.getText(etEmail);
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(UIHelper.takeString(SendEmailActivity.this, R.string.emailNo));
                    return;
                }
                if (!TextUtils.isEmpty(account)) {
                    requestForgetPassword();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_email_layout;
    }

    private void requestForgetPassword() {
        // Shown before the request and hidden in both onSuccess and onError.
        loadingDialog.show();
        String email = ViewUtil.getText(etEmail);
        email = email.replace("+", "%2B");
        Api.forgetPassword(this, tenantId, email, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                LogUtil.e("ding", response.toString());
                loadingDialog.hide();
                // The body is not inspected; any success reply opens the confirmation dialog.
                showDialog();
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    private void showDialog() {
        CustomDialog customDialog = new CustomDialog();
        // Confirming closes this screen; the cancel callback does nothing.
        customDialog.showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert),
                UIHelper.takeString(this, R.string.send_email_info2),
                UIHelper.takeString(this, R.string.confirm), false, false)
                .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void CustomDialogOnclickConfirm() {
                        finish();
                    }

                    @Override
                    public void CustomDialogOnclickCancel() {
                    }
                });
    }

    @Override
    protected void release() {

    }

}
