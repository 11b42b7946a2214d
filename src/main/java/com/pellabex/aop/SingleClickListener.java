/*
 * Filters rapid clicks: onClick calls onSingleClick only when more than timeInterval milliseconds
 * have passed since the last accepted click, and onFastClick otherwise.
 */
package com.pellabex.aop;

import android.view.View;

/**
 * 单击事件过滤
 *
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private long mLastClickTime;
    private long timeInterval = 600;

    public SingleClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public SingleClickListener() {
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // The first click always passes, because mLastClickTime starts at 0. With the default 600
        // ms, clicks at 1000 and 1500 give one single click and one fast click, since only
        // accepted clicks move the timestamp.
        if (nowTime - mLastClickTime > timeInterval) {
            onSingleClick();
            mLastClickTime = nowTime;
        } else {
            onFastClick();
        }
    }

    /**
     * 距上次点击超过间隔时间时，
     * 触发单击事件
     */
    protected abstract void onSingleClick();

    /**
     * 快速点击时触发事件
     *
     */
    protected abstract void onFastClick();

}
