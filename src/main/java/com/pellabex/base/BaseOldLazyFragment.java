/*
 * Older lazy-load base driven by setUserVisibleHint. It mirrors the hint into isVisible, then
 * calls onVisible, which by default calls lazyLoad, or onInvisible.
 */
package com.pellabex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 懒加载Fragment
 *
 */
@Deprecated
public abstract class BaseOldLazyFragment extends BaseFragment {

    protected boolean isVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back through getUserVisibleHint after super stores it, so lazyLoad runs
        // on every visible hint, not just the first.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
