/*
 * Shows toasts through ToastUtils, choosing a short duration for empty or short text.
 */
package com.pellabex.widget;

import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;

/**
 * Toast显示工具
 */
public class CToast {
    public static void showToast(String showContent) {
        // Text under 10 characters gets LENGTH_SHORT. The duration is set on the shared toast, so
        // it also carries into showErrorToast.
        if (TextUtils.isEmpty(showContent) || showContent.length() < 10) {
            ToastUtils.getToast().setDuration(Toast.LENGTH_SHORT);
        } else {
            ToastUtils.getToast().setDuration(Toast.LENGTH_LONG);
        }
        ToastUtils.show(showContent);
    }

    /**
     * 显示错误的toast
     */
    public static void showErrorToast(String showContent) {
        ToastUtils.show(showContent);
    }
}
