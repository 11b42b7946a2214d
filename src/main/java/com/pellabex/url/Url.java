/*
 * Holds server endpoint paths as mutable static strings and turns them into full URLs at call
 * time. hostJoin is the main entry: it decides from App.IS_SBI and the value stored under
 * SpNever.IS_SBI whether to strip every "sbiApp/" segment, then prefixes Host.host. hostPushJoin
 * and hostStaticWebJoin only prefix Host.host_push or Host.static_h5_url and never rewrite the
 * path. The join methods insert no separator, and every constant except SERVER_PUSH_CONFIG is a
 * relative path starting with "/". SERVER_PUSH_CONFIG already copied Host.host_push when the class
 * was initialized, so passing it to a join method would put two hosts in the URL.
 */
package com.pellabex.url;

import com.pellabex.common.App;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SpNever;

/**
 * Url
 */

public abstract class Url {

    //获取全局配置文件 验证服务器状态
    public static String SERVER_STATUS = "/update.json";
    //订阅
    public static String PROPERTY_SUBSCRIBE = "/mobile/admin/sbiApp/busiusersubscription/subscribeBusiTenantRule/";
    //取消订阅(选择行政区域)
    public static String PROPERTY_UN_SUBSCRIBE = "/mobile/admin/sbiApp/busiusersubscription/unsubscribeBusiTenantRule/";
    //订阅行政区域
    public static String PROPERTY_SELECT = "/mobile/admin/sbiApp/busiusersubscriptionregion/setUserSubscribeTree";
    //查询判断是否订阅行政区域
    public static String BUSI_TENANT_RULES = "/mobile/admin/sbiApp/busiusersubscription/getBusiTenantRulesByUser";
    //根据层级获取层级下一级信息
    public static String SUBSCRIBE_TREE = "/mobile/admin/sbiApp/busiusersubscriptionregion/getNewUserSubscribeTree/";

    //检查元素预警是否订阅
    public static String CHECK_VALID = "/mobile/warning/sbiApp/userRuleSubscription/checkValid/";
    //我的预警列表接口
    public static String ELEMENT_WARNING = "/mobile/warning/sbiApp/userRuleSubscription/listBySubscribed";
    //上报服务器日志
    public static String SERVER_LOG = "/mobile/system/sbiApp/sysOperLog/recordOperLog";
    //登录鉴权
    public static String LOGIN_LOGIN = "/mobile/auth/sbiApp/jwt/mobile/token";
    //登录鉴权sid
    public static String LOGIN_LOGIN_SID = "/mobile/auth/sbiApp/jwt/sid/mobile/token";
    //退出
    public static String LOGIN_OUT = "/mobile/auth/sbiApp/jwt/loginOut";
    //刷新token
    public static String REFRESH_TOKEN = "/mobile/auth/sbiApp/jwt/refresh/mobile";
    //登录获取语言种类
    public static String LOGIN_LANGUAGE_LIST = "/mobile/system/sbiApp/language/lang_list/isUsed";
    //获取租户的验证信息
    public static String LOGIN_CHECK = "/mobile/admin/sbiApp/loginAuthorization/check/";
    //发送验证码
    public static String GENERATE_AND_SEND_CAPTCHA = "/mobile/admin/sbiApp/loginAuthorization/generateAndSendCaptcha";
    //保存租户的验证信息
    public static String LOGIN_UPSERT = "/mobile/admin/sbiApp/loginAuthorization/upsert";
    //应用列表
    public static String APP_AUTHORIZED_ALL_TREE = "/mobile/admin/sbiApp/fun/menu/getAppAuthorizedAllTree";
    //忘记密码
    public static String FORGET_PASSWORD = "/mobile/admin/sbiApp/user/forgetPassword";
    //根据租户获取语言种类
    public static String SETTING_LANGUAGE_LIST = "/mobile/admin/sbiApp/tenantlanguage/getLanguageListByUserTenantId";
    //修改密码
    public static String CHANGE_PWD = "/mobile/admin/sbiApp/user/changePassword";
    //获取租户logo
    public static String HOME_LOGO = "/mobile/admin/sbiApp/tenant/getLogoUrl/";
    //发送解锁账号邮件
    public static String SEND_UNLOCK = "/mobile/admin/sbiApp/user/sendUnlockAccountEmail";
    /**
     * Like most paths under /mobile/, this one contains "sbiApp/" and is rewritten by hostJoin in
     * non-"3" mode, for example to /mobile/admin/user/sid/sendEmail.
     */
    public static String SID_FORGET_PWD_EMAIL = "/mobile/admin/sbiApp/user/sid/sendEmail";
    //当前信息接口
    public static String USER_INFO = "/mobile/admin/sbiApp/user/me";
    //更改用户信息
    public static String CHANGE_USER_INFO = "/mobile/admin/sbiApp/user/update/busiuser";
    //获取租户信息
    public static String GET_LOGIN_SETTING = "/mobile/admin/sbiApp/tenant/getLoginSetting";
    //注册收集接口
    public static String SERVER_PUSH_CONFIG = Host.host_push + "/client/synDeviceInfo";
    /**
     * A relative path meant for a join method, unlike SERVER_PUSH_CONFIG just above, which is
     * already a full URL built from Host.host_push.
     */
    public static String RE_SET_BIND = "/mobile/admin/sbiApp/openUserRelation/reSetBindRelation";

