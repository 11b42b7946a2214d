/*
 * Factory contract a screen implements to create its own model, view and presenter.
 */
package com.pellabex.base.mvp;

public interface BaseMvp<M extends Model, V extends View, P extends BasePresenter> {
    M createModel();

    V createView();

    P createPresenter();
}
