/*
 * Serializable holder filled by its constructor with a login name, a tenant id and a needLogin
 * flag.
 */
package com.pellabex.bean;

import java.io.Serializable;

public class ChangePwdIntentBean implements Serializable {
    public String loginName;
    public String tenantId;
    public boolean needLogin;

    public ChangePwdIntentBean(String loginName, String tenantId, boolean needLogin) {
        this.loginName = loginName;
        this.tenantId = tenantId;
        this.needLogin = needLogin;
    }
}
