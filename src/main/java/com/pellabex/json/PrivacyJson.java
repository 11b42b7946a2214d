/*
 * Holds tenantId and loginName, set in that order by the constructor, tenant first.
 */
package com.pellabex.json;

public class PrivacyJson {
    public String tenantId;
    public String loginName;

    public PrivacyJson(String tenantId, String loginName) {
        this.tenantId = tenantId;
        this.loginName = loginName;
    }
}
