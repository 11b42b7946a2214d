/*
 * Flat set of string fields describing the app, the device, the operating system, a push token and
 * the user status.
 */
package com.pellabex.json;

public class PushConfigJson {

    public String appName;
    public String clientVersion;
    public String deviceBrand;
    public String isFcmConnect;
    public String osName;
    public String osVersion;
    public String token;
    public String userId;
    public String userStatus;

}