    //最新的推送信息
    public static String RECEIVE_MSG = "/mobile/message/sbiApp/message/receiveMsg";
    //获取报警信息
    public static String MSG_ALERT = "/mobile/admin/sbiApp/busiMessage/page/get/subscriptionMsg/app";
    //弹框
    public static String DIALOG_FE_MSG = "/mobile/message/sbiApp/message/get/dialogFeMsg";

    //获取消息列表
    public static String MSG_LIST = "/mobile/admin/sbiApp/busiMessage/page/get/feRecMsg";
    //我的预警消息
    public static String ELEMENT_SUBSCRIPTION = "/mobile/message/sbiApp/message/app/page/elementSubscriptionMsg";
    //获取消息详情
    public static String MSG_DETAIL = "/mobile/admin/sbiApp/busiMessage/getAppFeMessage";
    //标记消息已读
    public static String MSG_READ = "/mobile/admin/sbiApp/busiMessage/update/msgStatus";
    //标记消息
    public static String MSG_MARK = "/mobile/admin/sbiApp/busiMessage/update/feFlag";
    //取消标记消息
    public static String MSG_UN_MARK = "/mobile/admin/sbiApp/busiMessage/update/unFeFlag";
    //删除消息
    public static String MSG_DELETE = "/mobile/admin/sbiApp/busiMessage/delete/message/rec";
    //未读消息数量
    public static String MSG_UNREAD_NUM = "/mobile/message/sbiApp/message/app/unReaderNum";
    //主页
    public static String HOME_PAGE = "/mobile/bi/sbiApp/homepage/getHomepage/";
    //收藏列表
    public static String FAVORITES_LIST = "/mobile/bi/sbiApp/fav/list/page";
    //收藏状态
    public static String FAVORITES_STATUS = "/mobile/bi/sbiApp/fav/checkFav/";
    //删除收藏
    public static String FAVORITES_DELETE_LIST = "/mobile/bi/sbiApp/fav/delete/fav";
    //分析-分裂列表
    public static String ANALYZE_MAIN_CATEGORY = "/mobile/bi/sbiApp/metaClassify/mapping/tree";
    //分析三级列表列表
    public static String ANALYZE_THREE_CATEGORY = "/mobile/bi/sbiApp/metaDashboard/listReleaseBoardByClassify/page";
    //浏览次数记录
    public static String INSERT_BOARDLOG = "/mobile/bi/sbiApp/metaDashboard/insertBoardLog";
    //增加分类
    public static String ADD_CLASSIFY = "/mobile/bi/sbiApp/homepage/addClassify";
    //重命名分类
    public static String RENAME_CLASSIFY = "/mobile/bi/sbiApp/homepage/updateClassify";
    //删除分类
    public static String DELETE_CLASSIFY = "/mobile/bi/sbiApp/homepage/deleteClassify/";
    //添加至其他分类
    public static String ADD_DASHBOARD = "/mobile/bi/sbiApp/metaDashboard/setDefault";
    //批量设置主页
    public static String ADD_TO_HOME_DASHBOARD = "/mobile/bi/sbiApp/metaDashboard/batchSetHomepageBorad";
    //主页显示服务id
    public static String STATUS_DASHBOARD = "/mobile/bi/sbiApp/homepage/checkHomePage/";
    //移除看板
    public static String REMOVE_DASHBOARD = "/mobile/bi/sbiApp/homepage/removeHomepage/";
    //取消默认分类
    public static String CANCEL_DASHBOARD = "/mobile/bi/sbiApp/metaDashboard/cancelDefault";
    //分类名称重命名
    public static String RENAME_DASHBOARD = "/mobile/bi/sbiApp/homepage/updateAlias";
    //分类移动
    public static String MOVE_CLASSIFY = "/mobile/bi/sbiApp/homepage/moveClassify";
    //收藏移动
    public static String MOVE_HOME_PAGE = "/mobile/bi/sbiApp/homepage/moveHomepage";
    //大屏设置
    public static String SCREEN_SETTING = "/mobile/bi/sbiApp/metaDashboard/screenSetting/";
    //分享鉴权
    public static String GET_TOKEN = "/mobile/auth/sbiApp/open/auth2/getToken";
    //元素预警-验证权限
    public static String CHECK_LIMIT_PERMISSION = "/mobile/bi/sbiApp/metaDashboard/validateBoardPermission/";
    /**
     * After hostJoin strips the segment this becomes /mobile/auth/open/getCrops; GET_JPUSH_STATUS
     * below has no "sbiApp/" segment and reaches the server unchanged in every mode.
     */
    public static String GET_CROPS = "/mobile/auth/sbiApp/open/getCrops";
    //获取手机厂商
    public static String GET_JPUSH_STATUS = "/manufacturer/jpushStatus";
    //获取系统公告
    public static String SYS_NOTICE = "/mobile/message/sbiApp/message/notice/release";
    //扫码登录
    public static String APP_SCAN_QR_CODE_LOGIN = "/mobile/auth/sbiApp/authToLogin/appScanQRCodeLogin/token";
    //未修改密码 检测
    public static String GET_SWITCH = "/mobile/admin/sbiApp/loginAuthorization/getSwitch";
    //添加内部用户修改密码
    public static String SID_CHANGE_PWD = "/mobile/admin/sbiApp/user/sid/updatePassword";
    //租户全称用于切换提示
    public static String TENANT_NAME_EVN = "/mobile/admin/tenantInformationSummary/postSbiTenantNameEvn";
    //扫码获取token
    public static String APP_SCAN_QR_CODE = "/mobile/auth/sbiApp/jwt/appScanQRCode";
    //上报信息
    public static String USER_CLICK = "/mobile/admin/sbiApp/busiUserClickNotification/userClick";
    //获取填报权限
    public static String APP_GET_FILL_AUTH = "/mobile/fillndata/sbiApp/fdDataManage/appGetFillAuth";
    //获取系检测更新
    public static String APP_VERSION = "/mobile/system/sbiApp/appVersionManage/newest/";
    /**
     * Has no trailing slash, unlike APP_VERSION above, so anything a caller appends to it needs
     * its own leading separator.
     */
    public static String APP_VERSION_POST = "/mobile/system/sbiApp/appVersionManage/version/newest";
    //发现页面 报告 收集列表
    public static String GET_RELEASE_TO_ME_TREE_PAGE = "/mobile/bi/sbiApp/sbiMetaFolder/getReleaseToMeTreePage";
    //检测登录账号是否已经补充租户标识
    public static String CHECK_TENANT_ID = "/mobile/auth/sbiApp/sso/checkSaml";
    //元素预警未生效的接口
    public static String UN_VALID_SUBSCRIBE = "/mobile/warning/sbiApp/unValidSubscribe/page";
    //元素预警未生效的接口删除
    public static String UN_VALID_SUBSCRIBE_DELETE = "/mobile/warning/sbiApp/unValidSubscribe/delete/";

