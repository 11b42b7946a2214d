package com.pellabex.event;

/**
 * Carries an alert unread count for event bus subscribers.
 */
public class AlertUnreadEvent {
    public int AlertUnRead;

    public AlertUnreadEvent(int alertUnRead) {
        AlertUnRead = alertUnRead;
    }
}
