/*
 * Log body whose log type, system code and application type are fixed strings; only the operating
 * system comes from the constructor.
 */
package com.pellabex.json;

public class ServerLogJson {

    public String logType = "1";
    public String systemCode = "4";
    public String applicationType = "1";
    public String mobileOperateSystem;

    public ServerLogJson(String mobileOperateSystem) {
        this.mobileOperateSystem = mobileOperateSystem;
    }
}