    //获取隐私状态
    public static String PRIVACY_STATUS = "/mobile/admin/sbiApp/user/query/privacy";
    //保存用户阅读隐私协议
    public static String PRIVACY_READ = "/mobile/admin/sbiApp/user/saveReadedPrivacyPolicy";
    //获取绑定关系
    public static String BINDING_RELATION = "/mobile/admin/sbiApp/openUserRelation/auth2/bindingRelation";
    //检测用户是否绑定
    public static String CHECK_MY_BIND_RELATION = "/mobile/admin/sbiApp/openUserRelation/auth2/checkMyBindRelation";
    //检测用户是否绑定
    public static String CHECK_MY_BIND_QYWX = "/mobile/admin/sbiApp/openUserRelation/auth2/checkMyBindQYWX";
    /**
     * Also carries "sbiApp/", so the path the server receives depends on the IS_SBI mode at the
     * moment hostJoin is called, not when this field was set.
     */
    public static String BIND_AND_LOGIN = "/mobile/auth/sbiApp/open/auth2/bindAndLogin";


    //获取服务静态环境地址
    //隐私政策
    public static String SPD_POLICY = "/static/h5/#/policy";
    /**
     * These static page paths contain no "sbiApp/", so hostJoin would return them unchanged
     * whatever the mode; they start with "/" so any of the three join methods can prefix them.
     */
    public static String SPD_PROTOCOL = "/static/h5/#/protocol";
    /**
     * Keeps the "#/" fragment form used by the two paths above, so everything after "#" is the
     * page route.
     */
    public static String SPD_HELP = "/static/h5/#/app/help";


