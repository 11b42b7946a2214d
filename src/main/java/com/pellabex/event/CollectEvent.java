package com.pellabex.event;

/**
 * Tells subscribers whether their collect list should be refreshed.
 */
public class CollectEvent {
    public boolean needRefreshCollect;

    public CollectEvent(boolean needRefreshCollect) {
        this.needRefreshCollect = needRefreshCollect;
    }
}
