/*
 * Shows an about screen with the version, plus a title, tagline, privacy label and logo chosen by
 * the app's system type. Taps open the privacy or user-protocol page. initWidget must run before
 * initEvent, because initEvent writes into the views that initWidget looks up.
 */
package com.pellabex.activity_custom;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.UIHelper;

/**
 * 关于页面
 */
@Deprecated
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvVersion;

    private TextView tvTitle;
    private TextView tvContent;

    /**
     * Kept as a field because initEvent relabels it per system type; the protocol view is only
     * wired for clicks, so it is not stored.
     */
    private TextView tvPrivacy;
    private ImageView ivLogo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.about);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initWidget() {
        tvVersion = findViewById(R.id.about_tv_version);

        tvTitle = findViewById(R.id.about_tv_title);
        tvContent = findViewById(R.id.about_tv_content);
        tvPrivacy = findViewById(R.id.about_tv_privacy);
        // Both taps go to this activity's onClick, which tells them apart by view id.
        tvPrivacy.setOnClickListener(this);
        findViewById(R.id.about_tv_protocol).setOnClickListener(this);

        ivLogo = findViewById(R.id.about_iv_logo);
    }

    @Override
    protected void initEvent() {
        // Prefixes the version with "v ", so a version of 2.1 reads "v 2.1".
        tvVersion.setText("v " + App.SYS_VERSION);

        int logoRes;
        // TextUtils.equals accepts null, so a null or unrecognised SYS_TYPE matches neither id and
        // falls to the last branch.
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {

            tvTitle.setText(R.string.infrasys_enterprise_reporting);
            tvContent.setText(R.string.a_powerful_data_visualization_analytics_tool);
            tvPrivacy.setText(R.string.privacy_infrasys);
            logoRes = R.mipmap.ic_launcher;

        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {

            tvTitle.setText(R.string.kunlun_data_insight);
            tvContent.setText(R.string.shiji_power);
            tvPrivacy.setText(R.string.privacy_kdi);
            logoRes = R.mipmap.ic_k_launcher;

        } else {

            tvTitle.setText(R.string.shjji_enterprise_reporting);
            tvContent.setText(R.string.a_powerful_data_visualization_analytics_tool);
            tvPrivacy.setText(R.string.privacy_shiji);
            logoRes = R.mipmap.ic_s_launcher;
        }

        // The 10 dp radius and 80 dp size are converted to pixels. The override makes Glide size
        // the logo to a square of that pixel size, rounded by the bitmap transform.
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtil.dpToPxConvert(10));
        int size = ScreenUtil.dpToPxConvert(80);
        RequestOptions options = RequestOptions
                .bitmapTransform(roundedCorners)
                .override(size, size)
                ;
        // Glide loads the chosen mipmap resource id, and with(this) ties the request to this
        // activity.
        Glide.with(this).load(logoRes).apply(options).into(ivLogo);
    }

    @Override
    protected void release() {
    }

    @Override
    public void onClick(View v) {
        // Only the two wired ids have cases; any other id does nothing.
        switch (v.getId()) {
            case R.id.about_tv_privacy:
                PrivacyOrProtocolIntentBean privacyIntentBean = new PrivacyOrProtocolIntentBean();
                // Both branches set isPrivacyHasButton to false and use the same extra key, so
                // isUserProtocol alone separates the privacy request (false) from the protocol
                // request (true).
                privacyIntentBean.isPrivacyHasButton = false;
                privacyIntentBean.isUserProtocol = false;

                SkipUtil.skipActivity(this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", privacyIntentBean);
                break;
            case R.id.about_tv_protocol:
                PrivacyOrProtocolIntentBean protocolIntentBean = new PrivacyOrProtocolIntentBean();
                protocolIntentBean.isPrivacyHasButton = false;
                protocolIntentBean.isUserProtocol = true;

                SkipUtil.skipActivity(this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", protocolIntentBean);
                break;
        }
    }
}
