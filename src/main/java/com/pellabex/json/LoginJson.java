/*
 * Serializable login body whose constructor sets tenant, login name and password, in that order.
 * The device, open-login, system type, operating system and cropId fields stay null until they are
 * assigned directly.
 */
package com.pellabex.json;

import java.io.Serializable;

public class LoginJson implements Serializable {
    public String tenantId;
    public String loginName;
    public String loginPassword;
    public String deviceId;
    public String openType;
    public String openCode;

    //无默认值
    public String sysType;
    public String mobileOperateSystem;

    public String cropId;

    public LoginJson(String tenantId, String loginName, String loginPassword) {
        this.tenantId = tenantId;
        this.loginName = loginName;
        this.loginPassword = loginPassword;
    }
}
