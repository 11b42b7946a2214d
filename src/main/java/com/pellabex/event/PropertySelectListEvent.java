package com.pellabex.event;

/**
 * Tells subscribers whether the property select list needs refreshing.
 */
public class PropertySelectListEvent {
    public boolean needRefresh;

    public PropertySelectListEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
