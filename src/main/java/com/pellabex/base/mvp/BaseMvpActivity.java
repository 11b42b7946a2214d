/*
 * Activity base that builds its presenter through the BaseMvp factory methods in onCreate and
 * releases it in onDestroy. The model and view are created and registered only when
 * createPresenter returns non-null, and this happens before super.onCreate runs.
 */
package com.pellabex.base.mvp;

import android.os.Bundle;

import com.pellabex.base.BaseActivity;

public abstract class BaseMvpActivity<M extends Model, V extends View, P extends BasePresenter> extends BaseActivity
        implements BaseMvp<M, V, P> {
    /**
     * Null when createPresenter returned null, so subclasses must check it before use.
     */
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (null != presenter) {
            presenter.registerModel(createModel());
            presenter.registerView(createView());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
        }
    }

}
