/*
 * WebView with a transparent background that never takes touch input. Each constructor clears the
 * background, and dispatchTouchEvent reports every event as unhandled, so handling falls back to
 * the parent.
 */
package com.pellabex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 透明背景、不处理触摸事件的WebView，触摸事件交由父布局处理
 */

public class RecyclerWebView extends WebView {

    public RecyclerWebView(Context context) {
        super(context);
        //设置WebView背景
        setBackgroundColor(Color.TRANSPARENT);
    }

    public RecyclerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置WebView背景
        setBackgroundColor(Color.TRANSPARENT);
    }

    public RecyclerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置WebView背景
        setBackgroundColor(Color.TRANSPARENT);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecyclerWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //设置WebView背景
        setBackgroundColor(Color.TRANSPARENT);
    }

    public RecyclerWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        //设置WebView背景
        setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the WebView and its internals never receive
        // the gesture, so links and page scrolling don't react and the event goes back to the
        // parent.
        return false;
    }
}
