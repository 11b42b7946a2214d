package com.pellabex.event;

/**
 * Carries a message unread count for event bus subscribers.
 */
public class MsgUnreadEvent {
    public int MsgUnRead;

    public MsgUnreadEvent(int msgUnRead) {
        MsgUnRead = msgUnRead;
    }
}
