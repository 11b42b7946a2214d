/*
 * Serializable holder filled once by its constructor: whether the update is forced, the update
 * message and the server's version string.
 */
package com.pellabex.bean;

import java.io.Serializable;

public class AppUpdateIntentBean implements Serializable {
    public boolean needForceUpdate;//是否需要强制升级
    public String msg;//升级描述
    public String serverVersion;

    public AppUpdateIntentBean(boolean needForceUpdate, String msg, String serverVersion) {
        this.needForceUpdate = needForceUpdate;
        this.msg = msg;
        this.serverVersion = serverVersion;
    }
}
