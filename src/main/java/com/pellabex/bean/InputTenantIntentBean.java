/*
 * Serializable carrier for a tenant id as entered, the real tenant id and the host url, all set
 * once by the constructor.
 */
package com.pellabex.bean;

import java.io.Serializable;

/*----------成员-----------*/
public class InputTenantIntentBean implements Serializable {
    public String tenantId;
    public String realTenantId;
    public String hostUrl;

    public InputTenantIntentBean(String tenantId, String realTenantId, String hostUrl) {
        this.tenantId = tenantId;
        this.realTenantId = realTenantId;
        this.hostUrl = hostUrl;
    }
}
