package com.pellabex.event;

/**
 * Carries the enble value as a string, passed through unchanged.
 */
public class WarningEvent {
    public String enble;

    public WarningEvent(String enble) {
        this.enble = enble;
    }
}
