/*
 * Hosts one web page in a WebView and trades JSON messages with it. The page is described by a
 * WebViewIntentBean read from the intent. initWidget finds the views, sets up the loading/retry
 * overlay and sets orientation from the bean. initEvent then configures the WebView and calls
 * sendInitMsgToWeb, which packs the bean, the user's token, language, skin and page keys into an
 * init JSON and loads the web URL with it as the data parameter. The page answers through
 * postMessage, which is registered under Constants.OBJ_H5, and the app reaches the page through
 * evaluateJs; both sides share msgKanBanId, the loading overlay and the root view's colour.
 */
package com.pellabex.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.lzy.okgo.model.Response;
import com.pellabex.BuildConfig;
import com.pellabex.R;
import com.pellabex.base.BaseWebActivity;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.bean.WebViewMesBean;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.event.CollectEvent;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.event.RefreshEvent;
import com.pellabex.json.WebViewJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleAuthorizedTreeBean;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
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

public class WebViewActivity2 extends BaseWebActivity {
	private WebView webView;
	private String msgKanBanId;
	/**
	 * Starts true; the font interception in shouldInterceptRequest sets it true again, and
	 * onPageFinished reads it.
	 */
	private boolean isWebViewFinished = true;
	/**
	 * Start of the current load; postMessage logs the time elapsed from here to the page's
	 * loadingFinish message.
	 */
	private long requestTimeMillis;
	private int num = 0;
	private WebViewIntentBean webViewIntentBean;
	private LoadingAndRetryManager loadingAndRetryManager;
	private View rootView;

	/**
	 * The bean is read before super.initBefore runs, so it is already set for anything that runs
	 * after it.
	 */
	@Override
	protected void initBefore() {
		// May be null if the extra is absent. sendRead, the init message and the screenType
		// comparisons check for that.
		webViewIntentBean = (WebViewIntentBean) getIntent().getSerializableExtra("to_web_view_intent");
		super.initBefore();
	}

	@Override
	protected void init() {

	}

	/**
	 * The root view and WebView must be found and the overlay created first, because onNewIntent2
	 * uses both of them.
	 */
	@Override
	protected void initWidget() {
		rootView = findViewById(R.id.webview_root);
		webView = findViewById(R.id.webview);
		//加载错误,点击重试
		loadingAndRetryManager = initLoadingAndRetryManager(rootView);
		onNewIntent2();
	}

	/**
	 * A retry reruns the whole setup, so sendInitMsgToWeb rebuilds the init JSON and loads the URL
	 * again.
	 */
	@Override
	protected void requestLoadingAndRetryManagerRetry() {
		initWebView();// 加载Web 界面
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview_a_layout;
	}

	@Override
	protected void release() {
	}

	/**
	 * Prepares the screen for a new board: screenType "1" means landscape full screen, and any
	 * other value (or a missing bean) means portrait with the status bar shown. The loading
	 * overlay stays up until the page posts loadingFinish or a main-frame error shows retry.
	 */
	protected void onNewIntent2() {
		requestNotice();//请求公告
		isBack = false;
		if (webViewIntentBean != null && webViewIntentBean.screenType.equals("1")) {
			AppUtil.setFullScreen(this);
			AppUtil.setLandscape(this, true);
		} else {
			AppUtil.setLandscape(this, false);
			AppUtil.setNotFullScreen(this);
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		webView.setVisibility(View.VISIBLE);
		requestTimeMillis = new Date().getTime();
		loadingAndRetryManager.showLoading();
	}

	/**
	 * The WebView is set up and the URL loaded first; only then is the message marked as read on
	 * the server.
	 */
	@Override
	protected void initEvent() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		LogUtil.e("WebViewActivity----初始化了");

		initWebView();
		sendRead();
	}

	/**
	 * Marks the message as read, but only for beans that carry a shopId. For example, msgId "m1"
	 * with type "2" is sent as {ids:["m1"], type:"2"}. On success it posts RefreshEvent if the
	 * page was opened from a notification tap, and MsgOperateEvent otherwise, so that the matching
	 * list can refresh.
	 */
	private void sendRead() {
		if (null == webViewIntentBean || TextUtils.isEmpty(webViewIntentBean.shopId))
			return;

		List<String> ids = new ArrayList<>();
		ids.add(webViewIntentBean.msgId);
		Map<String, Object> map = new HashMap<>();
		map.put("ids", ids);
		map.put("type", webViewIntentBean.type);
		Api.sendMsgRead(map, new JsonCallBack<CommonBean>(CommonBean.class) {
			@Override
			public void onSuccess(Response<CommonBean> response) {
				if (webViewIntentBean.isNotificationClick)
					EventBus.getDefault().post(new RefreshEvent(true, true));
				else
					EventBus.getDefault().post(new MsgOperateEvent(true, true));
			}
		});

	}

