// Stand-in for DoraemonKit (com.didichuxing.doraemonkit): a debug tool panel; the app keeps it hidden, so nothing shows.
package com.didichuxing.doraemonkit;

import android.app.Application;

import java.util.List;

public class DoraemonKit {

    public static void install(Application app, List<?> selfKits, String productId) {
    }

    public static void setAwaysShowMainIcon(boolean show) {
    }

    public static void hide() {
    }

    public static void disableUpload() {
    }
}
