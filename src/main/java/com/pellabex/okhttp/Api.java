/*
 * Builds and sends the app's HTTP calls to its backend as static helpers, each making an OkRequest
 * through RequestFactory (a JSON body for POST, or a URL for GET) and handing it with a callback
 * to OkManger.get, post or request. Most URLs come from Url.hostJoin, while checkUpHost and
 * getJPushStatus join onto Host.host_check_up and Host.host_push instead. Several calls read
 * shared state (App.SYS_TYPE, the SingleUserBean user), and a few write it: the push token and
 * login way go to SpNever, and the authorized tree goes to SpNever and SingleAuthorizedTreeBean.
 * Some calls supply their own callback and drop the result, and two turn results into listener
 * calls.
 */
package com.pellabex.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pellabex.bean.DashboardStatusBean;
import com.pellabex.bean.ScreenSettingStatusBean;
import com.pellabex.callback.BoardPermissionCallBack;
import com.pellabex.callback.ScreenSettingCallBack;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.json.AddClassifyJson;
import com.pellabex.json.AddToHomeDashboardJson;
import com.pellabex.json.ChangePwdJson;
import com.pellabex.json.ChangeUserInfoJson;
import com.pellabex.json.ForgetSisPwdJson;
import com.pellabex.json.MoveClassifyJson;
import com.pellabex.json.MoveHomePageJson;
import com.pellabex.json.MsgAllUnreadMarkedJson;
import com.pellabex.json.MsgDetailJson;
import com.pellabex.json.PrivacyStatusJson;
import com.pellabex.json.PushConfigJson;
import com.pellabex.json.RenameClassifyJson;
import com.pellabex.json.RenameDashboardJson;
import com.pellabex.json.SelectPropertyJson;
import com.pellabex.json.ServerLogJson;
import com.pellabex.json.ServerLogOperateJson;
import com.pellabex.single.SingleAuthorizedTreeBean;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.url.Url;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.gson.JsonUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields and every member is static, so callers never create an instance, and calls share
 * state only through the singletons and stored values they read or write.
 */
