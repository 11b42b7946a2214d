package com.pellabex.activity;

import com.pellabex.R;
import com.pellabex.base.BaseActivity;

/**
 * The home shell of a signed-in user. Only what the start path needs is here: the screen the
 * splash and the login screens open. Its tabs, fragments and the rest come with the home job.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
    }

    /** Loads the tenant's logo into the bottom tab (the home job fills this in). */
    public void requestLogo() {
    }

    @Override
    protected void release() {
    }
}
