/*
 * Holds loginName and tenantId; unlike PrivacyJson, this constructor takes loginName first, then
 * tenantId.
 */
package com.pellabex.json;

public class PrivacyReadJson {

    public String loginName;
    public String tenantId;

    public PrivacyReadJson(String loginName, String tenantId) {
        this.loginName = loginName;
        this.tenantId = tenantId;
    }
}
