package com.pellabex.event;

/**
 * Tells home subscribers whether to refresh.
 */
public class HomeEvent {
    public boolean needRefresh;

    public HomeEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
