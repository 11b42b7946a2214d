/*
 * String keys under which data is put into and read from Intents passed between screens.
 */
package com.pellabex.common;

/**
 * description：Intent传递数据使用key
 */

public interface IntentMark {
    /**
     * Values must stay distinct, since two keys with the same string would overwrite each other's
     * extra within one Intent.
     */
    String TO_SPLASH_INTENT = "to_splash_intent";
    String TO_WEB_VIEW_INTENT = "to_web_view_intent";
    String CHANGE_PWD_INTENT = "change_pwd_intent";
    String CHANGE_PWD_SUCCESS_INTENT = "change_pwd_success_intent";
    String SERVER_NEED_CHANGE_PWD_DIALOG_INTENT = "server_need_change_pwd_intent";
    String HOME_EDIT_OPERATE_INTENT = "Home_edit_operate_intent";
    String TO_MY_ACCOUNT_INTENT = "to_my_account_intent";
    String TO_HOME_INTENT = "to_home_intent";
    String MSG_OPERATE_INTENT = "msg_operate_intent";
    String PRIVACY_OR_PROTOCOL_INTENT = "privacy_or_protocol_intent";
    String LOGIN_TENANT_INPUT_INTENT = "login_tenant_input_intent";
    String NOTIFICATION_INTENT = "notification_intent";
    String TO_GROUP_MANAGE_INTENT = "to_group_manage_intent";
    String TO_GROUP_MANAGE_CHANNEL = "to_group_manage_channel";
    String TO_SUBSCRIPTION_TREE = "to_subscription_tree";
    String MSG_DETAIL_INTENT = "msg_detail_intent";
    String MSG_DETAIL_INTENT_NOTIFICATION_FLAG = "msg_detail_intent_notification_flag";
    String SEND_EMAIL_TENANT_ID = "send_email_tenant_id";
    /**
     * Unlike the others, this value is upper-case; the string value, not the constant name, is
     * what serves as the key.
     */
    String TO_PROPERTY_LIST_INTENT = "TO_PROPERTY_LIST_INTENT";

    //登录微信、支付宝接口用户输入租户路径
    String LOGIN_WEIXIN_ALIPAY_INTENT = "login_weixin_alipay_intent";
    //展示SID登录的标识intent
    String SHOW_SID_LOGIN_INTENT = "Show_sid_login_intent";
}
