/*
 * Holds tenantId and loginName, taken by the constructor in that order, tenant first.
 */
package com.pellabex.json;

public class PrivacyStatusJson {

    public String tenantId;
    public String loginName;

    public PrivacyStatusJson(String tenantId, String loginName) {
        this.tenantId = tenantId;
        this.loginName = loginName;
    }
}
