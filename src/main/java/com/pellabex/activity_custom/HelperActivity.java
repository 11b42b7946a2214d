/*
 * Shows a help page in a WebView behind a loading placeholder and lets the page handle back
 * navigation. initWidget finds the WebView, wraps it in the loading manager and wires the header
 * back button, and initEvent relies on those fields. initEvent then sets up the WebView, loads the
 * help address with from, theme and lang values, and registers the page bridge. The back key and
 * the header button both send a back message to the page through androidToH5. When the page
 * replies through postMessage with a back type, the activity closes.
 */
package com.pellabex.activity_custom;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.WebViewMesBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.json.HelperJson;
import com.pellabex.okhttp.OkManger;
import com.pellabex.url.Url;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

public class HelperActivity extends BaseActivity {

    private WebView webView;

    private LoadingAndRetryManager loadingAndRetryManager;

    @Override
    protected String getHeadTitle() {
        return getString(R.string.help_string);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initWidget() {
        webView = findViewById(R.id.helper_web);
        // A transparent background lets the layout behind show until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The manager wraps the WebView, so the loading view covers it until the content is shown.
        loadingAndRetryManager = initLoadingAndRetryManager(webView);

        headReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void initEvent() {
        loadingAndRetryManager.showLoading();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // hashMap is inherited and shared, so entries left from earlier use are cleared before the
        // query is built.
        hashMap.clear();
        // The from value follows App.SYS_TYPE. Any id that is neither Infrasys nor Kunlun falls
        // through to the Shiji description.
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            hashMap.put("from", Constants.SysType.Infrasys.desc);
        } else if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id)) {
            hashMap.put("from", Constants.SysType.Kunlun.desc);
        } else {
            hashMap.put("from", Constants.SysType.Shiji.desc);
        }
        hashMap.put("theme", SkinUtil.getCurrentSkinNameToH5Code());
        hashMap.put("lang", LanguageUtil.getUserLanguage());
        // The three entries go to handlerGetParameter together with the help address to form the
        // loaded URL.
        String url = OkManger.handlerGetParameter("https://docs.example" + Url.SPD_HELP, hashMap);
        webView.loadUrl(url);
        LogUtil.e("HelperActivity....url==" + url);
        // The page calls back into postMessage through the "sdp" object
        webView.addJavascriptInterface(this, "sdp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Swaps the loading view for the content once the page finishes. Without this, the
                // placeholder would stay visible.
                loadingAndRetryManager.showContent();
            }
        });
    }

    @JavascriptInterface
    public void postMessage(final String msg) {
        // JavascriptInterface methods run on a WebView background thread, so the work is posted to
        // the main looper, where finish can run.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("postMessage==" + msg);
                WebViewMesBean webViewMesBean = JsonUtil.parseJsonToBean(msg, WebViewMesBean.class);
                // Only a message whose type equals the back name closes the activity. Any other
                // type is logged and ignored.
                if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.back.name())) {
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the loading view is visible, the page cannot answer, so back falls through to
            // the default handling. Otherwise the page is asked, and false is returned without
            // calling super, so the activity stays open.
            if (loadingAndRetryManager.getLoadingAndRetryLayout().getLoadingView().getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                goBack();
                return false;
            }
        }
        // Keys other than back return false without calling super.
        return false;
    }

    // Lets the page decide how to handle back navigation
    private void goBack() {
        // Builds a message with type "ANDROID" whose data carries the back type name, then
        // serialises it for the page.
        HelperJson helperJson = new HelperJson();
        helperJson.type = "ANDROID";
        HelperJson.HelperDto helperDto = new HelperJson.HelperDto();
        helperDto.type = Constants.WebViewType.back.name();
        helperJson.data = helperDto;
        evaluateJs(JsonUtil.parseBeanToJsonIgnore(helperJson));
    }

    private void evaluateJs(String msg){
        // The JSON is passed inside single quotes to the page function androidToH5, and no result
        // callback is registered.
        String js = "javascript:androidToH5('"+msg+"')";
        webView.evaluateJavascript(js, null);
        LogUtil.e("evaluateJs=="+msg);
    }

    @Override
    protected void release() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helper_layout;
    }
}
