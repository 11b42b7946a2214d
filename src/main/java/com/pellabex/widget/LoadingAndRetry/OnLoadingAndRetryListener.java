package com.pellabex.widget.LoadingAndRetry;

import android.view.View;

/**
 * Says which layouts a LoadingAndRetryManager shows and wires the retry view. A layout id of
 * LoadingAndRetryManager.NO_LAYOUT_ID takes the app-wide default (BASE_*_LAYOUT_ID).
 */
public abstract class OnLoadingAndRetryListener {

    public abstract void setRetryEvent(View retryView);

    public int generateLoadingLayoutId() {
        return LoadingAndRetryManager.NO_LAYOUT_ID;
    }

    public int generateEmptyLayoutId() {
        return LoadingAndRetryManager.NO_LAYOUT_ID;
    }
}
