/*
 * Receives a string result on success, or an error signal.
 */
package com.pellabex.callback;

public interface ScreenSettingCallBack {
    void screenSettingListener(String result);

    void error();
}
