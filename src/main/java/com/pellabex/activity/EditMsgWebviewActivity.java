/*
 * Hosts a text-editing web page in a WebView and trades JSON strings with it in both directions.
 * initWidget finds the views and builds the loading manager, and initEvent then configures the
 * WebView, loads Host.edit_web_url and exposes this activity to the page as "android". Each
 * finished load on that page's site passes an init message with the user's token, language, system
 * type and theme to the page's _getParameters function. The back key sends a back message the same
 * way instead of closing. The page answers through sendParametersMessage, which either closes the
 * activity or vibrates.
 */
package com.pellabex.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.common.Constants;
import com.pellabex.json.EditWebViewBean;
import com.pellabex.json.EditWebViewJson;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.Date;

/**
 *
 * 文字编辑
 */
public class EditMsgWebviewActivity extends BaseActivity {

    private View rootView;
    private WebView webView;

    private LoadingAndRetryManager loadingAndRetryManager;

    /**
     * Message 1 sets the root background to the edit bar colour, choosing the day colour when the
     * default skin is active and the night colour otherwise; message 2 takes the colour from the
     * current skin; any other code only reaches the superclass call.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (SkinUtil.isDefaultSkin()) {
                        //日间模式
                        rootView.setBackgroundColor(getResources().getColor(R.color.color_edit_bar));
                    } else {
                        //夜间模式
                        rootView.setBackgroundColor(getResources().getColor(R.color.color_edit_night_bar));
                    }
                    break;
                case 2:
                    rootView.setBackgroundColor(UIHelper.getSkinColor(EditMsgWebviewActivity.this,
                            R.color.color_task_skin_black_background));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Wall-clock milliseconds taken right after the page load is requested in initWebView.
     */
    private long requestTimeMillis;

    @Override
    protected void initWidget() {
        // initWidget must run before initEvent, because initWebView dereferences webView and
        // loadingAndRetryManager.
        rootView = findViewById(R.id.webview_root);
        webView = findViewById(R.id.webview);
        loadingAndRetryManager = initLoadingAndRetryManager(rootView);
    }

    @Override
    protected void initEvent() {
        initWebView();
    }

    private void initWebView() {
        webView.setVisibility(View.VISIBLE);
        // A colour of 0 is fully transparent ARGB, so the root view's background shows behind the
        // page.
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);                        //可用JS
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);    //允许JS弹出窗口
        settings.setDomStorageEnabled(true);                        //DOM Storage
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);                          //启用缓存
        settings.setDatabaseEnabled(true);
        // 1024 * 1024 * 100 = 104,857,600 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 100);              //缓存最大为100M
        settings.setTextZoom(100);                                  //禁止系统改变字体大小

        webView.loadUrl(Host.edit_web_url);
        LogUtil.e("WebViewActivity...url==" + Host.edit_web_url);
        // Makes every public @JavascriptInterface method of this activity callable from the page
        // as window.android; such calls arrive on a WebView thread, not the main thread.
        webView.addJavascriptInterface(this, "android");
        requestTimeMillis = (new Date().getTime());

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingAndRetryManager.showContent();
                LogUtil.e("onPageFinished");

                // onPageFinished fires for every finished load, so the init message is sent again
                // after each reload or navigation within the page's server; another site gets
                // nothing. _getParameters must already exist in the page at this point.
                if (AppUtil.isSameSite(url, Host.edit_web_url)) {
                    sendInitMsgToWeb();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each load start shows the loading view; onPageFinished swaps it back to content,
                // so the pair brackets every navigation.
                loadingAndRetryManager.showLoading();
                LogUtil.e("onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors are only logged here; the view state changes only through onPageStarted
                // and onPageFinished.
                LogUtil.e("onReceivedError=" + error.getDescription().toString());
            }
        };

        webView.setWebViewClient(webViewClient);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.e("onJsAlert=" + "s=" + url + "-------" + "s1=" + message);
                // Returning the superclass result keeps the WebView's default alert handling; the
                // override only adds logging.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //拿到JS返回的message
                if(consoleMessage != null){
                    LogUtil.e("onConsoleMessage===" + consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.e("onJsConfirm=" + "s=" + url + "-------" + "s1=" + message);
                return super.onJsConfirm(view, url, message, result);
            }
        };

        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * @describe 发送初始化参数
     */
    private void sendInitMsgToWeb(){
        // Builds an init message with the user's token, language, system type and theme code;
        // getUserDto() must return a non-null object or this throws NullPointerException.
        EditWebViewJson beam = new EditWebViewJson();
        beam.type = Constants.WebViewType.init.name();
        beam.data = new EditWebViewJson.Data();

        beam.data.token = SingleUserBean.getInstance().getUserDto().token;
        beam.data.lang = SingleUserBean.getInstance().getUserDto().language;

        //系统类型
        beam.data.sysType = Constants.SysType.Shiji.id;
        //设置主题
        beam.data.themeType = SkinUtil.getCurrentSkinNameToH5Code();
        evaluateJs(JsonUtil.parseBeanToJsonIgnore(beam));
    }

    /**
     * @param result 文字编辑
     * @describe 文字编辑返回值
     */
    @JavascriptInterface
    public void sendParametersMessage(String result) {
        LogUtil.e("H5返回的==sendParametersMessage==" + result);
        // beam and beam.type must be non-null, because switching on a null String throws
        // NullPointerException; any type other than finish or vibrate is ignored.
        EditWebViewBean beam = JsonUtil.parseJsonToBean(result, EditWebViewBean.class);
        switch (beam.type) {
            case "finish":	//返回上个页面
                finish();
                break;
            case "vibrate":	//震动
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 200 milliseconds.
                vibrator.vibrate(200);
                break;
        }
    }

    /**
     * @describe 向web发消息
     */
    private void evaluateJs(String str){
        //转义后放进JS单引号字符串
        String escaped = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the page receives the original
        // text: a'b becomes a\'b. Reversing the order would turn it into a\\'b, ending the JS
        // string early. A null str is concatenated as the text null.
        webView.evaluateJavascript("javascript:_getParameters('" + escaped + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                //这里返回值
                LogUtil.e("javascript ReceiveValue =" + s);
            }
        });

        // Logs the unescaped JSON, not the script that was run.
        LogUtil.e("evaluateJs==" + str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and the activity stays open; it closes only when the page
        // answers with a finish message through sendParametersMessage.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //返回
            EditWebViewJson beam = new EditWebViewJson();
            beam.type = Constants.WebViewType.back.name();
            evaluateJs(JsonUtil.parseBeanToJsonIgnore(beam));
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected String getHeadTitle() {
        // Empty title for the base activity's header.
        return "";
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the webview_root and webview ids looked up in initWidget.
        return R.layout.activity_webview_layout;
    }

}
