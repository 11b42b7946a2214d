package com.pellabex.event;

/**
 * Has no fields; the event type alone is the signal.
 */
public class WarningDelectEvent {
}
