/*
 * Contract BasePresenter fulfils: attach a model and a view, read the view back, and release it in
 * destroy.
 */
package com.pellabex.base.mvp;

public interface Presenter<M extends Model, V extends View> {
    void registerModel(M model);

    void registerView(V view);

    V getView();

    void destroy();
}
