package com.pellabex.event;

/**
 * needSearch starts false and no constructor takes it, so set it after construction.
 */
public class SearchChangeEvent {
    public boolean needSearch;
}
