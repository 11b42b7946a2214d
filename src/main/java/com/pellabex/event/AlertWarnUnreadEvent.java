package com.pellabex.event;

/**
 * AlertElementFragment posts this with its current unread count after each load, read or delete.
 */
public class AlertWarnUnreadEvent {
    public int unread;

    public AlertWarnUnreadEvent(int unread) {
        this.unread = unread;
    }
}
