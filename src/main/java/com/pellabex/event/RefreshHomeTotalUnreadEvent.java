package com.pellabex.event;

/**
 * Posted with true on pull-to-refresh so the home total unread count is reloaded.
 */
public class RefreshHomeTotalUnreadEvent {
    public boolean refreshTotalUnread;

    public RefreshHomeTotalUnreadEvent(boolean refreshTotalUnread) {
        this.refreshTotalUnread = refreshTotalUnread;
    }
}
