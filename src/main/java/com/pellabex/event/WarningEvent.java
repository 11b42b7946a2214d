package com.pellabex.event;

/**
 * Carries the enable value as a string, passed through unchanged.
 */
public class WarningEvent {
    public String enable;

    public WarningEvent(String enable) {
        this.enable = enable;
    }
}
