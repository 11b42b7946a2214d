/*
 * Reports whether an update is needed, with a version string.
 */
package com.pellabex.callback;

//查询app是否有版本更新
public interface UpdateListener {
    void needUpdateListener(boolean needUpdate, String serverVersionStr);
}
