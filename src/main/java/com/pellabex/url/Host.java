package com.pellabex.url;

/**
 * url host
 */

public abstract class Host {
    //主请求
    public static String host = "https://test.vendor.example";




    //检查新版升级用的地址
    public static String host_check_up = "https://test.vendor.example";







    //推送平台请求
    public static String host_push = "https://prod.vendor.example";   //正式



    //H5页面地址
    public static String web_url = host + "/eng/mobile.html";

    //填报页面
    public static String edit_web_url = host + "/fillndata-h5/#/dataReport";

    /**
     * Unlike web_url and edit_web_url, this is a bare path with no host. Those two copied host's
     * value when the class was initialized and keep that old base if host is reassigned later.
     * App.initConfig sets it to the host joined with element_warn_webHost.
     */
    public static String element_warn_web_url = "/eng/warningSubscribe.html#/";

    //要素预警页面路径
    public static String element_warn_webHost = "/eng/warningSubscribe.html#/";

    //H5的页面
    public static String static_h5_url = "https://test.vendor.example";

    //H5下载app的页面

    public static String app_down_url =    "https://prod.vendor.example/static/h5/#/download/app";

    //获取app最新款的网址
    public static String app_down_apk =    System.getProperty("sdp.host", "https://prod.vendor.example") + "/static/sdp_app/mobile/data_insight/Data BI.apk";//正式




    public static String app_test_down_apk = "https://test.vendor.example/static/sdp_app/mobile/data_insight/Data BI.apk";//测试





    /**
     * None of these per-environment values is read inside this class. Changing them does not
     * change host, host_push or the URLs derived above.
     */
    public static String dev_host = "http://10.15.34.141";       //开发环境


    public static String test_host = "https://test.vendor.example";  //测试环境


    public static String pr_host = "https://pre.vendor.example";  //线上预生产环境

    /**
     * This base already carries a path segment, so joined links land under "/fezsc" rather than at
     * the domain root.
     */
    public static String qp_host = "https://pre.vendor.example/fezsc";  //线上预生产环境

    public static String ll_host = "https://ops.vendor.example";              //预发布-流量入口

    public static String re_host = System.getProperty("sdp.host", "https://prod.vendor.example");              //正式流量入口新版本https地址

    public static String re_host_us = "https://us.vendor.example";              //美国服务器
    public static String re_host_eu = "https://eu.vendor.example";              //欧洲服务器
    public static String re_host_static_h5 = "https://cdn.vendor.example";              //静态地址



    //推送正式/新版
    public static String dev_host_push = "http://10.15.34.30/smpp";       //开发环境


    public static String pr_host_push = "https://pre.vendor.example/smpp";   //新预发布环境


    public static String ll_host_push = "https://ops.vendor.example/smpp";  //预发布环境






    public static String test_host_push = "https://test.vendor.example/smpp";  //测试环境








    public static String qp_host_push = "https://pre.vendor.example/smppzsc";  //线上smppzsc


    public static String re_host_push = re_host + "/smpp/";  //线上正式新版本https地址




    //H5页面新版本
    public static String dev_webHost = "/eng/mobile.html";

    /**
     * These are paths without a host. Only qp_webHost differs from the rest, using "/engzsc/".
     */
    public static String test_webHost = "/eng/mobile.html";
    public static String pr_webHost = "/eng/mobile.html";
    public static String ll_webHost = "/eng/mobile.html";
    public static String qp_webHost = "/engzsc/mobile.html";
    public static String re_webHost = "/eng/mobile.html";  //线上正式新版本https地址


    //填报地址
    public static String dev_edit_web_url = "/fillndata-h5/#/dataReport";
    /**
     * All six entries hold the same path, so each environment gets the identical fill-in route.
     */
    public static String test_edit_web_url = "/fillndata-h5/#/dataReport";
    public static String pr_edit_web_url = "/fillndata-h5/#/dataReport";
    public static String ll_edit_web_url = "/fillndata-h5/#/dataReport";
    public static String qp_edit_web_url = "/fillndata-h5/#/dataReport";
    public static String re_edit_web_url = "/fillndata-h5/#/dataReport";  //线上正式新版本https地址



    /**
     * Complete URLs with an explicit port 8080, unlike the path-only entries above.
     */
    public static String yz_web = "http://10.13.51.44:8080/mobile.html";
    public static String zk_web = "http://10.13.51.243:8080/mobile.html";
}
