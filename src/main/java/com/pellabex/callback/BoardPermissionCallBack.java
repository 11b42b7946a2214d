/*
 * Reports a boolean permission result, or an error without details.
 */
package com.pellabex.callback;

//获取看板是否有权限callBack
public interface BoardPermissionCallBack {
    void boardPermissionListener(boolean hasPermission);

    void error();
}
