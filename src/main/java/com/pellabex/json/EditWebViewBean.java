/*
 * Two-level message: an outer type plus a nested data entity holding type, enable and subscribeId.
 */
package com.pellabex.json;

public class EditWebViewBean {
    public String type;
    public DataEntity data;

    public static class DataEntity {
        public String type;
        public String enable;
        public String subscribeId;
    }
}
