/*
 * Shows a web board page from Host.web_url in a WebView and exchanges JSON messages with it: the
 * app calls the page's iosToJs function through evaluateJs, and the page answers through
 * postMessage on the object registered under Constants.OBJ_H5. Each open carries a
 * WebViewIntentBean, from which sendInitMsgToWeb builds an init message that is sent when the page
 * finishes loading or, when a loaded page is reused, straight from onNewIntent. Closing usually
 * hides the WebView and moves the task to the back instead of finishing, so later opens arrive
 * through onNewIntent and keep the loaded page. App.webViewLookNumber counts those opens, and at
 * 20 the activity really finishes. The page drives the loading view, orientation and background
 * colour through its messages, while EventBus events can reload it or pass a back request to it.
 */
package com.pellabex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;

import com.lzy.okgo.model.Response;
import com.pellabex.BuildConfig;
import com.pellabex.R;
import com.pellabex.base.BaseWebActivity;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.bean.WebViewMesBean;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.event.BackEvent;
import com.pellabex.event.CollectEvent;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.event.RefreshEvent;
import com.pellabex.event.WebUrlChangeEvent;
import com.pellabex.event.WebViewEvent;
import com.pellabex.json.WebViewJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleAuthorizedTreeBean;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseWebActivity {

    private WebView webView;
    private LoadingAndRetryManager loadingAndRetryManager;
    private View rootView;
    private long requestTimeMillis;
    /**
     * Starts true and is set true again when a font request is served from local assets;
     * onNewIntent sends init at once while it is true, otherwise it hands the wait to runnable.
     */
    private boolean isWebViewFinished = true;
    /**
     * Parameters of the current open; it is replaced on each onNewIntent and set to null by a
     * WebViewEvent refresh, after which init carries only its type.
     */
    private WebViewIntentBean webViewIntentBean;
    /**
     * Number of failed checks made by runnable; onPageFinished only sends init itself while this
     * is 0 or the page is not ready.
     */
    private int num=0;
    /**
     * Last non-empty id the page reported through postMessage, returned to the page in the
     * back-key message.
     */
    private String msgKanBanId;
    /**
     * Set when the page asks to close and cleared on each new intent.
     */
    private boolean isBack=false;
    @Override
    protected String getHeadTitle() {
        return "web";
    }

    @Override
    protected void initBefore() {
        // Without a bean there is nothing to show; finish() here is the override below, so the
        // task goes to the back unless the open count is exactly 20.
        webViewIntentBean = (WebViewIntentBean) getIntent().getSerializableExtra("to_web_view_intent");
        if (webViewIntentBean==null) finish();
        super.initBefore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_a_layout;
    }

    @Override
    protected void init() {


    }

    @Override
    protected void initWidget() {
        rootView = findViewById(R.id.webview_root);
        webView = findViewById(R.id.webview);
        // The manager wraps rootView; its retry button leads to
        // requestLoadingAndRetryManagerRetry, which reloads the page from the start.
        loadingAndRetryManager = initLoadingAndRetryManager(rootView);
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        initWebView();
    }

    @Override
    protected void release() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewEvent event) {
        // Dropping the bean first makes the reload send a bare init, and sendRead inside initEvent
        // then does nothing because it needs a bean.
        if (event.needRefresh&&webView!=null){
            webViewIntentBean=null;
            initEvent();
        }
    }
    /**
     * The debug config saved another web address: the page reloads from the new Host.web_url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebUrlChangeEvent event) {
        if (event.change && webView != null) {
            initWebView();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackEvent event) {
        // Sends {"type":"back"} to the page, which decides whether to close; nothing is sent
        // before initWidget has found the WebView.
        if (webView!=null){
            Map<String,String> map = new HashMap<>();
            map.put("type",Constants.WebViewType.back.name());
            evaluateJs(JsonUtil.parseMapToJson(map));
        }
    }

    /**
     * Built with the activity, so it runs runnable on the main thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       // Each reuse starts a fresh open: the back flag is cleared and the new bean replaces the
       // old one.
       requestNotice();
        isBack = false;
        webViewIntentBean = (WebViewIntentBean) intent.getSerializableExtra("to_web_view_intent");
        if (webViewIntentBean==null) {
            finish();
        }else {
            // screenType "1" opens the page full screen in landscape, any other value in portrait.
            if (webViewIntentBean.screenType.equals("1")){//横屏
                AppUtil.setFullScreen(this);
                AppUtil.setLandscape(this, true);
            }else {
                AppUtil.setLandscape(this, false);
                AppUtil.setNotFullScreen(this);
            }
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            // Undoes the GONE set by the delayed task in finish(), and the load timer restarts so
            // the loadingFinish log measures this open.
            webView.setVisibility(View.VISIBLE);
            requestTimeMillis = new Date().getTime();
            loadingAndRetryManager.showLoading();
            sendRead();
            // A page already loaded gets init at once; otherwise runnable checks once per second.
            if (isWebViewFinished){
                sendInitMsgToWeb();
            }else {
                handler.postDelayed(runnable, 1000);//每秒执行一次runnable.
            }
            // Counts opens so that finish() can really close the activity on the 20th.
            App.webViewLookNumber++;
        }
    }

    /**
     * Retries until the page is ready: each failed check reloads the page, requeues itself for one
     * second later and adds one to num. Once num passes 20 (after 21 failed checks, about 21
     * seconds) it resets num, reloads once more and removes the callback, which also cancels the
     * copy it had just queued. After a success num keeps its value.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("WebViewActivity---onNewIntentrunnable"+isWebViewFinished+""+num);
            if (isWebViewFinished) {
                sendInitMsgToWeb();
                handler.removeCallbacks(runnable);
            } else {
                initWebView();
                handler.postDelayed(this, 1000);
                num++;
            }
            if (num > 20) {
                num=0;
                initWebView();
                handler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    protected void initEvent() {
        // First open of the activity: load the page and mark the message as read; init follows
        // from onPageFinished.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        LogUtil.e("WebViewActivity----初始化了");
        initWebView();
        sendRead();
    }

    private void sendRead() {
        // Only reminder opens, which carry a shopId, mark a message as read; the single msgId is
        // sent as a one-item list together with the bean's type.
        if (webViewIntentBean!=null&&!TextUtils.isEmpty(webViewIntentBean.shopId)){
            List<String> ids =new ArrayList<>();
            ids.add(webViewIntentBean.msgId);
            Map<String,Object> map =new HashMap<>();
            map.put("ids",ids);
            map.put("type",webViewIntentBean.type);
            // Read now: a WebViewEvent may drop the bean before the answer comes.
            final boolean isNotificationClick = webViewIntentBean.isNotificationClick;
            Api.sendMsgRead(map, new JsonCallBack<CommonBean>(CommonBean.class) {
                @Override
                public void onSuccess(Response<CommonBean> response) {
                    // A read reported from a notification asks for a refresh; a read from inside
                    // the app sends a message-operation event instead, and both events carry two
                    // true flags.
                    if (isNotificationClick)
                        EventBus.getDefault().post(new RefreshEvent(true,true));
                    else EventBus.getDefault().post(new MsgOperateEvent(true,true));
                }
            });
        }
    }

    private void initWebView() {
        // May run many times (first open, retry button, URL change, runnable); each call applies
        // the settings again, reloads the page and installs new clients.
        webView.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of the page is on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        // 设置支持javaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page is always fetched from the network, never from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 可以打开弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启文件读取
        webSettings.setAllowFileAccess(true);
        //开启缓存
        webSettings.setAppCacheEnabled(true);
        //开启存储
        webSettings.setDatabaseEnabled(true);
        //设置缓存大小
        webSettings.setAppCacheMaxSize(1024*1024*100);
        // Fixed at 100 percent so that the system font size does not rescale the page.
        webSettings.setTextZoom(100);
        //web页面加载路径
        webView.loadUrl(Host.web_url);
        LogUtil.e("WebViewActivity...url==" + Host.web_url);
        // Exposes postMessage to the page's scripts under the name Constants.OBJ_H5.
        webView.addJavascriptInterface(this, Constants.OBJ_H5);
        // Start time for the load-time log written when loadingFinish arrives.
        requestTimeMillis = new Date().getTime();
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e("onPageFinished");
                // A normal first load has num==0, so init is sent here. While the runnable is
                // still retrying with the page ready, this is skipped and the runnable sends it
                // instead. A page on another site gets nothing.
                if ((webViewIntentBean==null||!isWebViewFinished||num==0) && AppUtil.isSameSite(url, Host.web_url)){
                    sendInitMsgToWeb();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading view stays up until the page posts loadingFinish, not until
                // onPageFinished.
                loadingAndRetryManager.showLoading();
                LogUtil.e("onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e("onReceivedError=" + error.getDescription().toString());
                // The page itself did not load: loadingFinish never comes, so retry is offered.
                if (request.isForMainFrame()) {
                    loadingAndRetryManager.showRetry();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                //实现字体拦截
                if (url.contains("/static/fonts")){
                    try {
                        String fontFileName = url.substring(url.lastIndexOf("/") + 1);// 得到字体名
                        InputStream open = App.getInstance().getAssets().open("fonts/"+fontFileName);
                        if (open == null){
                            LogUtil.e("字体拦截===" + url + "...字体文件名" + fontFileName + "...没有找到本地资源");
                            return super.shouldInterceptRequest(view, request);
                        }
                        // Called on a WebView worker thread, not the main thread, so the flag is
                        // written from another thread.
                        isWebViewFinished =true;
                        LogUtil.e("字体拦截===" + url + "...字体文件名" + fontFileName);
                        return new WebResourceResponse("application/x-font-ttf", "UTF8", open);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldInterceptRequest(view, request);
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        };
        webView.setWebViewClient(webViewClient);
        // Only logs alerts, confirms and console output; the default handling still runs for each.
        WebChromeClient webChromeClient=new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.e("onJsAlert=s=" + url+ "-------s1="+message);
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage){
                if(consoleMessage!=null){
                    LogUtil.e("onConsoleMessage==="+consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.e("onJsConfirm=s=" + url+ "-------s1="+message);
                return super.onJsConfirm(view, url, message, result);
            }
        };
        webView.setWebChromeClient(webChromeClient);

    }

    private void sendInitMsgToWeb() {
        WebViewJson webViewJson;
        // After a WebViewEvent refresh there is no bean, so the page gets {"type":"init"} and
        // nothing else.
        if (webViewIntentBean==null) {
            webViewJson = new WebViewJson();
            webViewJson.type = Constants.WebViewType.init.name();
            evaluateJs(JsonUtil.parseBeanToJsonIgnore(webViewJson));
        }
        else {
            webViewJson = new WebViewJson();
            webViewJson.type = Constants.WebViewType.init.name();
            webViewJson.data = new WebViewJson.webViewDto();
            webViewJson.data.boardId = webViewIntentBean.boardId;
            webViewJson.data.folderId = webViewIntentBean.folderId;
            // A tenant given by the open wins; an empty one falls back to the logged-in user's
            // tenant.
            webViewJson.data.tenantId=TextUtils.isEmpty(webViewIntentBean.tenant_id)?SingleUserBean.getInstance().getUserDto().tenantId:webViewIntentBean.tenant_id;
            // Reminder data has two sources: the five separate reminder fields, sent as remindData
            // only when at least one is non-empty, or serverExtendField, sent either as warnObj
            // inside elementWarnSubscription when isWarn is set, or as remindDataField.
            if (webViewIntentBean.serverExtendField == null) {
                if (!TextUtils.isEmpty(webViewIntentBean.shopId)
                        || !TextUtils.isEmpty(webViewIntentBean.triggerTime)
                        || !TextUtils.isEmpty(webViewIntentBean.startTime)
                        || !TextUtils.isEmpty(webViewIntentBean.hisTop)
                        || !TextUtils.isEmpty(webViewIntentBean.percent)) {// 有提醒参数时才传递 remindData
                    webViewJson.data.remindData = new WebViewJson.RemindData();
                    webViewJson.data.remindData.shopId = webViewIntentBean.shopId;
                    webViewJson.data.remindData.triggerTime = webViewIntentBean.triggerTime;
                    webViewJson.data.remindData.startTime = webViewIntentBean.startTime;
                    webViewJson.data.remindData.hisTop = webViewIntentBean.hisTop;
                    webViewJson.data.remindData.percent = webViewIntentBean.percent;
                }
            } else {
                if (webViewIntentBean.isWarn){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("isWarn",true);
                    map.put("warnObj",webViewIntentBean.serverExtendField);
                    webViewJson.data.elementWarnSubscription=map;
                }else webViewJson.data.remindDataField = webViewIntentBean.serverExtendField;// 其他情况只传 remindDataField，序列化后改名为 remindData
            }
            webViewJson.data.ishome = false;

            // IsVertical mirrors the orientation chosen in onNewIntent: false for screenType "1",
            // true otherwise.
            if (webViewIntentBean.screenType.equals("1")) {//横屏
                webViewJson.data.IsVertical = false;
            } else {
                webViewJson.data.IsVertical = true;
            }
            //添加语言id,未传入时使用用户的语言
            if (webViewIntentBean.language==null||TextUtils.isEmpty(webViewIntentBean.language)) {
                webViewJson.data.languageCode = SingleUserBean.getInstance().getUserDto().language;
            }else {
                webViewJson.data.languageCode = webViewIntentBean.language;
            }
            // A subscription block is sent only when the open has an id and isSubscribe is set.
            if (webViewIntentBean.id!=null){
                if (webViewIntentBean.isSubscribe){//如果是订阅功能
                    webViewJson.data.subscription=new WebViewJson.Subscription();
                    webViewJson.data.subscription.isSubscribe=true;
                    webViewJson.data.subscription.subscribeObj=new WebViewJson.Subscription.SubscribeObj();
                    webViewJson.data.subscription.subscribeObj.boardName=webViewIntentBean.boardName;
                    webViewJson.data.subscription.subscribeObj.id=webViewIntentBean.id;
                    webViewJson.data.subscription.subscribeObj.dateNormal=webViewIntentBean.dateNormal;
                }
            }
            webViewJson.data.token=SingleUserBean.getInstance().getUserDto().token;
            webViewJson.data.themeType=SkinUtil.getCurrentSkinNameToH5Code();
            webViewJson.data.env=new WebViewJson.EnvDto();
            // The two i18n keys come from the authorized menu tree entry for the open's pageName.
            HashMap<String, String> pageKeyMap=SingleAuthorizedTreeBean.getInstance().getPageKey(webViewIntentBean.pageName);
            webViewJson.data.env.menuI18Key=pageKeyMap.get("menuI18Key");
            webViewJson.data.env.modelI18Key=pageKeyMap.get("modelI18Key");
            // The project name depends on whether the stored IS_SBI value is "3"; the channel is
            // "SUB" only for the message page and "APP" for all others.
            webViewJson.data.env.projectName = SpNever.getValue(SpNever.IS_SBI,String.class).equals("3")?"AppSbi":"Shiji BI";
            webViewJson.data.env.channel=Constants.recordPageName.msg.name().equals(webViewIntentBean.pageName)?"SUB":"APP";
            String json = JsonUtil.parseBeanToJsonIgnore(webViewJson);
            // String replace on the whole JSON text, done after serialization and before sending.
            json = json.replace("remindDataField", "remindData");
            evaluateJs(json);
        }
    }

    @JavascriptInterface
    public void postMessage(final String msg) {

        // The bridge calls this off the main thread, so all handling, which touches views, is
        // posted to the main looper; text that does not parse to a bean is ignored.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("H5返回的==postMessage==" + msg);
                WebViewMesBean webViewMesBean=JsonUtil.parseJsonToBean(msg,WebViewMesBean.class);
                if (webViewMesBean!=null) {
                    // An empty id leaves the previous one in place.
                    if (!TextUtils.isEmpty(webViewMesBean.id)){
                        msgKanBanId=webViewMesBean.id;
                    }
                    // Dispatch by message type; a type not listed below changes nothing.
                    if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.loadingFinish.name())) {
                        // Only this message hides the loading view that onPageStarted showed.
                        loadingAndRetryManager.showContent();
                        LogUtil.e("加载时间="+ (new Date().getTime() - requestTimeMillis));
                    }else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.landscape.name())) {
                        AppUtil.setLandscape(WebViewActivity.this,true);
                        AppUtil.setFullScreen(WebViewActivity.this);
                        // The page supplies the colour; a value that takeColor cannot parse is
                        // logged and the background stays as it was.
                        try {
                            rootView.setBackgroundColor(UIHelper.takeColor(webViewMesBean.getColor()));
                        }catch (Exception e){
                            LogUtil.e(e.getMessage());
                            e.printStackTrace();
                        }
                    }else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.vertical.name())) {
                        AppUtil.setLandscape(WebViewActivity.this,false);
                        AppUtil.setNotFullScreen(WebViewActivity.this);
                        rootView.setBackgroundColor(UIHelper.getSkinColor(WebViewActivity.this, R.color.color_task_skin_black_background));
                    }else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.back.name())) {
                        // The page asked to close, usually in answer to a back message from this
                        // activity.
                        isBack=true;
                        finish();
                    }else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.collect.name())) {
                       EventBus.getDefault().post(new CollectEvent(true));
                    }else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.bottom.name())) {
                        // Grey background and the reset for closeMask or moreOptions apply only in
                        // portrait; in landscape the background is left alone.
                        if (!AppUtil.isLandscape(WebViewActivity.this)){
                            rootView.setBackgroundColor(UIHelper.takeColor("#A8A8AA"));
                        }
                    }else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.closeMask.name())||TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.moreOptions.name())) {
                        if (!AppUtil.isLandscape(WebViewActivity.this)){
                            rootView.setBackgroundColor(UIHelper.getSkinColor(WebViewActivity.this, R.color.color_task_skin_black_background));
                        }
                    }else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.statusBarColor.name())) {
                        try {
                            rootView.setBackgroundColor(UIHelper.takeColor(webViewMesBean.getColor()));
                        }catch (Exception e){
                            LogUtil.e(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }


    @Override
    public void finish() {
        // Portrait is restored before the activity closes or goes to the background.
        AppUtil.setLandscape(this, false);
        // Only at exactly 20 opens is the activity really finished and the counter reset.
        // Otherwise the WebView is hidden once the 300 ms closing animation is over, HomeActivity
        // is brought forward and this task goes to the background, so the loaded page survives
        // for the next onNewIntent. Both inner branches do the same.
        if (App.webViewLookNumber==20){//打开次数达到20次时才真正关闭页面
            App.webViewLookNumber=0;
            super.finish();
        } else {
            if (webViewIntentBean == null || webViewIntentBean.isHome==false) {
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                if (webView != null) {
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Not when the page was opened again meanwhile.
                            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                webView.setVisibility(View.GONE);
                            }
                        }
                    }, 300);
                }
                // SINGLE_TOP reuses a HomeActivity already at the top instead of stacking a new
                // one; moveTaskToBack then sends this task behind it without destroying the page.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                moveTaskToBack(true);
            } else {
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                if (webView != null) {
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Not when the page was opened again meanwhile.
                            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                webView.setVisibility(View.GONE);
                            }
                        }
                    }, 300);
                }
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                moveTaskToBack(true);
            }
        }
    }

    /**
     * Wraps the JSON as a single-quoted argument to the page's iosToJs; the escape keeps quotes
     * and line breaks in the JSON from ending the literal.
     */
    private void evaluateJs(String json) {
        webView.evaluateJavascript("javascript:iosToJs(\'" + escapeJsString(json) + "\')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                LogUtil.e("javascript ReceiveValue =" + s);
            }
        });
        // When a bean is present, each message is also logged to the server under its boardId,
        // with the unescaped JSON.
        if (webViewIntentBean!=null)
        Api.insertBoardLog(getApplicationContext(),webViewIntentBean.boardId,json,new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {

            }

        });
        LogUtil.e("evaluateJs==" + json);
    }

    /**
     * Makes text safe inside a single-quoted JavaScript string: backslash and both quote kinds are
     * prefixed with a backslash, CR and LF become \r and \n, and U+2028/U+2029, which JavaScript
     * can read as line ends, are written as escapes. For example a'b becomes a\'b. Null input
     * becomes the text "null".
     */
    static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '<': sb.append("\\u003C"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the loading view is visible the page cannot answer yet, so the key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingAndRetryManager.getLoadingAndRetryLayout().getLoadingView().getVisibility()==View.VISIBLE){
                return super.onKeyDown(keyCode, event);
            }
            WebViewJson webViewJson = new WebViewJson();
            // In landscape, back first asks the page to return to portrait; a page that was opened
            // in landscape (screenType "1") is sent back instead, so it closes directly.
            if (AppUtil.isLandscape(this)) {
                webViewJson.type = Constants.WebViewType.vertical.name();
            } else {
                webViewJson.type = Constants.WebViewType.back.name();
            }
            if (webViewIntentBean != null && webViewIntentBean.screenType.equals("1")){//横屏
                webViewJson.type = Constants.WebViewType.back.name();
            }
            webViewJson.data = new WebViewJson.webViewDto();
            // Returns the last id the page reported, or null if it never sent one.
            webViewJson.data.id=msgKanBanId;
            evaluateJs(JsonUtil.parseBeanToJsonIgnore(webViewJson));
        }
        // Keys are not passed on here; the activity closes only when the page replies with a back
        // message.
        return false;
    }

}