	/**
	 * Set true when the page asks to go back, just before finish; onNewIntent2 resets it.
	 */
	private boolean isBack = false;

	@SuppressLint({"SetJavaScriptEnabled"})
	private void initWebView() {
		webView.setVisibility(View.VISIBLE);
		webView.setBackgroundColor(0); // 设置背景色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
		}

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持js
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //允许弹窗
		webSettings.setDomStorageEnabled(true);				//启用web页面本地储存空间
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);		//缓存应用内容，离线功能
		webSettings.setDatabaseEnabled(true);   //开启数据库
		// The limit is 100 MB, that is 1024 * 1024 * 100 = 104,857,600 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 100);  //设置最大离线存储
		webSettings.setTextZoom(100); //设置文字大小 不缩放
		sendInitMsgToWeb();

		LogUtil.e("WebViewActivity...url==" + Host.web_url);
		webView.addJavascriptInterface(this, Constants.OBJ_H5);
		// Resets the load timer, so the logged load time runs from this setup rather than from
		// onNewIntent2.
		requestTimeMillis = new Date().getTime();


		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtil.e("onPageFinished");
				if (webViewIntentBean != null) {
					if (isWebViewFinished) {

						if (num == 0) {

						} else if (num == 1) {

						}
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Every navigation, including reloads, brings the loading overlay back until the
				// page posts loadingFinish again.
				loadingAndRetryManager.showLoading();
				LogUtil.e("onPageStarted");
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				LogUtil.e("onReceivedError=" + error.getDescription().toString());
				// The page itself did not load: loadingFinish never comes, so retry is offered.
				if (request.isForMainFrame()) loadingAndRetryManager.showRetry();
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// Font requests are served from the app's assets instead of the network. Any other
				// URL, or any failure while opening the asset, falls through to the default
				// handling.
				String url = request.getUrl().toString();
				// 字体请求改用本地 assets 中的字体文件
				if (url.contains("/static/fonts")) {
					try {
						// The file name is the text after the last slash. For example,
						// ".../static/fonts/icon.ttf" gives "icon.ttf", which is opened as assets
						// "fonts/icon.ttf".
						String fontFileName = url.substring(url.lastIndexOf("/") + 1);
						InputStream open = App.getInstance().getAssets().open("fonts/" + fontFileName);
						if (open == null) {
							LogUtil.e("字体拦截===" + url+"...字体文件名"+fontFileName+"...没有找到本地资源");
							return super.shouldInterceptRequest(view, request);
						}
						isWebViewFinished = true;
						LogUtil.e("字体拦截===" + url+"...字体文件名"+fontFileName);
						// Every intercepted font is returned with the TTF MIME type, whatever its
						// extension.
						return new WebResourceResponse("application/x-font-ttf", "UTF8", open);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return super.shouldInterceptRequest(view, request);
			}
		};
		webView.setWebViewClient(webViewClient);

		// These handlers only log alerts, confirms and console output; the default handling still
		// decides what is shown.
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				LogUtil.e("onJsAlert=s=" + url + "-------s1=" + message);
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				if (consoleMessage != null)
					LogUtil.e("onConsoleMessage===" + consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				LogUtil.e("onJsConfirm=s=" + url + "-------s1=" + message);
				return super.onJsConfirm(view, url, message, result);
			}
		};
		webView.setWebChromeClient(webChromeClient);
	}

	/**
	 * Without a bean, only a bare init message is pushed into the current page through evaluateJs,
	 * and no URL is loaded here. With a bean, the full init JSON goes into the URL instead.
	 */
	private void sendInitMsgToWeb() {
		if (webViewIntentBean == null) {
			WebViewJson webViewJson = new WebViewJson();
			webViewJson.type = Constants.WebViewType.init.name();
			evaluateJs(JsonUtil.parseBeanToJsonIgnore(webViewJson));
		} else {

			WebViewJson webViewJson = new WebViewJson();
			webViewJson.data = new WebViewJson.webViewDto();
			webViewJson.data.boardId = webViewIntentBean.boardId;
			webViewJson.data.folderId = webViewIntentBean.folderId;
			// An empty tenant_id in the intent falls back to the logged-in user's tenant.
			webViewJson.data.tenantId = TextUtils.isEmpty(webViewIntentBean.tenant_id) ? SingleUserBean.getInstance().getUserDto().tenantId : webViewIntentBean.tenant_id;
			// Picks one of three shapes for the extra data. If there is no serverExtendField,
			// remindData is built from the separate fields, and only when at least one of them is
			// non-empty. If isWarn is set, the field is wrapped as a warning subscription.
			// Otherwise the field is passed on as remindDataField.
			if (webViewIntentBean.serverExtendField == null) {
				if (!TextUtils.isEmpty(webViewIntentBean.shopId)
						|| !TextUtils.isEmpty(webViewIntentBean.triggerTime)
						|| !TextUtils.isEmpty(webViewIntentBean.startTime)
						|| !TextUtils.isEmpty(webViewIntentBean.hisTop)
						|| !TextUtils.isEmpty(webViewIntentBean.percent)) {
					webViewJson.data.remindData = new WebViewJson.RemindData();
					webViewJson.data.remindData.shopId = webViewIntentBean.shopId;
					webViewJson.data.remindData.triggerTime = webViewIntentBean.triggerTime;
					webViewJson.data.remindData.startTime = webViewIntentBean.startTime;
					webViewJson.data.remindData.hisTop = webViewIntentBean.hisTop;
					webViewJson.data.remindData.percent = webViewIntentBean.percent;
				}
			} else if (webViewIntentBean.isWarn) {//告警订阅
				HashMap<String, Object> elementWarnSubscription = new HashMap<>();
				elementWarnSubscription.put("isWarn", true);
				elementWarnSubscription.put("warnObj", webViewIntentBean.serverExtendField);
				webViewJson.data.elementWarnSubscription = elementWarnSubscription;
			} else {
				webViewJson.data.remindDataField = webViewIntentBean.serverExtendField;
			}
			webViewJson.data.ishome = false;
			// Matches the orientation chosen in onNewIntent2, so the page lays itself out for the
			// same screen.
			if (webViewIntentBean.screenType.equals("1")) {
				webViewJson.data.IsVertical = false;
			} else {
				webViewJson.data.IsVertical = true;
			}
			//添加语言
			if (TextUtils.isEmpty(webViewIntentBean.language))
				webViewJson.data.languageCode = SingleUserBean.getInstance().getUserDto().language;
			else
				webViewJson.data.languageCode = webViewIntentBean.language;
			// A subscription block is added only when both an id is present and isSubscribe is
			// true.
			if (webViewIntentBean.id != null && webViewIntentBean.isSubscribe) {
				webViewJson.data.subscription = new WebViewJson.Subscription();
				webViewJson.data.subscription.isSubscribe = true;
				webViewJson.data.subscription.subscribeObj = new WebViewJson.Subscription.SubscribeObj();
				webViewJson.data.subscription.subscribeObj.boardName = webViewIntentBean.boardName;
				webViewJson.data.subscription.subscribeObj.id = webViewIntentBean.id;
				webViewJson.data.subscription.subscribeObj.dateNormal = webViewIntentBean.dateNormal;
			}
			webViewJson.data.token = SingleUserBean.getInstance().getUserDto().token;
			//皮肤
			webViewJson.data.themeType = SkinUtil.getCurrentSkinNameToH5Code();

			webViewJson.data.env = new WebViewJson.EnvDto();
			// The page's i18n keys are looked up by pageName in the authorized tree.
			HashMap<String, String> pageKey = SingleAuthorizedTreeBean.getInstance().getPageKey(webViewIntentBean.pageName);
			webViewJson.data.env.menuI18Key = pageKey.get("menuI18Key");
			webViewJson.data.env.modelI18Key = pageKey.get("modelI18Key");
			// The channel is "SUB" when the page was opened from the message record page, and
			// "APP" otherwise.
			webViewJson.data.env.channel = Constants.recordPageName.msg.name().equals(webViewIntentBean.pageName) ? "SUB" : "APP";
			webViewJson.type = Constants.WebViewType.init.name();
			String json = JsonUtil.parseBeanToJsonIgnore(webViewJson);
			// Each "%" becomes "%25" before Uri.encode, which then encodes it again as "%2525".
			// After one URL decode the page therefore still sees "%25".
			json = json.replace("%", "%25");//	需要转义字符
			// Renames the key so the serverExtendField payload reaches the page under remindData.
			// This is a plain text replace, so the same text inside a value changes too.
			json = json.replace("remindDataField", "remindData");
			// The whole init JSON travels as the data query parameter, with appType=ANDROID beside
			// it.
			String url = Host.web_url + "?data=" + Uri.encode(json) + "&appType=ANDROID";
			webView.loadUrl(url);//拼接
			if (webViewIntentBean != null) {
				Api.insertBoardLog(getApplicationContext(), webViewIntentBean.boardId, json.replace("remindDataField", "remindData"),
						new JsonCallBack<CommonBean>(CommonBean.class) {
							@Override
							public void onSuccess(Response<CommonBean> response) {
							}
						});
			}
		}
	}


	/**
	 * Called by the page on a WebView thread. The work is posted to the main looper because every
	 * branch touches views, the window or the activity. Unknown types and unparseable JSON are
	 * ignored.
	 */
	@JavascriptInterface
	public void postMessage(final String msg) {
		new Handler(this.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LogUtil.e("H5返回的==postMessage==" + msg);
				WebViewMesBean webViewMesBean = JsonUtil.parseJsonToBean(msg, WebViewMesBean.class);
				if (webViewMesBean != null) {
					// The last non-empty id from the page is kept, so the back-key message can
					// send it back.
					if (!TextUtils.isEmpty(webViewMesBean.id)) msgKanBanId = webViewMesBean.id;
					// loadingFinish is the only path that hides the loading overlay and shows the
					// page.
					if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.loadingFinish.name())) {
						loadingAndRetryManager.showContent();
						LogUtil.e("加载时间=" + (new Date().getTime() - requestTimeMillis));

					} else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.landscape.name())) {
						AppUtil.setLandscape(WebViewActivity2.this, true);
						AppUtil.setFullScreen(WebViewActivity2.this);
						// The colour comes from the page, and a value that cannot be parsed is
						// only logged.
						try {
							rootView.setBackgroundColor(UIHelper.takeColor(webViewMesBean.getColor()));
						} catch (Exception e) {
							LogUtil.e(e.getMessage());
							e.printStackTrace();
						}
					} else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.vertical.name())) {
						AppUtil.setLandscape(WebViewActivity2.this, false);
						AppUtil.setNotFullScreen(WebViewActivity2.this);
						rootView.setBackgroundColor(UIHelper.getSkinColor(WebViewActivity2.this, R.color.color_task_skin_black_background));

					} else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.back.name())) {
						isBack = true;
						finish();
					} else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.collect.name())) {
						EventBus.getDefault().post(new CollectEvent(true));// 收藏
					} else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.bottom.name())) {
						if (!AppUtil.isLandscape(WebViewActivity2.this))
							rootView.setBackgroundColor(UIHelper.takeColor("#A8A8AA"));
					} else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.closeMask.name()) || TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.moreOptions.name())) {
						if (!AppUtil.isLandscape(WebViewActivity2.this))
							rootView.setBackgroundColor(UIHelper.getSkinColor(WebViewActivity2.this, R.color.color_task_skin_black_background));
					} else if (TextUtils.equals(webViewMesBean.type, Constants.WebMessageType.statusBarColor.name())) {
						try {
							rootView.setBackgroundColor(UIHelper.takeColor(webViewMesBean.getColor()));
						} catch (Exception e) {
							LogUtil.e(e.getMessage());
							e.printStackTrace();
						}
					}
				}
			}
		});

	}

	/**
	 * Every message sent to the page is also written to the board log when a bean is present.
	 */
	private void evaluateJs(final String json) {
		// The JSON is passed to the page's iosToJs function as a single-quoted string argument,
		// escaped as WebViewActivity escapes it.
		webView.evaluateJavascript("javascript:iosToJs('" + WebViewActivity.escapeJsString(json) + "')", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				// h5内部js中的处理是有返回值的，那么在这里获取
				LogUtil.e("javascript ReceiveValue =" + value);
			}
		});
		if (webViewIntentBean != null) {
			Api.insertBoardLog(getApplicationContext(), webViewIntentBean.boardId, json,
					new JsonCallBack<CommonBean>(CommonBean.class) {
						@Override
						public void onSuccess(Response<CommonBean> response) {

						}
					});
		}
		LogUtil.e("evaluateJs==" + json);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the loading view is showing, the back key gets the normal handling. Otherwise the
		// key goes to the page, and closing is left to the page's back reply, which postMessage
		// handles by calling finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingAndRetryManager.getLoadingAndRetryLayout().getLoadingView().getVisibility() == View.VISIBLE)
				return super.onKeyDown(keyCode, event);

			WebViewJson webViewJson = new WebViewJson();
			// In landscape the page is asked to return to portrait, and in portrait to go back. A
			// board opened with screenType "1" always gets back, since it started in landscape.
			if (AppUtil.isLandscape(this)) {
				webViewJson.type = Constants.WebViewType.vertical.name();
			} else {
				webViewJson.type = Constants.WebViewType.back.name();
			}
			if (webViewIntentBean != null && webViewIntentBean.screenType.equals("1")) {
				webViewJson.type = Constants.WebViewType.back.name();
			}
			webViewJson.data = new WebViewJson.webViewDto();
			webViewJson.data.id = msgKanBanId;
			evaluateJs(JsonUtil.parseBeanToJsonIgnore(webViewJson));

		}
		// Any key reaching here, back or not, returns false without passing through the base
		// handling.
		return false;
	}

	@Override
	protected String getHeadTitle() {
		return "web";
	}


}
