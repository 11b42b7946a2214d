/*
 * Runs SAML single sign-on in a WebView and turns the page's result into an app session. initEvent
 * reads the tenant intent and the id stored under Login_Okta_id, then initWebView loads the
 * doLogin URL on Host.host with that id and exposes this activity to page scripts as "sdp". When a
 * page whose scheme, host and port match Host.host calls postMessage, the token is stored, user
 * info is fetched, and the user goes to the policy screen or home. Back navigation steps back
 * inside the WebView, or returns to the tenant screen with the original intent.
 */
package com.pellabex.activity_custom;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.InputTenantIntentBean;
import com.pellabex.bean.OktaPossMsgBean;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.SpNever;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

/**
 * okta登录
 */
public class OktaLoginActivity extends BaseActivity {
    private WebView webView;
    private InputTenantIntentBean inputTenantIntentBean;
    private String tenantId;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Volatile because WebViewClient callbacks write it on the UI thread, while postMessage, as a
     * JavascriptInterface method, reads it on a WebView background thread.
     */
    private volatile String pageUrl;

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oss_login_layout;
    }

    @Override
    protected void initWidget() {
        webView = findViewById(R.id.oss_login_wv);
        webView.setBackgroundColor(Color.TRANSPARENT);
        loadingAndRetryManager = initLoadingAndRetryManager(webView);
        // The header button clears cookies only when stepping back inside the WebView; the
        // hardware back key in onKeyDown also clears them before leaving the screen.
        headReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    CookieManager.getInstance().removeAllCookies(null); //清除cookie
                    CookieManager.getInstance().flush();
                    webView.goBack();
                } else {
                    SkipUtil.skipActivity(OktaLoginActivity.this, LoginShijiInputTenantActivity.class, "login_tenant_input_intent", inputTenantIntentBean);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                CookieManager.getInstance().removeAllCookies(null); //清除cookie
                CookieManager.getInstance().flush();
                webView.goBack();
            } else {
                CookieManager.getInstance().removeAllCookies(null); //清除cookie
                CookieManager.getInstance().flush();
                SkipUtil.skipActivity(OktaLoginActivity.this, LoginShijiInputTenantActivity.class, "login_tenant_input_intent", inputTenantIntentBean);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        inputTenantIntentBean = (InputTenantIntentBean) getIntent().getSerializableExtra("login_tenant_input_intent");
        // Holds the id that the tenant screen saved from the SAML check response, not the typed
        // tenant text.
        tenantId = SpNever.getValue(SpNever.Login_Okta_id, String.class);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        loadingAndRetryManager.showLoading();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        String url = Host.host + "/mobile/auth/sso/saml2/doLogin?" + "tenantId=" + tenantId + "&sysType=" + App.SYS_TYPE;
        webView.loadUrl(url);
        webView.addJavascriptInterface(this, "sdp");
        WebViewClient viewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Updated on both start and finish so it tracks the page currently shown,
                // including redirects.
                pageUrl = url;
                loadingAndRetryManager.showContent();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };

        webView.setWebViewClient(viewClient);
    }

    @JavascriptInterface
    public void postMessage(String msg) {
        // Messages are dropped unless the current page shares scheme, host and port with
        // Host.host, so pages from other origins during the flow cannot trigger a login.
        if (!isHostPage(pageUrl)) {
            return;
        }
        OktaPossMsgBean oktaPossMsgBean = JsonUtil.parseJsonToBean(msg, OktaPossMsgBean.class);
        // A user holding only the token is installed before requestUserInfo; the full profile
        // comes from its response.
        Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);
        SingleUserBean.UserDto userDto = new SingleUserBean.UserDto();
        userDto.token = oktaPossMsgBean.token;
        SingleUserBean.getInstance().setUserDto(userDto);
                    Api.requestUserInfo(this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    AppUtil.updateUserInfo(response.body().data, true);
                    LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), OktaLoginActivity.this, false);
                    LogUtil.e("登录这的语言=="+LanguageUtil.getUserLanguage());
                    // Any policyState other than "agree" opens the privacy page with its button;
                    // unlike the home path, this screen is not finished there.
                    if (!oktaPossMsgBean.policyState.equals("agree")) {
                        PrivacyOrProtocolIntentBean privacyOrProtocolIntentBean = new PrivacyOrProtocolIntentBean();
                        privacyOrProtocolIntentBean.isPrivacyHasButton = true;
                        privacyOrProtocolIntentBean.isUserProtocol = false;
                        SkipUtil.skipActivity(OktaLoginActivity.this,PrivacyOrProtocolActivity.class,"privacy_or_protocol_intent",privacyOrProtocolIntentBean);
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

    private void skipHomeActivity() {
        SkipUtil.skipActivity(OktaLoginActivity.this, HomeActivity.class);
        finish();
    }

    private boolean isHostPage(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Host.host)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri host = Uri.parse(Host.host);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(host.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(host.getHost())
                && page.getPort() == host.getPort();
    }

    @Override
    protected void release() {

    }
}
