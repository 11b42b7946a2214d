/*
 * Shows an element warning settings web page in a WebView and trades JSON strings with it.
 * initEvent reads the warning row passed as the "waring" intent extra, then configures the
 * WebView, loads Host.element_warn_web_url and exposes this activity to the page under
 * Constants.OBJ_H5. Each finished load on that site passes an init message built from the user, a
 * fixed environment and the row to the page's iosToJs function. The page answers through
 * postMessage, which posts EventBus events for an enable change or a deletion and closes the
 * activity on deletion or back.
 */
package com.pellabex.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.pellabex.bean.ElementWarnInfoBean;
import com.pellabex.bean.WarningBean;
import com.pellabex.common.Constants;
import com.pellabex.event.WarningDelectEvent;
import com.pellabex.event.WarningEvent;
import com.pellabex.json.EditWebViewBean;
import com.pellabex.single.SingleAuthorizedTreeBean;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 元素预警设置
 */
public class ElementWarnWebviewActivity extends BaseActivity {

    private View rootView;
    private WebView webView;

    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Set once in initEvent and read only by sendInitMsgToWeb; if the extra is absent it stays
     * null and building the init message throws NullPointerException.
     */
    private ElementWarnInfoBean.DataEntity.RowsEntity waringBean;

    @Override
    protected void initWidget() {
        rootView = findViewById(R.id.webview_root);
        webView = findViewById(R.id.webview);
        loadingAndRetryManager = initLoadingAndRetryManager(rootView);
    }

    @Override
    protected void initEvent() {
        // The extra must be this row type, or the cast throws ClassCastException; it is read
        // before initWebView so the first finished load already has the row.
        waringBean = (ElementWarnInfoBean.DataEntity.RowsEntity) getIntent().getSerializableExtra("waring");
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
        settings.setAppCacheMaxSize(1024 * 1024 * 100);              //缓存最大为100M
        settings.setTextZoom(100);                                  //禁止系统改变字体大小

        webView.loadUrl(Host.element_warn_web_url);
        LogUtil.e("WebViewActivity...url==" + Host.edit_web_url);
        LogUtil.e("WebViewActivity...url==" + Host.element_warn_web_url);
        LogUtil.e("WebViewActivity...url==" + Host.web_url);
        LogUtil.e("WebViewActivity...url==" + Host.host);
        // Only public @JavascriptInterface methods (here postMessage) are reachable from the page,
        // and they run on a WebView thread, not the main thread.
        webView.addJavascriptInterface(this, Constants.OBJ_H5);
        requestTimeMillis = (new Date().getTime());

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the loading view shown by onPageStarted on each navigation.
                loadingAndRetryManager.showContent();
                LogUtil.e("onPageFinished");

                // Every finished load of a page on the warning page's server, including reloads,
                // sends the full init message again; another site gets nothing.
                if (AppUtil.isSameSite(url, Host.element_warn_web_url)) {
                    sendInitMsgToWeb();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingAndRetryManager.showLoading();
                LogUtil.e("onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors are only logged; the view state changes only through onPageStarted and
                // onPageFinished.
                LogUtil.e("onReceivedError=" + error.getDescription().toString());
            }
        };

        webView.setWebViewClient(webViewClient);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.e("onJsAlert=" + "s=" + url + "-------" + "s1=" + message);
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
        // Fills the init message in three parts: user fields from the user singleton, an env block
        // with fixed channel, project and production values plus menu keys, and warningInfo copied
        // from the passed row.
        WarningBean beam = new WarningBean();
        beam.type = Constants.WebViewType.init.name();


        beam.data = new WarningBean.DataEntity();
        beam.data.appType = Constants.ANDROID;
        //语言
        beam.data.languageCode = SingleUserBean.getInstance().getUserDto().language;
        beam.data.token = SingleUserBean.getInstance().getUserDto().token;
        //设置主题
        beam.data.themeType = SkinUtil.getCurrentSkinNameToH5Code();

        beam.data.tenantId = SingleUserBean.getInstance().getUserDto().tenantId;
        // The returned map must be non-null because get is called on it; a missing key leaves that
        // env field null.
        HashMap<String,String> pageKeyMap = SingleAuthorizedTreeBean.getInstance().getPageKey(Constants.recordPageName.subscription.name());
        beam.data.env = new WarningBean.DataEntity.EnvEntity();
        //渠道，默认为APP
        beam.data.env.channel = "APP";
        //菜单的key
        beam.data.env.menuI18Key = pageKeyMap.get("menuI18Key");
        //模块的key
        beam.data.env.modelI18Key =  pageKeyMap.get("modelI18Key");
        //项目，默认传APP
        beam.data.env.projectName = "APP";
        //是否是生产环境true 生产，false非生产
        beam.data.env.production = true;


        beam.data.warningInfo = new WarningBean.DataEntity.WarningInfoEntity();
        //当前所属的板块code
        beam.data.warningInfo.boardCode = waringBean.getBoardCode();
        //当前所属的板块id
        beam.data.warningInfo.boardId = waringBean.getBoardId();
        //关联的页面元素Id
        beam.data.warningInfo.elementId = waringBean.getElementId();
        //关联的页面元素类型
        beam.data.warningInfo.elementType = waringBean.getElementType();
        //是否开启
        beam.data.warningInfo.enable = waringBean.getEnable();
        //预警id
        beam.data.warningInfo.id = waringBean.getId();
        //订阅Id
        beam.data.warningInfo.subscribeId = waringBean.getWarningId();
        //预警名称，优先用自定义名称
        if(TextUtils.isEmpty(waringBean.getWarnName())){
            beam.data.warningInfo.warningName = waringBean.getName();
            beam.data.warningInfo.invalidFlag = "1";
        }else{
            beam.data.warningInfo.warningName = waringBean.getWarnName();
            beam.data.warningInfo.invalidFlag = "0";
        }
        beam.data.warningInfo.noticeType = waringBean.getNoticeType();

        evaluateJs(JsonUtil.parseBeanToJsonIgnore(beam));
    }

