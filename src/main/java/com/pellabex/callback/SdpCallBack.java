/*
 * Receives a string result, or a CommonBean for other and special codes.
 */
package com.pellabex.callback;

import com.pellabex.common.CommonBean;

public interface SdpCallBack {
    void serverStr(String string);

    void elseCode(CommonBean commonBean);

    void elseCode(CommonBean commonBean, String position);

    void specialCode(CommonBean commonBean);
}
