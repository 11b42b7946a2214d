package com.pellabex.event;

/**
 * No constructor takes notice, so set the field after creating the event.
 */
public class NoticeEvent {
    public String notice;
}
