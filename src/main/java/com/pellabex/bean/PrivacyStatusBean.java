/*
 * Response whose data is a Boolean, so it can be null as well as true or false.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------成员-----------*/
public class PrivacyStatusBean extends CommonBean {
    public Boolean data; // false:默认隐私弹框提示必填 true：不用提示隐私弹框，用户已勾选同意
}
