/*
 * Shows the user agreement or the privacy policy in a WebView. When the page is opened with an
 * agree button, it turns the page's agree message into a server call and then a jump to the home
 * screen. getHeadTitle reads the intent bean and switches the app language before it picks the
 * title, and initWebView then builds the page URL from that same bean. The page talks back through
 * postMessage, which acts only while the current page is on the same site as the loaded URL. On
 * release, a button-mode page that was never agreed to clears the stored user data.
 */
package com.pellabex.activity_custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.pellabex.bean.PrivacyH5Bean;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.okhttp.OkManger;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Url;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

public class PrivacyOrProtocolActivity extends BaseActivity {

    private WebView webView;
    /**
     * Assigned in getHeadTitle from the "privacy_or_protocol_intent" extra; initWebView and
     * release dereference it, so it must be set before either of them runs.
     */
    private PrivacyOrProtocolIntentBean privacyOrProtocolIntentBean;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Set only after the server accepts the agreement; release reads it to decide whether the
     * stored user data is cleared.
     */
    private boolean hasAgree;
    /**
     * The page last started or finished, written on the UI thread and read in postMessage on the
     * JavaScript bridge thread; volatile makes the latest URL visible there.
     */
    private volatile String pageUrl;
    /**
     * The full URL built in initWebView, query included; postMessage compares the current page
     * against it.
     */
    private String loadedUrl;

    @Override
    protected void init() {
    }

    @Override
    protected String getHeadTitle() {
        privacyOrProtocolIntentBean = (PrivacyOrProtocolIntentBean) getIntent().getSerializableExtra("privacy_or_protocol_intent");
        // Button mode follows the language stored in languageNoLogin; every other mode follows the
        // user's language. Both only choose between English and not-English.
        if (privacyOrProtocolIntentBean.isPrivacyHasButton) {
            boolean english = TextUtils.equals(SingleUserBean.getInstance().languageNoLogin,
                    Constants.Language.en.name());
            LanguageUtil.changeLanguage(english, this, false);
        } else {
            boolean english = TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.en.name());
            LanguageUtil.changeLanguage(english, this, false);
        }
        // Protocol titles are checked first, and isLang forces a fixed Chinese title in place of
        // the resource string.
        if (privacyOrProtocolIntentBean.isUserProtocol) {
            if (privacyOrProtocolIntentBean.isLang) {
                return "用户协议";
            }
            return UIHelper.takeString(this, R.string.protocol_title);
        }

        // For the privacy policy the title depends on the system type, and only the last branch
        // honours isLang.
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            return UIHelper.takeString(this, R.string.privacy_infrasys_title);
        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {
            return UIHelper.takeString(this, R.string.privacy_kdi_title);
        } else {
            if (privacyOrProtocolIntentBean.isLang) {
                return "隐私政策";
            }
            return UIHelper.takeString(this, R.string.shiji_privacy);
        }
    }

    @Override
    protected void initWidget() {
        webView = findViewById(R.id.privacy_wv);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The loading view covers the WebView until onPageFinished calls showContent.
        loadingAndRetryManager = initLoadingAndRetryManager(webView);

        headTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Back steps through the page history first, so links followed inside the document don't
        // close the screen.
        headReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the header button; returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initEvent() {
        initWebView();
    }

    private void initWebView() {
        loadingAndRetryManager.showLoading();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        String url = privacyOrProtocolIntentBean.isUserProtocol ? Url.SPD_PROTOCOL : Url.SPD_POLICY;

        // hashMap is inherited from the base class, so it is cleared before reuse; its entries
        // become the query string of the page URL.
        hashMap.clear();
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            hashMap.put("from", Constants.SysType.Infrasys.desc);
        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {
            hashMap.put("from", Constants.SysType.Kunlun.desc);
        } else {
            hashMap.put("from", Constants.SysType.Shiji.desc);
        }
        hashMap.put("theme", SkinUtil.getCurrentSkinNameToH5Code());
        // isLang pins the page to Chinese; otherwise the language comes from the same source
        // getHeadTitle used for the title.
        if (privacyOrProtocolIntentBean.isLang) {
            hashMap.put("lang", "zh");
        } else {
            hashMap.put("lang",
                    privacyOrProtocolIntentBean.isPrivacyHasButton ? SingleUserBean.getInstance().languageNoLogin : LanguageUtil.getUserLanguage());
        }

        // Only button mode adds button=enter to the query.
        if (privacyOrProtocolIntentBean.isPrivacyHasButton) {
            hashMap.put("button", "enter");
        }

        // The current time in milliseconds makes each load's URL different; for example, two opens
        // a second apart differ by about 1000 in this value.
        hashMap.put("time", System.currentTimeMillis() + "");
        String newUrl = OkManger.handlerGetParameter("https://portal.example" + url, hashMap);
        // Kept for the same-site check in postMessage.
        loadedUrl = newUrl;

        webView.loadUrl(newUrl);
        LogUtil.e("PrivacyOrProtocolActivity....url==" + newUrl);

        // Pages reach postMessage through the object named sdp.
        webView.addJavascriptInterface(this, "sdp");

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // pageUrl follows every navigation, links and redirects included, so postMessage
                // judges the page actually shown rather than the first one loaded.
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
                LogUtil.e("onReceivedError=" + error.getDescription().toString());
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    private void evaluateJs(String function) {
        webView.evaluateJavascript(function, null);
        LogUtil.e(function);
    }

    /**
     * The page calls this on a WebView thread, so the work is posted to the main looper before it
     * touches dialogs or starts activities. Messages are taken only while the current page has the
     * scheme, host and port of the page this screen loaded.
     */
    @JavascriptInterface
    public void postMessage(final String msg) {
        if (!AppUtil.isSameSite(pageUrl, loadedUrl)) {
            return;
        }
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("postMessage==" + msg);
                // A message that doesn't parse, or that parses with a type other than agree, is
                // ignored.
                PrivacyH5Bean privacyH5Bean = JsonUtil.parseJsonToBean(msg, PrivacyH5Bean.class);
                if (privacyH5Bean != null) {
                    if (TextUtils.equals("agree", privacyH5Bean.type)) {
                        loadingDialog.show();
                        // The loading dialog is hidden in onError and elseCode, and in onSuccess
                        // only when a body came back.
                        Api.sendPrivacyRead(PrivacyOrProtocolActivity.this, new JsonCallBack<CommonBean>(CommonBean.class) {
                            @Override
                            public void onSuccess(Response<CommonBean> response) {
                                if (response != null && response.body() != null) {
                                    loadingDialog.hide();
                                    // Set before finish, so release does not clear the user data
                                    // after a successful agreement.
                                    hasAgree = true;
                                    // Home replaces the whole sign-in, the login screen that opened this page too.
                                    startActivity(new Intent(PrivacyOrProtocolActivity.this, HomeActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();

                                }
                            }

                            @Override
                            public void onError(Response<CommonBean> response) {
                                super.onError(response);
                                loadingDialog.hide();
                            }

                            @Override
                            public void elseCode(CommonBean body) {
                                super.elseCode(body);
                                loadingDialog.hide();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void release() {
        // Leaving button mode without agreeing, by back or any other way, wipes the stored user
        // data.
        if (privacyOrProtocolIntentBean.isPrivacyHasButton && !hasAgree) {
            AppUtil.clearUserData();
        }
        ViewUtil.destroyWebView(webView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_layout;
    }

}
