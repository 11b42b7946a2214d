package com.pellabex.event;

/**
 * Tells subscribers whether subscription data should be refreshed.
 */
public class SubscribeEvent {
    public boolean needRefresh;

    public SubscribeEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
