/*
 * Holds the model strongly and the view only weakly, so getView can return null before
 * registerView, after destroy, or once the view has been collected. destroy drops the view
 * reference and then calls the subclass hook onViewDestroy, even if no view was ever registered;
 * the model stays referenced.
 */
package com.pellabex.base.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends Model, V extends View> implements Presenter<M, V> {
    protected M model;
    private WeakReference<V> viewRef;// 弱引用防止OOM，由于是弱引用，那么当遇到垃圾收集请求时，直接回收。

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public V getView() {
        return null == viewRef ? null : viewRef.get();
    }

    @Override
    public void destroy() {
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
        onViewDestroy();
    }

    protected abstract void onViewDestroy();
}
