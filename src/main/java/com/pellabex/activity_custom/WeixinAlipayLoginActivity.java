/*
 * Hosts a web login page in a WebView and turns the message that page posts back into a signed-in
 * app session. initWidget binds the WebView, the loading manager and the header back button.
 * initEvent then reads the language code from the intent, and initWebView loads the auth page and
 * registers this activity as a JavaScript bridge named sdp. onPageStarted records each page URL,
 * and postMessage acts only while that URL is on the configured host; it then stores the token,
 * fetches the user profile and routes to the home screen or the privacy screen. Back presses walk
 * the WebView history, clearing cookies on each step, before returning to the login screen.
 */
package com.pellabex.activity_custom;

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
import com.pellabex.bean.OktaPossMsgBean;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.bean.UserInfoBean;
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
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.io.UnsupportedEncodingException;

public class WeixinAlipayLoginActivity extends BaseActivity {

    private WebView webView;
    private LoadingAndRetryManager loadingAndRetryManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oss_login_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initWidget() {

        webView = findViewById(R.id.oss_login_wv);

        //背景色
        webView.setBackgroundColor(Color.TRANSPARENT);

        //状态页管理
        loadingAndRetryManager = initLoadingAndRetryManager(webView);

        // With history to go back to, the header button clears and flushes all cookies before
        // stepping back. With none, it opens LoginShijiActivity and finishes, so this screen
        // leaves the back stack.
        headReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (webView.canGoBack()) {
                    // removeAllCookies runs asynchronously, and the null callback ignores its
                    // result; flush then writes the cookie store to persistent storage.
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                    webView.goBack();
                } else {
                    SkipUtil.skipActivity(WeixinAlipayLoginActivity.this, LoginShijiActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. It mirrors the header button, but it also clears
        // cookies on the exit path before going to the login screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                webView.goBack();
            } else {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                SkipUtil.skipActivity(WeixinAlipayLoginActivity.this, LoginShijiActivity.class);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initEvent() {

        // Read before initWebView, which appends it as the languageCode query parameter of the
        // auth URL.
        languageCode = getIntent().getStringExtra("languageCode");

        try {
            // initWebView uses webView and loadingAndRetryManager, so it depends on initWidget
            // having assigned them first.
            initWebView();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String languageCode;

    /**
     * Written by onPageStarted on the UI thread and read by postMessage on the WebView's
     * JavaScript bridge thread; volatile makes each write visible to the other thread.
     */
    private volatile String currentPageUrl;

    /**
     * Matches a page URL against Host.re_host by host (ignoring case), scheme and port.
     * Uri.getPort gives -1 when no port is written, so a page with an explicit port 8443 fails
     * against a base that has none, and an http page fails against an https base. A null URL, or a
     * base without a host, returns false.
     */
    private boolean isHostPage(String pageUrl) {
        if (pageUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(Host.re_host);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme())
                && base.getPort() == page.getPort();
    }

    private void initWebView() throws UnsupportedEncodingException {

        // The loading view stays up until onPageFinished switches back to content.
        loadingAndRetryManager.showLoading();
        //1：加载带统一登陆入口的web地址
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With neither the HTTP cache nor the app cache in use, each visit fetches the login page
        // from the server again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        String url = Host.re_host + "/static/h5/#/auth?theme=0&from=saml&languageCode=" + languageCode;

        LogUtil.e("ding", url);
        webView.loadUrl(url);

        //2：拦截数据
        webView.addJavascriptInterface(this, "sdp");

        //3：设置监听接受
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, so later navigations also end by showing content.
                loadingAndRetryManager.showContent();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of each navigation, including goBack, so the host check in
                // postMessage follows the page in view.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    //data为json字符串
    @JavascriptInterface
    public void postMessage(String data) {

        // A message from any page that isHostPage rejects is dropped with no effect, so only the
        // configured host can start a session.
        if (!isHostPage(currentPageUrl)) {
            return;
        }

        LogUtil.e("ding" ,data);
        //注意，后面不能用main线程了
        OktaPossMsgBean oktaPossMsgBean = JsonUtil.parseJsonToBean(data, OktaPossMsgBean.class);

        //记录第三方登录的状态保存成功
        Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);

        //赋值
        SingleUserBean.UserDto userDtoBean = new SingleUserBean.UserDto();
        // A fresh UserDto carrying only the token is handed to the singleton before the profile
        // request is sent.
        userDtoBean.token = oktaPossMsgBean.token;
        SingleUserBean.getInstance().setUserDto(userDtoBean);

        Api.requestUserInfo(this, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {

                // A missing response, body or data ends here with no navigation, which leaves the
                // user on the web page.
                if (response == null || response.body() == null || response.body().data == null)
                    return;
                //同步用户信息
                AppUtil.updateUserInfo(response.body().data, true);

                // isChinese compares the stored user language with the name of
                // Constants.Language.zh, and its negation is passed to changeLanguage.
                boolean isChinese = TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name());

                //切换对应的语言
                LanguageUtil.changeLanguage(!isChinese, WeixinAlipayLoginActivity.this, false);

                LogUtil.e("登录这的语言==" + LanguageUtil.getUserLanguage());

                // 判断用户服务协议是否同意,未同意先同意协议
                if (!oktaPossMsgBean.policyState.equals("agree")) {
                    PrivacyOrProtocolIntentBean privacyOrProtocolIntentBean = new PrivacyOrProtocolIntentBean();
                    privacyOrProtocolIntentBean.isPrivacyHasButton = true;
                    privacyOrProtocolIntentBean.isUserProtocol = false;
                    SkipUtil.skipActivity(WeixinAlipayLoginActivity.this, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", privacyOrProtocolIntentBean);
                }else {
                    skipHomeActivity();
                }
            }

            @Override
            public void onError(Response<UserInfoBean> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Opens HomeActivity and finishes this one, so pressing back from home does not return to the
     * login page.
     */
    private void skipHomeActivity(){
        SkipUtil.skipActivity(WeixinAlipayLoginActivity.this, HomeActivity.class);
        finish();
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected void release() {

    }
}
