package com.pellabex.event;

/**
 * Carries the code string for a Wechat login.
 */
public class WechatLoginEvent {
    public String code;

    public WechatLoginEvent(String code) {
        this.code = code;
    }
}
