/*
 * Shows the consent row for tenant login: only the privacy-policy and user-agreement links, with
 * no check state, no storage and no callback to the host. init inflates the tenant layout and
 * makes this view the click handler for both links. onClick builds the intent bean and opens
 * PrivacyOrProtocolActivity. notifyUiLanguageShow reloads the two link texts after a language
 * switch.
 */
package com.pellabex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.activity_custom.PrivacyOrProtocolActivity;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.util.SkipUtil;

/**
 * 登录 隐私与协议的 显示（租户登录）
 * 注意：此界面无反馈。仅仅打开协议界面。
 */
public class PrivacyAndProtocolViewTenant extends FrameLayout implements View.OnClickListener {

    private TextView tvPrivacy;//隐私政策
    private TextView tvProtocol;//usr协议

    public PrivacyAndProtocolViewTenant(Context context) {
        super(context);
        init(context);
    }

    public PrivacyAndProtocolViewTenant(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivacyAndProtocolViewTenant(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * FrameLayout's four-argument constructor needs API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrivacyAndProtocolViewTenant(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflate before the lookups, since findViewById searches only the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_privacy_protocol_layout_tenant, this);// 生成实例
        //隐私政策
        tvPrivacy = findViewById(R.id.view_login_shiji_privacy);
        // The same view ids as the non-tenant row, looked up in the tenant layout.
        tvPrivacy.setOnClickListener(this);
        //usr协议
        tvProtocol = findViewById(R.id.view_login_shiji_usr_protocol);
        tvProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_login_shiji_privacy://隐私政策
                // Same extra key and bean shape as the non-tenant row; isUserProtocol false
                // selects the privacy text, and true in the next case selects the user agreement.
                PrivacyOrProtocolIntentBean privacyBean = new PrivacyOrProtocolIntentBean();
                privacyBean.isPrivacyHasButton = false;
                privacyBean.isUserProtocol = false;
                SkipUtil.skipActivity(getContext(), PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", privacyBean);
                break;
            case R.id.view_login_shiji_usr_protocol://用户协议
                PrivacyOrProtocolIntentBean protocolBean = new PrivacyOrProtocolIntentBean();
                protocolBean.isPrivacyHasButton = false;
                protocolBean.isUserProtocol = true;
                SkipUtil.skipActivity(getContext(), PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", protocolBean);
                break;
        }
    }

    /**
     * ======================================================================================
     * 切换语言------------------------------------------------------
     */
    public void notifyUiLanguageShow() {
        //可改变文字
        tvPrivacy.setText(R.string.privacy_shiji);
        tvProtocol.setText(R.string.protocol);
    }

}
