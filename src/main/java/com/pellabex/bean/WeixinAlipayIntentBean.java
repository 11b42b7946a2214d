/*
 * Serializable holder of a code, an open type, a tenant id and a language, all set together by its
 * single constructor.
 */
package com.pellabex.bean;

import java.io.Serializable;

public class WeixinAlipayIntentBean implements Serializable {
    public String code;
    public String openType;
    public String tenantId;  //租户Id
    public String language;

    public WeixinAlipayIntentBean(String code, String openType, String tenantId, String language) {
        this.code = code;
        this.openType = openType;
        this.tenantId = tenantId;
        this.language = language;
    }
}
