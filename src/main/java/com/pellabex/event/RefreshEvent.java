package com.pellabex.event;

/**
 * AlertElementFragment reloads only when needRefreshUnread and isAlert are both true.
 */
public class RefreshEvent {
    public boolean needRefreshUnread;
    public boolean isAlert;

    public RefreshEvent(boolean needRefreshUnread,boolean isAlert){
        this.needRefreshUnread = needRefreshUnread;
        this.isAlert = isAlert;
    }
}
