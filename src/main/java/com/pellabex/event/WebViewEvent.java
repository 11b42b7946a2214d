package com.pellabex.event;

/**
 * Tells web view subscribers whether to refresh.
 */
public class WebViewEvent {
    public boolean needRefresh;

    public WebViewEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
