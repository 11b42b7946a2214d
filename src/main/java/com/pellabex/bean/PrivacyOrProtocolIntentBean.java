/*
 * Serializable bundle choosing which agreement to show, with a language flag, a LoginJson and
 * whether buttons appear.
 */
package com.pellabex.bean;

import com.pellabex.json.LoginJson;

import java.io.Serializable;

/*----------成员-----------*/
public class PrivacyOrProtocolIntentBean implements Serializable {
    public boolean isUserProtocol;//true是用户协议  false是隐私协议
    public boolean isLang;
    public LoginJson loginJson;
    public boolean isPrivacyHasButton;//协议是否有确认取消按钮
}
