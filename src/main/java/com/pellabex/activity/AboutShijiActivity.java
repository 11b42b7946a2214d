/*
 * Shows an about screen with the app version, the rounded launcher icon and four tappable rows.
 * The base class takes this class's title and layout id, and initWidget binds the logo and version
 * views and makes this activity the click listener for the rows. initEvent writes to those views,
 * so it relies on initWidget having run first. onClick sends each tap by view id: two rows open
 * the policy screen, one checks for updates and one opens a web page.
 */
package com.pellabex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pellabex.R;
import com.pellabex.activity_custom.PrivacyOrProtocolActivity;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.common.App;
import com.pellabex.util.AppUpdateUtil;
import com.pellabex.util.AppUtil;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.UIHelper;

public class AboutShijiActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivLogo;
    private TextView tvVersion;

    @Override
    protected void init() {
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.about);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_about_shiji_layout;
    }

    @Override
    protected void initWidget() {

        ivLogo = findViewById(R.id.about_iv_logo);
        tvVersion = findViewById(R.id.about_tv_version);

        findViewById(R.id.about_shiji_privacy_root).setOnClickListener(this);
        findViewById(R.id.about_shiji_protocol_root).setOnClickListener(this);
        findViewById(R.id.about_shiji_update_root).setOnClickListener(this);
        findViewById(R.id.tv_goto_record_number).setOnClickListener(this);

    }

    @Override
    protected void initEvent() {

        // initConfig sets the version only when the policy was agreed before the app started.
        if (App.SYS_VERSION == null) {
            // Builds the version from the version name and App.innerVersion, joined by a dot.
            // Storing it in the static field means later screens reuse this value.
            App.SYS_VERSION = AppUtil.getAppVersionName() + "." + App.innerVersion;
        }
        tvVersion.setText("v " + App.SYS_VERSION);

        //圆角
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtil.dpToPxConvert(10));
        // Sizes are given in dp and converted to pixels, so the logo stays 80dp square with a 10dp
        // corner radius at any screen density.
        int size = ScreenUtil.dpToPxConvert(80);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(size, size);
        Glide.with(this).load(R.mipmap.ic_s_launcher).apply(options).into(ivLogo);

    }


    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.about_shiji_privacy_root: {
                // Both policy rows send the same bean under the same extra key. Only
                // isUserProtocol differs (false here, true below), and it tells the shared
                // activity which text to show.
                PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
                intentBean.isPrivacyHasButton = false;
                intentBean.isUserProtocol = false;
                SkipUtil.skipActivity(this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
                break;
            }
            case R.id.about_shiji_protocol_root: {
                PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
                intentBean.isPrivacyHasButton = false;
                intentBean.isUserProtocol = true;
                SkipUtil.skipActivity(this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
                break;
            }
            case R.id.about_shiji_update_root: {
                AppUpdateUtil.checkAppNeedUpdate(true);
                break;
            }

            case R.id.tv_goto_record_number: {

                // An implicit VIEW intent lets any installed app that handles the URL open it.
                // startActivity throws ActivityNotFoundException if no such app exists.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://beian.miit.gov.cn/");
                intent.setData(content_url);
                startActivity(intent);

                break;
            }
        }
    }
}
