package com.pellabex.bean;

/*----------成员-----------*/
public class PrivacyH5Bean {
    /**
     * type is text, so compare it as a string, not a number.
     */
    public String type ;// 获取隐私协议和用户协议 1.用户协议  2.隐私政策
}
