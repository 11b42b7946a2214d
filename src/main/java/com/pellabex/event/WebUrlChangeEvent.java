package com.pellabex.event;

/**
 * Tells subscribers whether the web url changed.
 */
public class WebUrlChangeEvent {
    public boolean change;

    public WebUrlChangeEvent(boolean change) {
        this.change = change;
    }
}
