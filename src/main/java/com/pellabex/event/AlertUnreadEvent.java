package com.pellabex.event;

/**
 * Carries an alert unread count for event bus subscribers.
 */
public class AlertUnreadEvent {
    public int unread;

    public AlertUnreadEvent(int unread) {
        this.unread = unread;
    }
}
