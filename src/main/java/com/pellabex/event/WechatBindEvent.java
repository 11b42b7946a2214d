package com.pellabex.event;

/**
 * Carries the code string for a Wechat bind.
 */
public class WechatBindEvent {
    public String code;

    public WechatBindEvent(String code) {
        this.code = code;
    }
}
