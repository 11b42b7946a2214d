/*
 * A FrameLayout that stacks a content view and up to three inflated state views (loading, retry
 * and empty) and makes exactly one visible through show(). The package-private setters are called
 * by the manager when it wraps a target. Each state view is inflated against this layout and
 * starts hidden, while the content view is added as given.
 */
package com.pellabex.widget.LoadingAndRetry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a content view and its loading, retry and empty views; one of the four shows at a time.
 */
public class LoadingAndRetryLayout extends FrameLayout {

    private View loadingView;
    private View retryView;
    private View emptyView;
    private View contentView;

    public LoadingAndRetryLayout(Context context) {
        super(context);
    }

    View setLoadingView(int layoutId) {
        loadingView = add(layoutId);
        return loadingView;
    }

    View setRetryView(int layoutId) {
        retryView = add(layoutId);
        return retryView;
    }

    View setEmptyView(int layoutId) {
        emptyView = add(layoutId);
        return emptyView;
    }

    void setContentView(View view) {
        contentView = view;
        addView(view);
    }

    private View add(int layoutId) {
        // Inflating with this layout as root but not attached resolves the XML layout params for a
        // FrameLayout; addView then attaches the view.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    void show(View shown) {
        // Views that were never set stay null and are skipped. Passing null, or a view that is not
        // one of the four, hides every one of them.
        for (View view : new View[]{loadingView, retryView, emptyView, contentView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getRetryView() {
        return retryView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getContentView() {
        return contentView;
    }
}
