/*
 * Shared constants: fixed strings and numbers, plus enums pairing codes with descriptions for
 * server status codes, environments, languages, boolean flags and system types. App.initConfig
 * compares SysHost names with the stored host choice and SysType applicationIds with the package
 * name. The other members are plain values.
 */
package com.pellabex.common;

public interface Constants {

    //支付宝、微信平台视图
    int channel= 2;

    //原生，H5交互对象名称
    String OBJ_H5 = "sdp";


    String edit_OBJ_H5 = "sendParametersMessage";

    //页面
    enum recordPageName {
        home, analyze, userInfo, subscription, collection, msg
    }

    //日志封装参数
    String SERVER_LOG_ADD = "1";
    String SERVER_LOG_EDIT = "2";
    String SERVER_LOG_DELETE = "3";
    String SERVER_LOG_RENAME_ALIAS = "Report Alias";
    String SERVER_LOG_LANGUAGE = "Default Language";

    String SERVER_LOG_RENAME_GROUP = "名称";

    String SERVER_LOG_MARK="22";

    String SERVER_LOG_UNMARK="23";

    String SERVER_LOG_REPORTING_LANGUAGE = "Reporting Language";

    enum ServerLogParams {
        name,before,now
    }

    /**
     * All：全部消息，Unread：未读消息，Marked：标记消息
     */
    enum MsgFragmentFlag {
        All,Unread,Marked
    }

    enum MsgOperate {
        //删除和标记（全部已读）
        msg_operate_delete,msg_operate_mark
    }

    String IV = "1234567890123456";

    String KEY = "1234567890123456";

    enum ruleType {
        important,urgent,yiban,icon1
    }

    /**
     * 1 * 60 * 60 evaluates to 3600, which is one hour if the unit is seconds.
     */
    int APP_UPDATE_CANCEL_TIME = 1 * 60 * 60;//app更新弹窗忽略时间


    int DIALOG_MARGIN = 40;

    float DIALOG_DIMAMOUNT = 0.5f;

    int DIALOG_MARGIN_LEFT_AND_RIGHT_DP = 270;

    int ANALYZE_TAG = 23333;

    /**
     * Codes are strings, so a server code must match exactly. code_12, code_313 and code_314 share
     * one description, so desc alone does not identify a constant.
     */
    enum StatusCode {


        code_06("10000006", "刷新token"),
        code_07("201000001", "跳转登录页面"),
        code_11("220000011", "连续X次输入错误帐号将被锁定登录"),
        code_12("220000012", "您的账号已被锁定，请联系管理员进行解锁"),
        code_314("220000314", "您的账号已被锁定，请联系管理员进行解锁"),
        code_313("220000313", "您的账号已被锁定，请联系管理员进行解锁"),
        code_13("220000013", "初始密码设置参数未定义，请联系管理员进行设置"),
        code_14("220000014", "参数设置失败"),
        code_15("220000015", "初次登录，请重新设置密码"),
        code_16("220000016", "密码过期，请重新设置密码"),
        code_17("202000054", "您的账号异常，请联系管理员"),
        code_18("202000055", "您的账号已在其他设备上登录，请重新登录！"),
        code_19("220000171","您的账号已被管理修改，请重置密码！"),
        code_20("220000318", "OMS管理员禁用租户后"),
        code_21("220000333", "sid密码失效只会在登录接口"),

        code_22("202000085", "您的账号被管理员踢出系统，如有疑问请联系管理员！"),
        code_add_board_error("10000005", "存在失效看板，请重新添加！"),

        //微信、支付宝登录
        code_407("220000407","当前租户不支持微信/支付宝快捷登录"),
        code_408("220000408", "当前租户不支持微信快捷登录"),
        code_409("220000409","当前租户不支持支付宝快捷登录");


        public String code;
        public String desc;

        StatusCode(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

    }


    /**
     * The name field equals each constant's enum name, and App.initConfig compares against name().
     * Renaming a constant therefore changes which stored value selects that environment.
     */
    enum SysHost {
        DevHost("DevHost", "开发环境"),
        TestHost("TestHost", "测试环境"),
        PrHost("PrHost", "预发布环境"),
        QpHost("QpHost", "准生产"),
        LLHost("LLHost", "蓝绿环境"),
        ReHost("ReHost", "生产环境");

        public String name;
        public String desc;

        SysHost(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }
    }


    /**
     * The first page index is 1 and the page size is 100.
     */
    int PAGE_INDEX = 1;
    int PAGE_SIZE = 100;


    /**
     * status字段值
     */
    String STATUS_OK = "200";


    enum RequestStatus {
        //加载更多
        STATUS_MORE,
        //刷新
        STATUS_REFRESH,
        ////其他,默认
        STATUS_DEFAULT
    }

    String LANGUAGE_ZH = "简体中文";
    String LANGUAGE_EN = "English";
    enum Language {
        zh,en
    }

    /**
     * Pairs a language id with its display name; each desc equals LANGUAGE_ZH or LANGUAGE_EN
     * exactly.
     */
    enum LoginLanguage {
        Chinese("30","简体中文"),
        English("41","English");
        public String id;
        public String desc;

        LoginLanguage(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }



    enum UserLoginWay {
        //sdp
        account,
        //sid
        sid
    }

    //WeChat
    String WeChat_APPID = "YOUR_WECHAT_APP_ID";
    String WeChat_APP_SECRET = "YOUR_WECHAT_APP_SECRET";


    enum msgType {
        message
    }

    enum WebViewType {
        init, data, call, message, back,vertical
    }


    String ANDROID = "ANDROID";



    enum WebMessageType {
        closeMask,//关闭h5遮罩层
        loadingFinish,//网页加载动画结束
        landscape,//横屏(p3视频直播)
        vertical,//竖屏
        back,//返回
        collect,//添加或取消收藏
        setTitle,//设置title
        bottom,//设置底部导航栏(spostil不用)
        params,// 获取相关参数
        moreOptions,//右上角更多选项
        statusBarColor // 设置状态栏颜色
    }


    /**
     * Maps code 1 to "true" and code 0 to "false".
     */
    enum BoolStatus {
        bool_true(1,"true"),bool_false(0,"false");
        public int code;
        public String desc;

        BoolStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }


    /**
     * (04-01,"shiji"),
     * (04-02,"infrasys"),
     * (04-03,"kunlun")
     */
    enum SysType {
        /**
         * App.initConfig picks this type only when applicationId equals the package name. An
         * unknown package falls back to Shiji, whose id is 04-01.
         */
        Infrasys("04-02", "infrasys", "Infrasys","com.pellabex"),
        Kunlun("04-03", "kunlun", "KDI","com.sdp_kunlun"),
        Shiji("04-01", "shiji", "Shiji","com.sdp_shiji");

        public String id;
        public String desc;
        public String elseDesc;
        public String applicationId;

        SysType(String id, String desc,String elseDesc,String applicationId) {
            this.id = id;
            this.desc = desc;
            this.elseDesc = elseDesc;
            this.applicationId=applicationId;
        }

    }


}
