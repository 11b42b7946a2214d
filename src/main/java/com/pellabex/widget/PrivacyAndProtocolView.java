/*
 * Shows the login consent row: an underlined privacy-policy link, an underlined user-agreement
 * link and a check icon. The icon's state is stored in SpNever under Login_policy, not in the
 * view. Each constructor calls init, which inflates the layout, makes this class the click handler
 * and draws the icon from the stored flag. Tapping a link opens PrivacyOrProtocolActivity with a
 * bean that picks which text it shows. Tapping the icon flips the stored flag, redraws the icon
 * and then calls the registered callback. refreshCheckUi redraws from storage, and
 * notifyUiLanguageShow reloads the texts and switches the line layout by language.
 */
package com.pellabex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.activity_custom.PrivacyOrProtocolActivity;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.SpNever;

/**
 * 登录 隐私与协议的 显示
 */
public class PrivacyAndProtocolView extends FrameLayout implements View.OnClickListener {

    private TextView tvPrivacy;//隐私政策
    private TextView tvProtocol;//usr协议
    private ImageView ivClick;//同意与否icon
    private TextView tvAgree;//同意共用到的文字
    private TextView tvAnd;//同意共用到的文字
    /**
     * Callback for icon taps; by the time it runs, the stored flag and the icon have already been
     * flipped.
     */
    private OnClickListener listener;//勾选 点击事件
    private LinearLayout llAll;//文字整体布局
    private TextView tvSpace;//间隔

    public PrivacyAndProtocolView(Context context) {
        super(context);
        init(context);
    }

    public PrivacyAndProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivacyAndProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrivacyAndProtocolView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating into this must come first, because every findViewById below searches only the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_privacy_protocol_layout, this);// 生成实例
        //隐私政策
        tvPrivacy = findViewById(R.id.view_login_shiji_privacy);
        tvPrivacy.setOnClickListener(this);
        //usr协议
        tvProtocol = findViewById(R.id.view_login_shiji_usr_protocol);
        tvProtocol.setOnClickListener(this);
        //同意与否icon
        ivClick = findViewById(R.id.view_login_shiji_click);
        ivClick.setOnClickListener(this);
        //同意共用到的文字
        tvAgree = findViewById(R.id.view_login_shiji_agree);
        tvAnd = findViewById(R.id.view_login_shiji_and);
        //文字整体布局、间隔
        llAll = findViewById(R.id.view_login_shiji_ll);
        tvSpace = findViewById(R.id.view_login_shiji_space);

        //下划线
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.getPaint().setAntiAlias(true);
        tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvProtocol.getPaint().setAntiAlias(true);

        //按保存的状态显示勾选
        if (SpNever.getValue(SpNever.Login_policy, Boolean.class)) {
            ivClick.setImageResource(R.drawable.login_checked);
        } else {
            ivClick.setImageResource(R.drawable.login_unchecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_login_shiji_privacy:
                PrivacyOrProtocolIntentBean privacyBean = new PrivacyOrProtocolIntentBean();
                // Both link beans ask for no button on the target page; only isUserProtocol
                // differs, false here for the privacy text and true in the next case for the user
                // agreement.
                privacyBean.isPrivacyHasButton = false;
                privacyBean.isUserProtocol = false;
                SkipUtil.skipActivity(getContext(), PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", privacyBean);
                break;
            case R.id.view_login_shiji_usr_protocol:
                PrivacyOrProtocolIntentBean protocolBean = new PrivacyOrProtocolIntentBean();
                protocolBean.isPrivacyHasButton = false;
                protocolBean.isUserProtocol = true;
                SkipUtil.skipActivity(getContext(), PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", protocolBean);
                break;
            case R.id.view_login_shiji_click:
                // The flag is saved before the callback runs, so a callback that reads
                // Login_policy sees the new value.
                changeCheckUi();
                listener.onClick();
                break;
        }
    }

    /**
     * 协议 打钩 改变ui
     */
    private void changeCheckUi() {
        // Reads the stored flag, writes its opposite and shows the matching icon; for example, a
        // stored true becomes false with the unchecked image.
        if (SpNever.getValue(SpNever.Login_policy, Boolean.class)) {
            SpNever.saveValue(SpNever.Login_policy, false);
            ivClick.setImageResource(R.drawable.login_unchecked);
        } else {
            SpNever.saveValue(SpNever.Login_policy, true);
            ivClick.setImageResource(R.drawable.login_checked);
        }
    }

    /**
     * 按保存的状态刷新协议勾选
     */
    public void refreshCheckUi() {
        // Same mapping as in init; call it after Login_policy has been changed outside this view.
        if (!SpNever.getValue(SpNever.Login_policy, Boolean.class)) {
            ivClick.setImageResource(R.drawable.login_unchecked);
        } else {
            ivClick.setImageResource(R.drawable.login_checked);
        }
    }

    /**
     * ======================================================================================
     * 切换语言------------------------------------------------------
     */
    public void notifyUiLanguageShow(WheelViewBean bean) {
        //可改变文字
        tvPrivacy.setText(R.string.privacy_shiji_new);
        tvProtocol.setText(R.string.protocol_new);
        tvAgree.setText(R.string.login_agree);//同意共用到的文字
        tvAnd.setText(R.string.login_and);//同意共用到的文字
        // Only the exact label 简体中文 keeps the texts on one horizontal line with the spacer
        // removed. Any other name stacks them vertically, and the spacer stays invisible but still
        // takes its space.
        if (TextUtils.equals(bean.name, "简体中文")) {
            llAll.setOrientation(LinearLayout.HORIZONTAL);
            tvSpace.setVisibility(View.GONE);
        } else {
            llAll.setOrientation(LinearLayout.VERTICAL);
            tvSpace.setVisibility(View.INVISIBLE);
        }
    }

    //点击事件
    public void setOnClickListener(OnClickListener listener) {
        // Takes this class's own interface, so it overloads View's click listener rather than
        // replacing it; the stored listener is called only from the icon tap.
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
