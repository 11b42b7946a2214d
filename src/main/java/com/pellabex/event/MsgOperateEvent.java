package com.pellabex.event;

/**
 * AlertElementFragment posts this with both flags true when an unread alert is opened.
 */
public class MsgOperateEvent {
    public boolean needRefresh;
    public boolean isAlert;

    public MsgOperateEvent(boolean needRefresh,boolean isAlert) {
        this.needRefresh = needRefresh;
        this.isAlert = isAlert;
    }
}
