/*
 * Shows a board page served from Host.web_url in a WebView and exchanges JSON messages with its
 * script in both directions. Board requests arrive as WebViewIntentBean events, and their data is
 * sent through evaluateJs to the page's iosToJs function. This happens at once if the page has
 * finished loading, or later from onPageFinished if needAgainEvaluateJs is set. The page calls
 * back through postMessage on the "sdp" interface to report load completion, orientation changes,
 * back and collect actions, and the board id that goBack later sends. Font requests under
 * /static/fonts are answered from bundled assets.
 */
package com.pellabex.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellabex.R;
import com.pellabex.base.BaseLazyFragment;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.bean.WebViewMesBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.event.CollectEvent;
import com.pellabex.json.WebViewJson;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;
import com.pellabex.widget.webView.CustomWebView;

import java.io.InputStream;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseLazyFragment {

    /**
     * Last non-empty id reported by the page in postMessage; goBack sends it back to the page in
     * its data.
     */
    private String msgKanBanId;
    private WebViewIntentBean webViewIntentBean;
    public CustomWebView webView;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Set once the WebView reports the page finished; until then, init data is deferred instead of
     * sent.
     */
    private boolean onPageFinished = false;
    /**
     * Marks an init payload that is waiting for the page to finish loading; initWebData clears it
     * after sending.
     */
    private boolean needAgainEvaluateJs = false;
    /**
     * Start time of the latest board request, used only to log how long the page took to report
     * loadingFinish.
     */
    private long requestTimeMillis;

    @Override
    public void initWidget(View rootView) {
        webView = rootView.findViewById(R.id.fragment_web);
        loadingAndRetryManager = initLoadingAndRetryManager(webView);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewIntentBean mEvent) {
        // Events with an empty boardId are ignored.
        if (TextUtils.isEmpty(mEvent.boardId)) return;
        requestTimeMillis = new Date().getTime();
        loadingAndRetryManager.showLoading();
        // Stored before the branch so the deferred path in onPageFinished reads the latest
        // request; if two events arrive before loading completes, only the second is sent.
        webViewIntentBean = mEvent;

        if (onPageFinished) {
            initWebData();
        } else {
            needAgainEvaluateJs = true;
        }

    }

    private void initWebData() {
        WebViewJson webViewJson = new WebViewJson();
        webViewJson.type = Constants.WebViewType.init.name();
        webViewJson.data = new WebViewJson.webViewDto();
        webViewJson.data.boardId = webViewIntentBean.boardId;
        webViewJson.data.folderId = webViewIntentBean.folderId;
        webViewJson.data.tenantId = webViewIntentBean.tenant_id;
        // Reminder data is attached only when a shopId is present; otherwise remindData stays
        // unset.
        if (!TextUtils.isEmpty(webViewIntentBean.shopId)) {
            webViewJson.data.remindData = new WebViewJson.RemindData();
            webViewJson.data.remindData.shopId = webViewIntentBean.shopId;
            webViewJson.data.remindData.triggerTime = webViewIntentBean.triggerTime;
            webViewJson.data.remindData.startTime = webViewIntentBean.startTime;
        }
        webViewJson.data.ishome = false;
        webViewJson.data.IsVertical = true;
        // Language and token come from the logged-in user singleton, so getUserDto() must be
        // non-null here.
        webViewJson.data.languageCode = SingleUserBean.getInstance().getUserDto().language;
        webViewJson.data.token = SingleUserBean.getInstance().getUserDto().token;
        evaluateJs(JsonUtil.parseBeanToJsonIgnore(webViewJson));
        // Cleared after sending so that a later onPageFinished does not send the same payload
        // again.
        needAgainEvaluateJs = false;
    }

    @Override
    public void init() {

    }

    @Override
    protected void visibleFragment() {

    }

    @Override
    public void initEvent() {
        EventBusUtil.register(this);
        initWebView();
    }


    /**
     * init  webview
     */
    private void initWebView() {
        webView.loadUrl(Host.web_url);
        LogUtil.e("WebViewActivity...url==" + Host.web_url);
        loadingAndRetryManager.showLoading();
        // Page script reaches postMessage below through this name, as sdp.postMessage.
        webView.addJavascriptInterface(WebViewFragment.this, "sdp");
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {   //页面加载完成
                super.onPageFinished(view, url);
                onPageFinished = true;
                LogUtil.e("onPageFinished==" + url);
                // Delivers a request that arrived while the page was still loading.
                if (needAgainEvaluateJs) {
                    initWebData();
                }
                LogUtil.e("后台加载完成");
                loadingAndRetryManager.showContent();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.e("onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e("onReceivedError=" + error.getDescription().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                String requestUrl = request.getUrl().toString();
                // Fonts are served from the app's assets instead of the network, matched by the
                // last path segment; a request ending in /static/fonts/x.ttf opens
                // assets/fonts/x.ttf.
                if (requestUrl.contains("/static/fonts")) {
                    try {
                        int fontFileNameIndex = requestUrl.lastIndexOf("/");
                        String realFileName = requestUrl.substring(fontFileNameIndex + 1);
                        LogUtil.e("字体拦截===" + requestUrl + "...字体文件名" + realFileName);
                        InputStream inputStream =
                                App.getInstance().getAssets().open("fonts/" + realFileName);
                        if (null == inputStream) {
                            return super.shouldInterceptRequest(view, request);
                        }
                        return new WebResourceResponse("application/x-font-ttf",
                                "UTF8", inputStream);

                    } catch (Exception error) {
                        // A missing asset makes open throw; after the stack trace is printed,
                        // control falls through to the default handling below, so the font loads
                        // normally.
                        error.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        };
        webView.setWebViewClient(client);
    }

    private void evaluateJs(String jsonString) {
        // escape the payload so it stays inside the single-quoted JS string literal
        String escaped = jsonString == null ? null : jsonString.replace("\\", "\\\\").replace("'", "\\'");
        // The payload is passed as one string argument to the page's iosToJs function; the result
        // callback is null, so any return value is ignored.
        webView.evaluateJavascript("javascript:iosToJs('" + escaped + "')", null);
        LogUtil.e("evaluateJs");
    }


    /**
     * WebView calls JavascriptInterface methods on a background thread, so all work is posted to
     * the main looper before it touches views or the activity.
     */
    @JavascriptInterface
    public void postMessage(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("postMessage==" + msg);
                WebViewMesBean webViewMesBean = JsonUtil.parseJsonToBean(msg, WebViewMesBean.class);
                if (webViewMesBean != null) {
                    // Only non-empty ids replace the stored one, so messages without an id keep
                    // the last known board id.
                    if (!TextUtils.isEmpty(webViewMesBean.id)) {
                        msgKanBanId = webViewMesBean.id;
                    }
                    if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.loadingFinish.name())) {
                        loadingAndRetryManager.showContent();
                        // Elapsed time since the request that onEvent recorded in
                        // requestTimeMillis.
                        LogUtil.e("NewNew加载时间=" + (new Date().getTime() - requestTimeMillis));
                    } else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.landscape.name())) {
                    } else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.vertical.name())) {
                        // Returns the activity to portrait and leaves full screen when the page
                        // asks for vertical.
                        AppUtil.setLandscape(getActivity(), false);
                        AppUtil.setNotFullScreen(getActivity());
                    } else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.back.name())) {
                        // Back and collect requests are forwarded as EventBus events for other
                        // subscribers to handle.
                        EventBus.getDefault().post(new WebViewIntentBean(false));
                    } else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.collect.name())) {
                        EventBus.getDefault().post(new CollectEvent(true));
                    } else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.bottom.name())) {
                    } else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.moreOptions.name())) {
                    } else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.closeMask.name())) {
                    }
                }
            }
        });
    }

    public void goBack() {
        // Acts only when the content view is visible, so a back press during loading or on the
        // retry screen sends nothing to the page.
        if (loadingAndRetryManager.getLoadingAndRetryLayout().getContentView().getVisibility() == View.VISIBLE) {
            WebViewJson webViewJson = new WebViewJson();
            // In landscape the page is asked to return to vertical; in portrait it is asked to go
            // back.
            if (AppUtil.isLandscape(getActivity())) {
                webViewJson.type = Constants.WebViewType.vertical.name();
            } else {
                webViewJson.type = Constants.WebViewType.back.name();
            }
            webViewJson.data = new WebViewJson.webViewDto();
            webViewJson.data.id = msgKanBanId;
            evaluateJs(JsonUtil.parseBeanToJsonIgnore(webViewJson));
        }
    }

    @Override
    public void release() {
        // Pairs with the register in initEvent, which is what lets onEvent receive
        // WebViewIntentBean.
        EventBusUtil.unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview_layout;
    }
}
