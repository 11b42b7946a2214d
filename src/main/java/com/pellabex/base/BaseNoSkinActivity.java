package com.pellabex.base;

import com.pellabex.common.App;

import util.DensityAdapterUtil;

public abstract class BaseNoSkinActivity extends BaseTopActivity {

    @Override
    protected void initBefore() {
        // Density adaptation runs before the parent's hook; there is no skin delegate and no
        // notice request.
        DensityAdapterUtil.setDensity(this, App.getInstance());
        super.initBefore();
    }

}
