package com.pellabex.event;

/**
 * Carries a message unread count for event bus subscribers.
 */
public class MsgUnreadEvent {
    public int unread;

    public MsgUnreadEvent(int unread) {
        this.unread = unread;
    }
}