public class Api {
    /**
     * 获取最新版本号
     */
    public static void requestAppVersion(JsonCallBack callBack) {
        // The appName sent depends on App.SYS_TYPE: Infrasys and Kunlun use their elseDesc, and
        // any other value falls back to Shiji.desc rather than elseDesc. sendServerPushConfig uses
        // Shiji.elseDesc in that case, so the two calls can send different names for the same
        // system.
        String appName = TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)
                ? Constants.SysType.Infrasys.elseDesc
                : TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id) ? Constants.SysType.Kunlun.elseDesc : Constants.SysType.Shiji.desc;
        Map<String, String> map = new HashMap<>();
        map.put("appName", appName);
        // The version is prefixed with "v", so a version name of 3.2.1 is sent as "v3.2.1". The
        // type is fixed at "1" and the platform at "Android".
        map.put("version", "v" + AppUtil.getAppVersionName());
        map.put("platform", "Android");
        map.put("type", "1");
        // The map is serialized as a flat JSON object and posted. The second RequestFactory
        // argument here is a string name rather than a Context.
        String requestData = JsonUtil.parseBeanToJsonIgnore(map);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.APP_VERSION_POST), "requestAppVersion", requestData);
        OkManger.post(request, callBack);
    }

    //上报推送配置
    public static void sendServerPushConfig(int offLine, int isPushReceiver, String pushToken) {
        // The token is stored before the request is built, so it stays saved even if the report
        // fails afterwards.
        SpNever.saveValue(SpNever.PUSH_TOKEN, pushToken, true);
        PushConfigJson bean = new PushConfigJson();
        // Uses the same system switch as requestAppVersion, but every branch takes elseDesc,
        // including the Shiji fallback.
        if (TextUtils.equals(Constants.SysType.Infrasys.id, App.SYS_TYPE)) {
            bean.appName = Constants.SysType.Infrasys.elseDesc;
        } else if (TextUtils.equals(Constants.SysType.Kunlun.id, App.SYS_TYPE)) {
            bean.appName = Constants.SysType.Kunlun.elseDesc;
        } else {
            bean.appName = Constants.SysType.Shiji.elseDesc;
        }

        bean.clientVersion = AppUtil.getAppVersionName();
        bean.osVersion = AppUtil.getSdkVersion();
        bean.deviceBrand = App.DEVICE_BRAND;
        bean.osName = "Android";
        // Both int flags become strings by concatenation, so isPushReceiver 1 is sent as "1" and
        // offLine 0 as "0".
        bean.isFcmConnect = "" + isPushReceiver;//是否开启接收推送通知
        // The user id is read from the SingleUserBean singleton at call time, so the report
        // carries whichever user the singleton holds then.
        bean.userId = SingleUserBean.getInstance().getUserDto().id;
        bean.token = pushToken;//推送token
        bean.userStatus = offLine + ""; //用户是否下线
        String requestData = JsonUtil.parseBeanToJsonIgnore(bean);
        OkRequest request = RequestFactory.createJsonRequest(Url.SERVER_PUSH_CONFIG, "sendServerPushConfig", requestData);
        // The callback does nothing on success, so the caller gets no result and cannot tell
        // whether the config was accepted.
        OkManger.post(request, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
            }
        });
    }

    /**
     * 查询服务器状态
     */
    public static void requestSeverStatus(Context context, AbsCallback callBack) {
        // Takes any AbsCallback instead of a JsonCallBack, so the caller chooses how the response
        // body is parsed.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.SERVER_STATUS), context);
        OkManger.get(request, callBack);
    }

    /**
     * 语言列表
     */
    public static void requestLanguageList(Context context, JsonCallBack callBack) {
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.LOGIN_LANGUAGE_LIST), context);
        OkManger.get(request, callBack);
    }

    /**
     * 登录
     */
    public static void login(Context context, boolean isSignByCode, String json, JsonCallBack callBack) {
        // The flag picks both the endpoint (sid login or account login) and the login way saved to
        // SpNever. The way is saved before the request goes out, so it is recorded whatever the
        // login outcome.
        String url = Url.hostJoin(isSignByCode ? Url.LOGIN_LOGIN_SID : Url.LOGIN_LOGIN);
        SpNever.saveValue(SpNever.USER_LOGIN_WAY, isSignByCode ? Constants.UserLoginWay.sid.name() : Constants.UserLoginWay.account.name(), true);
        // The json is posted exactly as given, so the caller is responsible for building the login
        // body.
        OkRequest request = RequestFactory.createJsonRequest(url, context, json);
        OkManger.post(request, callBack);
    }

    /**
     * 退出接口
     */
    public static void loginOut() {
        // Logout is fire-and-forget: the empty callback ignores the outcome, and nothing local is
        // cleared here.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.LOGIN_OUT), "loginOut");
        OkManger.get(request, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                //退出不处理 无论成功或失败
            }
        });
    }

    /**
     * 用户信息
     */
    public static void requestUserInfo(Context context, JsonCallBack callBack) {
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.USER_INFO), context);
        OkManger.get(request, callBack);
    }

    /**
     * 用户隐私状态接口
     */
    public static void requestUserPrivacyStatus(Context context, String userId, String version, JsonCallBack callBack) {
        // userId and version are wrapped in PrivacyStatusJson and posted in its JSON form.
        String json = JsonUtil.parseBeanToJsonIgnore(new PrivacyStatusJson(userId, version));
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.PRIVACY_STATUS), context, json);
        OkManger.post(request, callBack);
    }

    /**
     * 隐私阅读接口
     */
    public static void sendPrivacyRead(Context context, JsonCallBack callBack) {
        // Posts an empty string as the body, so no user or version is sent, unlike
        // requestUserPrivacyStatus.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.PRIVACY_READ), context, "");
        OkManger.post(request, callBack);
    }

    /**
     * 首页列表
     */
    public static void requestHome(Context context, String classifyId, JsonCallBack callBack) {
        // classifyId is concatenated into the path without encoding, ahead of the fixed query. For
        // example, classifyId 12 gives HOME_PAGE + "12?isShowDefault=1", which is then joined to
        // the host.
        String url = Url.hostJoin(Url.HOME_PAGE + classifyId + "?isShowDefault=1");
        OkRequest request = RequestFactory.createGetRequest(url, context);
        OkManger.get(request, callBack);
    }

    //移动首页看板
    public static void sendMoveHomePage(String userId, String dashboardId, String classifyId, String sort, JsonCallBack callBack) {
        MoveHomePageJson bean = new MoveHomePageJson(userId, dashboardId, classifyId, sort);
        String json = JsonUtil.parseBeanToJsonIgnore(bean);
        // The built JSON is written to the error log before the request is sent.
        LogUtil.e(json);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.MOVE_HOME_PAGE), "sendMoveHomePage", json);
        OkManger.post(request, callBack);
    }

    //移动首页看板分类
    public static void sendMoveClassify(String id, String parentId, String sort, JsonCallBack callBack) {
        // id, parentId and sort go into MoveClassifyJson and are posted. Because sort is a string,
        // the caller formats the position.
        MoveClassifyJson bean = new MoveClassifyJson(id, parentId, sort);
        String json = JsonUtil.parseBeanToJsonIgnore(bean);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.MOVE_CLASSIFY), "sendMoveHomePage", json);
        OkManger.post(request, callBack);
    }

    //添加分类
    public static void sendAddClassify(String classifyName, String parentId, Context context, JsonCallBack callBack) {
        AddClassifyJson bean = new AddClassifyJson(classifyName, parentId);
        String json = JsonUtil.parseBeanToJsonIgnore(bean);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.ADD_CLASSIFY), context, json);
        OkManger.post(request, callBack);
    }

    //重命名分类
    public static void sendRenameClassify(Context context, String id, String classifyName, JsonCallBack callBack) {
        String json = JsonUtil.parseBeanToJsonIgnore(new RenameClassifyJson(id, classifyName));
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.RENAME_CLASSIFY), context, json);
        OkManger.post(request, callBack);
    }

    //删除分类
    public static void sendDeleteClassify(String id, Context context, JsonCallBack callBack) {
        // The id is appended straight after the joined URL and the deletion is sent as a GET, so
        // the id becomes the last path piece only if DELETE_CLASSIFY ends with a separator.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.DELETE_CLASSIFY) + id, context);
        OkManger.get(request, callBack);
    }

    //首页授权看板
    public static void sendAddDashboard(String dashboardId, Context context, JsonCallBack callBack) {
        // dashboardId and a fixed channel "2" are turned into query parameters by
        // OkManger.handlerGetParameter and then sent as a GET.
        HashMap<String, String> map = new HashMap<>();
        map.put("dashboardId", dashboardId);
        map.put("channel", "2");
        String url = OkManger.handlerGetParameter(Url.hostJoin(Url.ADD_DASHBOARD), map);
        OkRequest request = RequestFactory.createGetRequest(url, context);
        OkManger.get(request, callBack);
    }

    /*
    * 添加到首页看板
    * */
    public static void sendMoreAddDashboard(AddToHomeDashboardJson dashboardJson, Context context, JsonCallBack callBack) {
        // The caller builds the whole AddToHomeDashboardJson, and this method only serializes and
        // posts it.
        String json = JsonUtil.parseBeanToJsonIgnore(dashboardJson);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.ADD_TO_HOME_DASHBOARD), context, json);
        OkManger.post(request, callBack);
    }

    //取消授权看板
    public static void sendRemoveDashboard(Context context, String dashboardId, JsonCallBack callBack) {
        // As in sendDeleteClassify, the id is appended to the joined URL and sent as a GET.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.REMOVE_DASHBOARD) + dashboardId, context);
        OkManger.get(request, callBack);
    }

    //消息详情
    public static void sendUserClick(Context context, String id, JsonCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // notificationType is fixed at "1". The map holds Object values and is serialized with
        // parseMapToJson.
        map.put("notificationType", "1");
        map.put("notificationId", id);
        String json = JsonUtil.parseMapToJson(map);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.USER_CLICK), context, json);
        OkManger.post(request, callBack);
    }

    //取消收藏
    public static void sendCancelDashboard(Context context, String id, JsonCallBack callBack) {
        // Uses the same query shape as sendAddDashboard (dashboardId plus channel "2"), but
        // against the cancel endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("dashboardId", id);
        map.put("channel", "2");
        String url = OkManger.handlerGetParameter(Url.hostJoin(Url.CANCEL_DASHBOARD), map);
        OkRequest request = RequestFactory.createGetRequest(url, context);
        OkManger.get(request, callBack);
    }

    //查询看板收藏状态
    @Deprecated
    public static void requestDashboardStatus(Context context, String id, JsonCallBack callBack) {
        // The id is appended to the path, and the method is marked @Deprecated.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.STATUS_DASHBOARD) + id, context);
        OkManger.get(request, callBack);
    }

    //查询收藏看板可收藏状态
    @Deprecated
    public static void requestFavoritesStatus(Context context, String id, JsonCallBack callBack) {
        // Follows the same pattern as requestDashboardStatus, on the favorites-status endpoint.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.FAVORITES_STATUS) + id, context);
        OkManger.get(request, callBack);
    }

    /**
     * Asks whether the user may open a dashboard and reports through BoardPermissionCallBack
     * instead of handing back a raw response. dashboardId is appended to the path, channel becomes
     * a query parameter, and the listener receives only the body's data field.
     */
    public static void checkBoardPermission(Context context, String dashboardId, String channel, BoardPermissionCallBack boardPermissionCallBack) {

        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channel);
        String url = OkManger.handlerGetParameter(Url.hostJoin(Url.CHECK_LIMIT_PERMISSION) + dashboardId, map);
        OkRequest request = RequestFactory.createGetRequest(url, context);
        OkManger.get(request, new JsonCallBack<DashboardStatusBean>(DashboardStatusBean.class) {
            @Override
            public void onSuccess(Response<DashboardStatusBean> response) {
                // The listener fires only when the response is successful and has a body. A
                // successful response with a null body calls neither boardPermissionListener nor
                // error.
                if (response.isSuccessful() && response.body() != null) {
                    boardPermissionCallBack.boardPermissionListener(response.body().data);
                }
            }

            @Override
            public void onError(Response<DashboardStatusBean> response) {
                // super.onError runs first, so the base JsonCallBack error handling still happens
                // before the caller's error hook.
                super.onError(response);
                boardPermissionCallBack.error();
            }
        });
    }

    /**
     * Fetches screen settings for a dashboard, with the id appended to the path, and forwards the
     * body's data to ScreenSettingCallBack. It follows the same success and error rules as
     * checkBoardPermission.
     */
    public static void getScreenSetting(Context context, String dashboardId, ScreenSettingCallBack screenSettingCallBack) {
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.SCREEN_SETTING) + dashboardId, context);
        OkManger.get(request, new JsonCallBack<ScreenSettingStatusBean>(ScreenSettingStatusBean.class) {
            @Override
            public void onSuccess(Response<ScreenSettingStatusBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    screenSettingCallBack.screenSettingListener(response.body().data);
                }
            }

            @Override
            public void onError(Response<ScreenSettingStatusBean> response) {
                super.onError(response);
                screenSettingCallBack.error();
            }
        });
    }

    //重命名看板
    public static void sendRenameDashboard(Context context, String id, String name, JsonCallBack callBack) {
        // The id and new name are wrapped in RenameDashboardJson and posted.
        RenameDashboardJson bean = new RenameDashboardJson(id, name);
        String json = JsonUtil.parseBeanToJsonIgnore(bean);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.RENAME_DASHBOARD), context, json);
        OkManger.post(request, callBack);
    }

    /**
     * 消息列表
     */
    public static void requestMsgList(Object context, int page, String condition, String tabType, JsonCallBack callBack) {
        // The page size comes from Constants.PAGE_SIZE, and page is passed through as given.
        MsgAllUnreadMarkedJson myAll = new MsgAllUnreadMarkedJson();
        myAll.limit = Constants.PAGE_SIZE;
        myAll.page = page;
        myAll.condition = condition;

        // The tab picks at most one filter: Unread sets msgStatus to the false code, and Marked
        // sets msgLevel to the true code. All, or any other tab value, sets neither, so no status
        // or level filter is added and only condition applies.
        if (!TextUtils.equals(tabType, Constants.MsgFragmentFlag.All.name())) {
            if (TextUtils.equals(tabType, Constants.MsgFragmentFlag.Unread.name())) {
                myAll.msgStatus = Constants.BoolStatus.bool_false.code + "";
            } else if (TextUtils.equals(tabType, Constants.MsgFragmentFlag.Marked.name())) {
                myAll.msgLevel = Constants.BoolStatus.bool_true.code + "";
            }
        }

        String json = JsonUtil.parseBeanToJsonIgnore(myAll);
        // context is typed Object here, unlike in the other methods, and is passed straight to
        // RequestFactory.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.MSG_LIST), context, json);
        OkManger.post(request, callBack);
    }

    /**
     * 消息删除
     */
    public static void sendMsgDelete(Map<String, Object> map, JsonCallBack callBack) {
        // The caller supplies the whole delete body as a map.
        String json = JsonUtil.parseMapToJson(map);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.MSG_DELETE), "sendMsgDelete", json);
        OkManger.post(request, callBack);
    }

    /**
     * 消息标记 未标记
     */
    public static void sendMsgMark(List<String> list, boolean mark, JsonCallBack callBack) {
        // The body is the ids as a JSON array: "a1" and "b2" are sent as ["a1","b2"].
        String params = JsonUtil.parseBeanToJson(list);
        // When mark is true the request posts to MSG_MARK, and when false to MSG_UN_MARK, with the
        // same id array as the body.
        OkRequest request = RequestFactory.createJsonRequest(mark ? Url.hostJoin(Url.MSG_MARK) : Url.hostJoin(Url.MSG_UN_MARK), "sendMsgMark", params);
        OkManger.post(request, callBack);
    }

    /**
     * 消息确认已读
     */
    public static void sendMsgRead(Map<String, Object> map, JsonCallBack callBack) {
        // Like sendMsgDelete, the body is built only from the caller's map.
        String params = JsonUtil.parseMapToJson(map);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.MSG_READ), "sendMsgRead", params);
        OkManger.post(request, callBack);
    }

    /**
     * 消息详情
     */
    public static void requestMsgDetail(String id, Context context, JsonCallBack callBack) {
        // The body carries the id and a base address made from Host.host plus "/ems/". It is
        // serialized with parseBeanToJson, not the Ignore variant, and sent through
        // OkManger.request instead of post.
        String params = JsonUtil.parseBeanToJson(new MsgDetailJson(id, Host.host + "/ems/"));
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.MSG_DETAIL), context, params);
        OkManger.request(request, callBack);
    }

    /**
     * 未读消息数量
     */
    public static void requestUnreadNum(Context context, JsonCallBack jsonCallBack){
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.MSG_UNREAD_NUM),context);
        OkManger.get(request,jsonCallBack);
    }

    /**修改密码
     */
    public static void sendChangePwd(Context packageContext, String loginname, String oldPwd, String newPwd, String tenantId, boolean changeByPwdPage, JsonCallBack jsonCallBack){
        // Besides the duplicated password pair below, loginName and tenantId go into the same
        // bean.
        ChangePwdJson bean = new ChangePwdJson();
        bean.loginName = loginname;
        bean.oldPass = oldPwd;
        bean.newPass = newPwd;
        bean.tenantId = tenantId;
        //同样的密码另以新字段名传一份
        bean.oldPassword = oldPwd;
        bean.newPassword = newPwd;
        String json = JsonUtil.parseBeanToJsonIgnore(bean);
        // The endpoint depends on AppUtil.isLoginBySid(): sid logins use SID_CHANGE_PWD and all
        // others use CHANGE_PWD.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(AppUtil.isLoginBySid() ? Url.SID_CHANGE_PWD :Url.CHANGE_PWD), packageContext, json);
        OkManger.post(request, jsonCallBack);
    }

    /**
     * 收藏列表
     */
    public static void requestFavoritesList(Context context, int page, String condition, JsonCallBack callBack) {
        // Every query value is a string, so page 2 becomes "2", and channel is fixed at "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", Constants.PAGE_SIZE + "");
        map.put("page", page + "");
        map.put("channel", "2");
        map.put("condition", condition);
        String url = OkManger.handlerGetParameter(Url.hostJoin(Url.FAVORITES_LIST), map);
        OkRequest request = RequestFactory.createGetRequest(url, context);
        OkManger.get(request, callBack);
    }

    /**
     * 常用删除
     */
    public static void sendDeleteFavorites(String id, JsonCallBack callBack) {
        // The id goes in as a query parameter, and the GET is built with a string name in place of
        // a Context.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        String url = OkManger.handlerGetParameter(Url.hostJoin(Url.FAVORITES_DELETE_LIST), map);
        OkRequest request = RequestFactory.createGetRequest(url, "sendDeleteFavorites");
        OkManger.get(request, callBack);
    }


    //login record
    public static void sendLoginLog() {
        // The body records only the OS label, "Android " plus the SDK version, so SDK 30 gives
        // "Android 30". The response is ignored.
        String params = JsonUtil.parseBeanToJson(new ServerLogJson("Android " + AppUtil.getSdkVersion()));
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.SERVER_LOG), "sendServerLog", params);
        OkManger.post(request, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
            }
        });
    }

    /**
     * Builds an operation log entry. This overload takes the content as a map and the next one
     * takes a string; the two are otherwise identical.
     */
    public static void sendServerOperateLog(String modelName, String operateType, String objectId, String objectName, HashMap<String, String> content) {
        ServerLogOperateJson bean = new ServerLogOperateJson("Android " + AppUtil.getSdkVersion());
        bean.objectId = objectId;
        bean.objectName = objectName;
        bean.operateType = operateType;

        // 模块与菜单的国际化key
        HashMap<String, String> keyMap = SingleAuthorizedTreeBean.getInstance().getPageKey(modelName);
        // Both i18n keys are looked up in the map returned for modelName. HashMap.get returns null
        // for a missing key, which leaves that field null in the bean.
        bean.modelI18Key = keyMap.get("modelI18Key");
        bean.menuI18Key = keyMap.get("menuI18Key");

        // The map is handed to setOperateContent, while the string overload passes a String to the
        // setter of the same name.
        bean.setOperateContent(content);
        String params = JsonUtil.parseBeanToJsonIgnore(bean);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.SERVER_LOG), "sendServerOperateLog", params);
        // This is fire-and-forget like sendLoginLog, and both post to SERVER_LOG.
        OkManger.post(request, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {

            }
        });
    }

    /**
     * Follows the same steps as the map overload above, taking the content as a string.
     */
    public static void sendServerOperateLog(String modelName, String operateType, String objectId, String objectName, String content) {
        ServerLogOperateJson bean = new ServerLogOperateJson("Android " + AppUtil.getSdkVersion());
        bean.objectId = objectId;
        bean.objectName = objectName;
        bean.operateType = operateType;

        // 模块与菜单的国际化key
        HashMap<String, String> keyMap = SingleAuthorizedTreeBean.getInstance().getPageKey(modelName);
        bean.modelI18Key = keyMap.get("modelI18Key");
        bean.menuI18Key = keyMap.get("menuI18Key");

        bean.setOperateContent(content);
        String params = JsonUtil.parseBeanToJsonIgnore(bean);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.SERVER_LOG), "sendServerOperateLog", params);
        OkManger.post(request, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {

            }
        });
    }

    /**
     * 取业务配置数据
     */
    public static void requestBusiRules(Context context, JsonCallBack callBack) {
        // A plain GET of the tenant rules, leaving all parsing to the callback.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.BUSI_TENANT_RULES), context);
        OkManger.get(request, callBack);
    }

    public static void requestElementWarning(Context context, String params, JsonCallBack callBack) {
        // params is a ready-made JSON string and is posted unchanged.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.ELEMENT_WARNING), "listBySubscribed", params);
        OkManger.post(request, callBack);
    }

    public static void requestUnValidSubscribe(Context context, String params, JsonCallBack callBack) {
        // As in requestElementWarning, the caller's JSON string is posted as is.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.UN_VALID_SUBSCRIBE), "page", params);
        OkManger.post(request, callBack);
    }

    public static void requestUnValidSubscribeDelete(Context context, String dataId, JsonCallBack callBack) {
        // dataId is appended to the path, and the body is an empty string.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.UN_VALID_SUBSCRIBE_DELETE) + dataId, "detele", "");
        OkManger.post(request, callBack);
    }

    public static void appGetFillAuth(JsonCallBack callBack) {
        // Posts an empty body and takes no Context, passing a string name instead.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.APP_GET_FILL_AUTH), "appGetFillAuth", "");
        OkManger.post(request, callBack);
    }

    public static void requestSubscriptionTree(Context packageContext, String isOffline, JsonCallBack callBack) {
        // isOffline is a string appended to the path, so its text form is exactly what the server
        // receives.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.SUBSCRIBE_TREE) + isOffline, packageContext);
        OkManger.get(request, callBack);
    }

    public static void sendSubscribeProperty(String rowId, boolean isSubscribe, JsonCallBack callBack) {
        // isSubscribe selects the subscribe or the unsubscribe endpoint. rowId is appended in both
        // cases, and the request is sent as a GET.
        OkRequest request = RequestFactory.createGetRequest(
                Url.hostJoin(isSubscribe ? Url.PROPERTY_SUBSCRIBE : Url.PROPERTY_UN_SUBSCRIBE) + rowId, "sendSelectProperty");
        OkManger.get(request, callBack);
    }

    public static void sendSelectProperty(String equipId, String rowId, String subscribe, List<String> list, JsonCallBack callBack) {
        // The argument order differs from the bean constructor, which takes equipId, list,
        // subscribe, rowId.
        String params = JsonUtil.parseBeanToJsonIgnore(new SelectPropertyJson(equipId, list, subscribe, rowId));
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.PROPERTY_SELECT), "sendSelectProperty", params);
        OkManger.post(request, callBack);
    }

    /**修改语言
     */
    public static void sendLanguageChange(Context packageContext, ChangeUserInfoJson changeUserInfoJson, JsonCallBack jsonCallBack){
        // The caller builds ChangeUserInfoJson, which is serialized inline and posted.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.CHANGE_USER_INFO), packageContext, JsonUtil.parseBeanToJsonIgnore(changeUserInfoJson));
        OkManger.post(request, jsonCallBack);
    }

    public static void requestSettingLanguageList(Context context, JsonCallBack callBack) {
        // A GET of SETTING_LANGUAGE_LIST, which is a different endpoint from LOGIN_LANGUAGE_LIST
        // used by requestLanguageList.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.SETTING_LANGUAGE_LIST), context);
        OkManger.get(request, callBack);
    }

    //Home Logo
    public static void requestHomeLogo(Context context, JsonCallBack callBack) {
        // The path is HOME_LOGO, then the current user's tenantId from SingleUserBean, then a
        // fixed "/4". For example, tenant t1 gives HOME_LOGO + "t1/4".
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.HOME_LOGO) + SingleUserBean.getInstance().getUserDto().tenantId + "/4", context);
        OkManger.get(request, callBack);
    }

    public static void requestSysNotice(Context packageContext, JsonCallBack callBack) {
        // Posts an empty string as the body.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.SYS_NOTICE), packageContext, "");
        OkManger.post(request, callBack);
    }

    public static void requestMyBindRelation(Context packageContext, JsonCallBack callBack) {
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.CHECK_MY_BIND_RELATION), packageContext, "");
        OkManger.post(request, callBack);
    }

    public static void requestReSetBind(Context packageContext, List<String> list, JsonCallBack callBack) {
        // The id list is sent as a JSON array, as in sendMsgMark.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.RE_SET_BIND), packageContext, JsonUtil.parseBeanToJson(list));
        OkManger.post(request, callBack);
    }

    public static void requestBinding(Context packageContext, Map<String, String> map, JsonCallBack callBack) {
        // The caller's map is posted as a flat JSON object.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.BINDING_RELATION), packageContext, JsonUtil.parseMapToJson(map));
        OkManger.post(request, callBack);
    }

    public static void requestReceiveMsg(Context packageContext) {
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.RECEIVE_MSG), packageContext, "");
        // The result is ignored, as in the other fire-and-forget calls.
        OkManger.post(request, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
            }
        });
    }

    //LoginSysNotice
    public static void requestSysNoticeNoLogin(Context packageContext, JsonCallBack callBack) {
        // Makes the same empty-body post as requestSysNotice, against the no-login endpoint.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.SYS_NOTICE_NO_LOGIN), packageContext, "");
        OkManger.post(request, callBack);
    }

    //CheckUPHost
    public static void checkUpHost(Context packageContext, String tenantName, JsonCallBack callBack) {
        // The body is a JSON object with the single key tenantName.
        Map<String, String> map = new HashMap<>();
        map.put("tenantName", tenantName);
        // This is built on Host.host_check_up, not Url.hostJoin, so it targets a different base
        // host from the other calls.
        OkRequest request = RequestFactory.createJsonRequest(Host.host_check_up + Url.TENANT_NAME_EVN, packageContext, JsonUtil.parseMapToJson(map));
        OkManger.post(request, callBack);
    }

    /**
     * url编码
     */
    public static String URLEncoded(String str) {
        // Null or empty input returns "" without any encoding.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String encodeStr = "";
        try {
            // The string is turned into default-charset bytes, read back as UTF-8, and then
            // form-encoded as UTF-8, so "a b&c" becomes "a+b%26c".
            encodeStr = URLEncoder.encode(new String(str.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the stack trace is printed and "" is returned, the same result
            // as for empty input.
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 发送解锁请求
     */
    public static void sendEmailRequest(Context context, String json, JsonCallBack callBack) {
        // The json is posted unchanged to SEND_UNLOCK.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.SEND_UNLOCK), context, json);
        OkManger.post(request, callBack);
    }

    /**
     * 动态扫码登录，第一步验证 租户状态等
     */
    public static void checkTenantId(Context packageContext, String loginUrl, String tenantId, JsonCallBack callBack) {
        // The body holds loginUrl, tenantId and sysType, with sysType taken from App.SYS_TYPE at
        // call time.
        HashMap<String, String> map = new HashMap<>();
        map.put("loginUrl", loginUrl);
        map.put("tenantId", tenantId);
        map.put("sysType", App.SYS_TYPE);

        String params = JsonUtil.parseBeanToJsonIgnore(map);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.CHECK_TENANT_ID), packageContext, params);
        OkManger.post(request, callBack);
    }

    /**
     * 授权多层树状结构 持久化并由单例持有
     */
    public static void getAuthorizedTree() {
        // The result is handled here rather than by a caller, and the request goes through
        // OkManger.request.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.APP_AUTHORIZED_ALL_TREE), "getAuthorizedTree");
        OkManger.request(request, new JsonCallBack<SingleAuthorizedTreeBean>(SingleAuthorizedTreeBean.class) {
            @Override
            public void onSuccess(Response<SingleAuthorizedTreeBean> response) {
                // Only a successful response with a non-null body is kept. The whole bean is saved
                // to SpNever, then its data is copied into the singleton that sendServerOperateLog
                // reads from. On any other outcome, both the stored copy and the singleton keep
                // their previous contents.
                if (response.isSuccessful() && response.body() != null) {
                    //持久化
                    SpNever.saveBean(SpNever.AUTHORIZED_TREE, response.body(), true);
                    SingleAuthorizedTreeBean.getInstance().data = response.body().data;

                }
            }
        });
    }

    public static void getAuthorizedUserAllTree(Context packageContext, JsonCallBack jsonCallBack){

    }

    //Call The SID Forget Password Interface
    public static void sendSidEmailServer(String email, JsonCallBack callBack) {
        // The email is wrapped in ForgetSisPwdJson and sent through OkManger.request.
        String params = JsonUtil.parseBeanToJsonIgnore(new ForgetSisPwdJson(email));
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.SID_FORGET_PWD_EMAIL), "sidEmail", params);
        OkManger.request(request, callBack);
    }

    public static void tvLogin(Context context, String token, JsonCallBack callBack) {
        // The path is TV_LOGIN, then the token, then "/", then the user's language from
        // LanguageUtil, and the body is empty.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.TV_LOGIN) + token + "/" + LanguageUtil.getUserLanguage(), context, "");
        OkManger.post(request, callBack);
    }

    public static void loginCheck(Context context, String id, JsonCallBack callBack) {
        // The id is appended to LOGIN_CHECK, and the body is empty.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.LOGIN_CHECK) + id, context, "");
        OkManger.post(request, callBack);
    }

    public static void upsert(Context context, String json, JsonCallBack callBack) {
        // The caller's json is posted unchanged to LOGIN_UPSERT.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.LOGIN_UPSERT), context, json);
        OkManger.post(request, callBack);
    }

    public static void generateAndSendCaptcha(Context context, JsonCallBack callBack) {
        // A GET that sends no parameters.
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.GENERATE_AND_SEND_CAPTCHA), context);
        OkManger.get(request, callBack);
    }

    //取开关
    public static void getSwitch(Context context, JsonCallBack callBack) {
        OkRequest request = RequestFactory.createGetRequest(Url.hostJoin(Url.GET_SWITCH), context);
        OkManger.get(request, callBack);
    }

    public static void getJPushStatus(Context context, JsonCallBack callBack) {
        // The URL is built on Host.host_push, not hostJoin, and appName is fixed at Shiji.desc
        // whatever App.SYS_TYPE is.
        String url = Host.host_push + Url.GET_JPUSH_STATUS;
        Map<String, String> map = new HashMap<>();
        map.put("appName", Constants.SysType.Shiji.desc);
        OkRequest request = RequestFactory.createJsonRequest(url, context, JsonUtil.parseMapToJson(map));
        OkManger.post(request, callBack);
    }

    public static void appScanQRCode(Context context, String token, JsonCallBack callBack) {
        // The token string is the whole body and is not wrapped in a JSON object.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.APP_SCAN_QR_CODE), context, token);
        OkManger.post(request, callBack);
    }

    public static void getToken(Context context, String json, StringCallback callBack) {
        // Takes a StringCallback, so the response text reaches the caller as a plain string.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.GET_TOKEN), context, json);
        OkManger.post(request, callBack);
    }

    public static void bindAndLogin(Context context, String json, JsonCallBack callBack) {
        // The caller's json is posted as given.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.BIND_AND_LOGIN), context, json);
        OkManger.post(request, callBack);
    }

    public static void getCrops(Context context, String id, JsonCallBack callBack) {
        // The body holds the id plus sysType, read from App.SYS_TYPE at call time.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("sysType", App.SYS_TYPE);
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.GET_CROPS), context, JsonUtil.parseMapToJson(map));
        OkManger.post(request, callBack);
    }

    public static void checkMyBindQYWX(Context context, String json, JsonCallBack callBack) {
        // The caller's json is posted unchanged.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.CHECK_MY_BIND_QYWX), context, json);
        OkManger.post(request, callBack);
    }

    public static void appScanQRCodeLogin(Context context, String guid, JsonCallBack callBack) {
        // As in appScanQRCode, guid alone forms the whole body.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.APP_SCAN_QR_CODE_LOGIN), context, guid);
        OkManger.post(request, callBack);
    }

    public static void getLoginSetting(Context context, String id, JsonCallBack callBack) {
        String url = Url.hostJoin(Url.GET_LOGIN_SETTING);
        // The body is a JSON object with the single key id.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        OkRequest request = RequestFactory.createJsonRequest(url, context, JsonUtil.parseMapToJson(map));
        OkManger.post(request, callBack);
    }

    public static void forgetPassword(Context context, String tenantId, String email, JsonCallBack callBack) {
        String url = Url.hostJoin(Url.FORGET_PASSWORD + "?tenantId=" + URLEncoded(tenantId) + "&email=" + URLEncoded(email) + "&sysType=" + Constants.SysType.Shiji.id);
        OkRequest request = RequestFactory.createGetRequest(url, context);
        OkManger.get(request, callBack);
    }

    //记录打卡日志
    public static void insertBoardLog(Context packageContext, String boardId, String logContent, JsonCallBack callBack){
        Map<String, String> map = new HashMap<>();
        map.put("boardId", boardId); //看板id
        map.put("type", TextUtils.isEmpty(App.insertBoardLogType) ? "6" : App.insertBoardLogType);  //类型，未设置时为6
        // userId and userName both come from the SingleUserBean user at call time.
        map.put("userId", SingleUserBean.getInstance().getUserDto().id); //用户id
        map.put("userName", SingleUserBean.getInstance().getUserDto().loginName);  //用户loginname
        map.put("logContent", logContent);//日志内容
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.INSERT_BOARDLOG), packageContext, JsonUtil.parseMapToJson(map));
        OkManger.post(request, callBack);
    }

    public static void dialogFeMsg(Context context, JsonCallBack callBack) {
        // Posts an empty string as the body.
        OkRequest request = RequestFactory.createJsonRequest(Url.hostJoin(Url.DIALOG_FE_MSG), context, "");
        OkManger.post(request, callBack);
    }

    //Get Favorites Tree
    public static void getReleaseToMeTreePage(Context packageContext, String channel, JsonCallBack callBack){
        // The channel is sent in a JSON body by POST, whereas requestFavoritesList sends its
        // channel as a GET query parameter.
        String url = Url.hostJoin(Url.GET_RELEASE_TO_ME_TREE_PAGE);
        HashMap<String, String> map = new HashMap<>();
        // The body is a one-key map holding the channel.
        map.put("channel", channel);
        OkRequest request = RequestFactory.createJsonRequest(url,packageContext,JsonUtil.parseMapToJson(map));
        OkManger.post(request,callBack);
    }
}