    //TV登录授权
    public static String TV_LOGIN = "/mobile/auth/sbiApp/authToLogin/tv/authorizedTVLogin/";


    //获取登录前系统公告
    public static String SYS_NOTICE_NO_LOGIN = "/mobile/message/sbiApp/loginBeforeMessage/queryReleaseSysBefore";


    /**
     * 使用主机
     */
    public static String hostJoin(String link) {
        // The stored value is read from SpNever again on every call (three times in the condition
        // below as well), so a change saved there affects the next URL built.
        LogUtil.e("okgo11111111111113", App.IS_SBI + "/" + SpNever.getValue(SpNever.IS_SBI, String.class));
        // Logs the path before any rewriting, so it can be compared with the rewritten form logged
        // below.
        LogUtil.e("okgo1111111111111114", link);
        // Strips when either source holds a value other than "3". Example: App.IS_SBI "3" and
        // stored "1" strips; App.IS_SBI "3" and stored null keeps the segment. String.replace
        // removes every occurrence, not only the first.
        if ((App.IS_SBI != null && !App.IS_SBI.equals("3")) || (SpNever.getValue(SpNever.IS_SBI, String.class) != null && !SpNever.getValue(SpNever.IS_SBI, String.class).equals("3"))) {
            //替换掉URL地址
            link = link.replace("sbiApp/", "");
            // Logged only when this first branch rewrote the path; the rewrite in the next branch
            // is not logged separately.
            LogUtil.e("okgo1111111111111112", link);
        }

        // Covers the case the first test cannot reach: with no mode known at all, the path is also
        // stripped. Together, "sbiApp/" survives only when at least one source is set and each set
        // source equals "3". If both branches ran, the second replace would find nothing left, so
        // order does not matter.
        if ((App.IS_SBI == null && SpNever.getValue(SpNever.IS_SBI, String.class) == null)) {
            //替换掉URL地址
            link = link.replace("sbiApp/", "");
        }


        // Host.host is read at call time, so a reassigned host takes effect here. The complete
        // URL, including whatever link carries, goes to the log.
        LogUtil.e("okgo111111111111111", Host.host + link);
        // No separator is inserted. Host.host as declared has no trailing slash, so link must
        // begin with "/".
        return Host.host + link;
    }

    /**
     * 使用推送主机
     */
    public static String hostPushJoin(String link) {

        // No "sbiApp/" rewriting and no logging here; Host.host_push is read at call time, so
        // reassigning it changes later results, though not SERVER_PUSH_CONFIG, which was fixed at
        // class initialization.
        return Host.host_push + link;
    }

    /**
     * 用于拼接静态网页。
     */
    public static String hostStaticWebJoin(String link) {

        // Host.static_h5_url is read at call time and joined as is, so link must start with "/"
        // for a well-formed URL, as the SPD_ paths do.
        return Host.static_h5_url + link;
    }


}
