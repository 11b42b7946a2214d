/*
 * Application subclass that sets up process-wide services and environment settings when the app
 * starts. onCreate stores the singleton and configures toasts, the logger, loading-layout ids and
 * the DoraemonKit tool. It then builds the OkGo/OkHttp client and applies the skin. Only in the
 * main process does it run initConfig and register the activity lifecycle callbacks. initConfig
 * reads persisted SpNever values to choose SYS_TYPE, SYS_HOST and every Host URL, and builds
 * innerVersion and SYS_VERSION; later steps can override the environment URLs. The public static
 * fields carry this shared state for the rest of the app.
 */
package com.pellabex.common;

import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.network.okhttp.interceptor.DoraemonInterceptor;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.BaseToastStyle;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.pellabex.R;
import com.pellabex.bean.HistoryInputTenantBean;
import com.pellabex.callback.AppLifecycleCallbacks;
import com.pellabex.okhttp.TokenInterceptor;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.SpNever;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class App extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance returns null before the Application has
     * been created.
     */
    private static App instance;

    /**
     * Registered only in the main process, near the end of onCreate.
     */
    private AppLifecycleCallbacks appLifecycleCallbacks = new AppLifecycleCallbacks();

    //记录用户权限策略
    public static String IS_SBI ;
    //记录系统版本信息
    public static String SYS_VERSION ;
    //引导页webView加载的次数
    public static int webViewLookNumber ;
    //记录是否在前台，true前台，false后台
    public static boolean isOnForeground ;
    //记录系统类型
    public static String SYS_TYPE ;
    public static String insertBoardLogType = "6" ;
    //记录当前系统请求地址
    public static String SYS_HOST;
    //记录系统内部版本号
    public static String innerVersion;

    //记录设备品牌
    public static String DEVICE_BRAND;

    public static App getInstance() {
        return instance;
    }

    /**
     * Read once, by initOkGo during onCreate, so changing it after startup does not affect the
     * client already built.
     */
    public boolean showLog = false;

    public boolean showToast = false;

    public void onCreate() {
        super.onCreate();

        // Assigned before any init step runs, so code those steps reach can already call
        // getInstance.
        instance = this;

        initX5TBS();
        initUiUtil();
        initOkGo();
        initCrash();
        SkinUtil.initSkin(this);
        // Static fields are per process, so in other processes this class leaves SYS_TYPE,
        // SYS_HOST, innerVersion, SYS_VERSION and the Host overrides unset.
        if (AppUtil.inMainProcess()) {
            initConfig();
            registerActivityLifecycleCallbacks(appLifecycleCallbacks);
        }
    }

    /**
     * description: 初始化配置信息
     */
    public void initConfig() {

        //系统类型
        String applicationId = AppUtil.getPackageName();
        // The package name decides the system type; any package other than the Infrasys or Kunlun
        // applicationId falls back to Shiji.
        if (TextUtils.equals(applicationId, Constants.SysType.Infrasys.applicationId)) {
            SYS_TYPE = Constants.SysType.Infrasys.id;
        } else if (TextUtils.equals(applicationId, Constants.SysType.Kunlun.applicationId)) {
            SYS_TYPE = Constants.SysType.Kunlun.id;
        } else {
            SYS_TYPE = Constants.SysType.Shiji.id;
        }

        //请求地址
        if (!TextUtils.isEmpty(SpNever.getValue(SpNever.URL_HOST, String.class))) {
            // When the stored URL_HOST is null or empty, SYS_HOST defaults to ReHost, which
            // selects the production branch below.
            SYS_HOST = SpNever.getValue(SpNever.URL_HOST, String.class);
        } else {
            SYS_HOST = "ReHost";
        }

        // Each branch below compares SYS_HOST with a SysHost enum name and sets every Host URL for
        // that environment. A SYS_HOST that matches none leaves the Host fields as they were and
        // adds no environment digit.
        innerVersion = "";

        //配置环境
        if (TextUtils.equals(SYS_HOST, Constants.SysHost.DevHost.name())) {
            //开发环境
            Host.host = Host.dev_host;
            Host.host_check_up = Host.dev_host;
            Host.host_push = Host.dev_host_push;
            Host.web_url = Host.host + Host.dev_webHost;
            Host.edit_web_url = Host.host + Host.dev_edit_web_url;
            Host.element_warn_web_url = Host.host + Host.element_warn_webHost;
            // Dev, test and pre-release all point static H5 at test_host, while blue-green,
            // quasi-production and production use re_host_static_h5.
            Host.static_h5_url = Host.test_host;

            innerVersion = innerVersion + "5";

        } else if (TextUtils.equals(SYS_HOST, Constants.SysHost.TestHost.name())) {
            //测试环境
            Host.host = Host.test_host;
            Host.host_check_up = Host.test_host;
            Host.host_push = Host.test_host_push;
            Host.web_url = Host.host + Host.test_webHost;
            Host.edit_web_url = Host.host + Host.test_edit_web_url;
            Host.element_warn_web_url = Host.host + Host.element_warn_webHost;
            Host.static_h5_url = Host.test_host;

            innerVersion = innerVersion + "4";

        } else if (TextUtils.equals(SYS_HOST, Constants.SysHost.PrHost.name())) {
            //预发布
            Host.host = Host.pr_host;
            Host.host_check_up = Host.pr_host;
            Host.host_push = Host.pr_host_push;
            Host.web_url = Host.host + Host.pr_webHost;
            Host.edit_web_url = Host.host + Host.pr_edit_web_url;
            Host.element_warn_web_url = Host.host + Host.element_warn_webHost;
            Host.static_h5_url = Host.test_host;

            innerVersion = innerVersion + "3";

        }  else if (TextUtils.equals(SYS_HOST, Constants.SysHost.LLHost.name())) {
            //蓝绿环境
            Host.host = Host.ll_host;
            Host.host_check_up = Host.ll_host;
            Host.host_push = Host.ll_host_push;
            Host.web_url = Host.host + Host.ll_webHost;
            Host.edit_web_url = Host.host + Host.ll_edit_web_url;
            Host.element_warn_web_url = Host.host + Host.element_warn_webHost;
            Host.static_h5_url = Host.re_host_static_h5;

            innerVersion = innerVersion + "6";
        }

        else if (TextUtils.equals(SYS_HOST, Constants.SysHost.QpHost.name())) {
            //准生产
            Host.host = Host.qp_host;
            Host.host_check_up = Host.qp_host;
            Host.host_push = Host.qp_host_push;
            // Quasi-production removes every "/fezsc" from the API host before appending page
            // paths, so a host ending in /fezsc yields web URLs on the bare origin.
            // initShijiUrlConfig repeats this for tenant hosts.
            Host.web_url = Host.host.replace("/fezsc","") + Host.qp_webHost;
            Host.edit_web_url = Host.host.replace("/fezsc","") + Host.qp_edit_web_url;
            Host.element_warn_web_url = Host.host.replace("/fezsc","") + Host.element_warn_webHost;
            Host.static_h5_url = Host.re_host_static_h5;

            innerVersion = innerVersion + "2";

            LogUtil.e("okgo111111  Host.web_url", Host.web_url);
        }

        else if (TextUtils.equals(SYS_HOST, Constants.SysHost.ReHost.name())) {
            //生产环境
            Host.host = Host.re_host;
            Host.host_check_up = Host.re_host;
            Host.host_push = Host.re_host_push;
            Host.web_url = Host.host + Host.re_webHost;
            Host.edit_web_url = Host.host + Host.re_edit_web_url;
            Host.element_warn_web_url = Host.host + Host.element_warn_webHost;
            Host.static_h5_url = Host.re_host_static_h5;

            innerVersion = innerVersion + "1";
        }

        // This gives the environment digit followed by 001: production yields "1001" and test
        // yields "4001". An unmatched SYS_HOST yields just "001".
        innerVersion = innerVersion + "001";


        //当前版本记录
        if (SpNever.getValue(SpNever.Login_policy, Boolean.class)) {
            SYS_VERSION = AppUtil.getAppVersionName() + "." + innerVersion;
        }

        //已登录时使用上次登录租户的地址
        if (AppUtil.isLogin()) {
            HistoryInputTenantBean tenantBean = SpNever.getBean(SpNever.USER_INPUT_TENANT, HistoryInputTenantBean.class);
            if (tenantBean != null) {
                HistoryInputTenantBean.UserInputTenantIdDto lastLoginTenant = tenantBean.getLastLoginTenant();
                if (lastLoginTenant != null) {
                    initShijiUrlConfig(lastLoginTenant.hostUrl);
                }
            }
        }

        //设置网页请求地址
        if (!TextUtils.isEmpty(SpNever.getValue(SpNever.WEB_VIEW_HOST, String.class))) {
            Host.web_url = SpNever.getValue(SpNever.WEB_VIEW_HOST, String.class);
        }

        LogUtil.e("okgo22222222222222  Host.web_url", Host.web_url);

    }

    /**
     * description: 根据租户地址配置请求地址和h5打开地址
     */
    public void initShijiUrlConfig(String tenantHost) {

        // Only host, web_url and static_h5_url change here. host_check_up, host_push, edit_web_url
        // and element_warn_web_url keep their values, so edit_web_url stays built on the
        // environment host.
        Host.host = tenantHost;

        // This depends on SYS_HOST, so initConfig must have set it first. Every environment other
        // than QpHost uses the production path re_webHost here.
        if (TextUtils.equals(SYS_HOST, Constants.SysHost.QpHost.name())) {
            Host.web_url = Host.host.replace("/fezsc","") + Host.qp_webHost;
        } else {
            Host.web_url = Host.host + Host.re_webHost;
        }

        Host.static_h5_url = Host.re_host_static_h5;
    }

    private void initUiUtil() {

        // Sizes come from sp2px and dp2px, so text and padding scale with the device's density. Up
        // to 100 lines are allowed per toast.
        ToastUtils.init(this, new BaseToastStyle(this) {
            @Override
            public float getTextSize() {
                return sp2px(16);
            }

            @Override
            public int getPaddingStart() {
                return dp2px(16);
            }

            @Override
            public int getPaddingTop() {
                return dp2px(10);
            }

            @Override
            public int getTextColor() {
                return Color.WHITE;
            }

            @Override
            public int getBackgroundColor() {
                return 0xEE575757;
            }

            @Override
            public int getCornerRadius() {
                return dp2px(5);
            }

            @Override
            public int getMaxLines() {
                return 100;
            }
        });


        Logger.addLogAdapter(new AndroidLogAdapter());

        // These are the default layouts the loading/retry manager inflates for its empty, loading
        // and retry states.
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.empty_base_layout;
        LoadingAndRetryManager.BASE_LOADING_LAYOUT_ID = R.layout.base_loading_layout;
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.base_retry_layout;

        // The debug toolkit is installed, then hidden, with data upload disabled.
        DoraemonKit.install(this, null, "YOUR_DORAEMONKIT_PRODUCT_ID");
        DoraemonKit.setAwaysShowMainIcon(true);
        DoraemonKit.hide();
        DoraemonKit.disableUpload();

    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // showLog is false as declared and nothing shown sets it first, so the body-logging
        // interceptor is skipped.
        if (showLog) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("OkGo");
            //log打印级别，决定了log显示的详细程度
            httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            //log颜色级别，决定了log在控制台显示的颜色
            httpLoggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // Application interceptors run in the order they are added: logging if present, then
        // TokenInterceptor, then DoraemonInterceptor.
        builder.addInterceptor(new TokenInterceptor());
        builder.addInterceptor(new DoraemonInterceptor());

        // 60 * 1000 ms is 60 s, used for each of the read, write and connect timeouts.
        builder.readTimeout(60 * 1000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60 * 1000L, TimeUnit.MILLISECONDS);
        //设置全局公共头
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", "okhttp-okgo/Android");
        //设置全局公共参数
        HttpParams params = new HttpParams();

        // With a retry count of 0, each request is attempted once. The params object is empty, so
        // only the User-Agent header is added to every request.
        OkGo.getInstance().init(this)       //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)    //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1)   //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(0)  //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)，不需要可以设置为0
                .addCommonHeaders(headers)    //全局公共头
                .addCommonParams(params);     //全局公共参数

    }


    private void initX5TBS() {

    }


    private void initCrash() {

    }

}
