/*
 * Lazy-load base. Every onResume calls visibleFragment. The first onResume after onCreateView also
 * calls lazyLoadData. Every onPause calls invisibleFragment.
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
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * isViewCreated marks the view as created. isFirst makes lazyLoadData run only on the first onResume
     * after that.
     */
    private boolean isViewCreated = false;
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleFragment();
        // loadData runs after visibleFragment, so on the first resume the visible hook fires
        // before the lazy load.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        invisibleFragment();
    }

    private void loadData() {
        if (isViewCreated && isFirst) {
            lazyLoadData();
            // isFirst is cleared only after lazyLoadData returns and is never reset, so recreating
            // the view in the same instance does not reload.
            isFirst = false;
        }
    }

    protected abstract void visibleFragment();

    //Fragment首次可见时触发
    protected void lazyLoadData() {

    }

    protected void invisibleFragment() {

    }
}
