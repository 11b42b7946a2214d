/*
 * Turns status values and codes from server replies and request handling into yes/no answers.
 * These are truth flags, request phases matched against Constants.RequestStatus names, and groups
 * of Constants.StatusCode codes that call for login, email, a password change, a token refresh or
 * special handling. The String checks compare with TextUtils.equals, so a null argument returns a
 * result and never throws.
 */
package com.pellabex.util;

import android.text.TextUtils;

import com.pellabex.common.Constants;

/**
 * 业务判断状态码，判空
 */
public class StatusUtil {

    // 是否为真
    public static boolean isTrue(Integer status) {
        // The null check comes first because comparing a null Integer with 1 would unbox it and
        // throw NullPointerException.
        return status != null && status == 1;
    }

    public static boolean isTrue(String status) {
        // Exact text match: "1" is true, while "01", " 1" and null are false.
        return TextUtils.equals(status, "1");
    }

    // 是否需要加载更多
    public static boolean isRequestMore(String status) {
        // Compares with the enum constant's name(), so the status string must spell the constant
        // name exactly, in the same case.
        return TextUtils.equals(status, Constants.RequestStatus.STATUS_MORE.name());
    }

    // 默认请求状态
    public static boolean isRequestDefault(String status) {
        return TextUtils.equals(status, Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    // 是否需要刷新
    public static boolean isRequestRefresh(String status) {
        return TextUtils.equals(status, Constants.RequestStatus.STATUS_REFRESH.name());
    }

    /**
     * 是否需要跳转登录界面
     */
    public static boolean needSkipLogin(String code) {
        // True when code equals any of the five listed codes; the checks are joined with OR, so
        // their order does not change the result.
        return TextUtils.equals(code, Constants.StatusCode.code_07.code)
                || TextUtils.equals(code, Constants.StatusCode.code_17.code)
                || TextUtils.equals(code, Constants.StatusCode.code_20.code)
                || TextUtils.equals(code, Constants.StatusCode.code_18.code)
                || TextUtils.equals(code, Constants.StatusCode.code_22.code);
    }

    /**
     * 是否需要发邮件
     */
    public static boolean needSendEmail(String code) {
        // True for any of three codes, compared the same way as needSkipLogin.
        return TextUtils.equals(code, Constants.StatusCode.code_313.code)
                || TextUtils.equals(code, Constants.StatusCode.code_12.code)
                || TextUtils.equals(code, Constants.StatusCode.code_314.code);
    }

    /**
     * 是否需要修改密码
     */
    public static boolean needChangePwd(String code) {
        return TextUtils.equals(Constants.StatusCode.code_15.code, code)
                || TextUtils.equals(Constants.StatusCode.code_16.code, code)
                || TextUtils.equals(Constants.StatusCode.code_19.code, code)
                || TextUtils.equals(Constants.StatusCode.code_21.code, code);
    }

    /**
     * 重刷Token
     */
    public static boolean needRefreshToken(String code) {
        return TextUtils.equals(Constants.StatusCode.code_06.code, code);
    }

    /**
     * 异常错误需要特殊处理
     */
    public static boolean needSpecialHandler(String code) {
        // Only the single add-board error code counts as needing special handling.
        return TextUtils.equals(code, Constants.StatusCode.code_add_board_error.code);
    }
}
