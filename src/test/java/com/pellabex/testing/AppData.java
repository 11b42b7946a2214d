package com.pellabex.testing;

import com.pellabex.single.SingleTimeNotice;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.SpNever;

/**
 * The app's data as a fresh install has it. Robolectric keeps static fields from one test to the
 * next within a sandbox, and the app keeps its lasting preferences (SpNever), the user
 * (SingleUserBean) and the notice (SingleTimeNotice) in statics, which a new process starts without.
 */
public final class AppData {

    private AppData() {
    }

    public static void clear() {
        SpNever.getInstance().edit().clear().commit();
        SingleUserBean.getInstance().clearErpUser();
        SingleUserBean.getInstance().languageNoLogin = "en";
        SingleTimeNotice.getInstance().content = null;
    }
}
