/*
 * Response whose data holds four login flags, one per login channel, all kept as Strings;
 * LoginSetting is a non-static inner class, so it needs an enclosing LoginSettingBean.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.io.Serializable;

/*----------成员-----------*/
public class LoginSettingBean extends CommonBean implements Serializable {
    public LoginSetting data;

    /*----------内部类-----------*/
    public class LoginSetting implements Serializable {
        public String qywxLoginFlag;
        public String sidLoginFlag;
        public String wechatLoginFlag;
        public String alipayLoginFlag;
    }
}
