package com.pellabex.widget.LoadingAndRetry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a LoadingAndRetryLayout in the place of a view (the target), so that the view can be
 * swapped for a loading, retry or empty page and back. The app sets the default layouts once
 * (BASE_*_LAYOUT_ID, in App); a listener may name other loading and empty layouts.
 */
public class LoadingAndRetryManager {

    public static final int NO_LAYOUT_ID = 0;
    public static int BASE_LOADING_LAYOUT_ID = NO_LAYOUT_ID;
    public static int BASE_RETRY_LAYOUT_ID = NO_LAYOUT_ID;
    public static int BASE_EMPTY_LAYOUT_ID = NO_LAYOUT_ID;

    private final LoadingAndRetryLayout layout;

    /** target is the View to wrap; it must have a parent. The tag is not used here. */
    public LoadingAndRetryManager(Object target, String tag, OnLoadingAndRetryListener listener) {
        View content = (View) target;
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        layout = new LoadingAndRetryLayout(content.getContext());
        parent.addView(layout, index, params);
        layout.setContentView(content);
        content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setLoadingView(pick(listener.generateLoadingLayoutId(), BASE_LOADING_LAYOUT_ID));
        listener.setRetryEvent(layout.setRetryView(BASE_RETRY_LAYOUT_ID));
        layout.setEmptyView(pick(listener.generateEmptyLayoutId(), BASE_EMPTY_LAYOUT_ID));
        layout.show(content);
    }

    private static int pick(int layoutId, int base) {
        return layoutId != NO_LAYOUT_ID ? layoutId : base;
    }

    public LoadingAndRetryLayout getLoadingAndRetryLayout() {
        return layout;
    }

    public void showLoading() {
        layout.show(layout.getLoadingView());
    }

    public void showRetry() {
        layout.show(layout.getRetryView());
    }

    public void showEmpty() {
        layout.show(layout.getEmptyView());
    }

    public void showContent() {
        layout.show(layout.getContentView());
    }
}
