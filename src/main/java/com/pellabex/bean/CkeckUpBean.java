/*
 * Response bean with a queryId and a data object holding url, tenantId, realTenantId and envName
 * strings. The inner class and the field share the name data.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

public class CkeckUpBean extends CommonBean {

    public data data;
    public String queryId;

    public class data {

        public String url;
        public String tenantId;
        public String realTenantId;
        public String envName;
    }
}