    /**
     * @param result H5发来的消息
     * @describe 处理H5发来的消息
     */
    @JavascriptInterface
    public void postMessage(String result) {
        LogUtil.e("H5返回的==sendParametersMessage==" + result);
        // beam.type must be non-null, since equals is called on it. For a data message with data
        // present, an empty enable (null or "") with data.type "delete" posts WarningDelectEvent
        // and closes, while a non-empty enable posts WarningEvent and keeps the page open. Other
        // data.type values and unknown message types do nothing.
        final EditWebViewBean beam = JsonUtil.parseJsonToBean(result, EditWebViewBean.class);
        if(beam.type.equals("data")&&beam.data!=null) {
            if (TextUtils.isEmpty(beam.data.enable)){
                // With an empty enable, data.type must be non-null or equals throws
                // NullPointerException.
                if(beam.data.type.equals("delete")){
                    EventBus.getDefault().post(new WarningDelectEvent());
                    finish();
                }

            }else{
                EventBus.getDefault().post(new WarningEvent(beam.data.enable));
            }
        }
        // Checked separately from the data branch, so a back message closes the activity
        // regardless of data.
        if(beam.type.equals("back")){
            finish();
        }
    }
    /**
     * @describe 向web发消息
     */
    private void evaluateJs(String str){
        //转义后放进JS单引号字符串
        String escaped = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the quote escapes are not doubled
        // again: a'b reaches iosToJs as a'b. A null str becomes the text null.
        webView.evaluateJavascript("javascript:iosToJs('" + escaped + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                //这里返回值
                LogUtil.e("javascript ReceiveValue =" + s);
            }
        });

        LogUtil.e("evaluateJs==" + str);
    }

    /**
     * Wall-clock milliseconds taken right after the page load is requested in initWebView.
     */
    private long requestTimeMillis;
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
        // Shares the layout of the edit page, so it must contain the webview_root and webview ids.
        return R.layout.activity_webview_layout;
    }

}
