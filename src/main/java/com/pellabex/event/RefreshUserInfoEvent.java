package com.pellabex.event;

/**
 * Tells subscribers whether user info should be reloaded.
 */
public class RefreshUserInfoEvent {
    public boolean needRefresh;

    public RefreshUserInfoEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
