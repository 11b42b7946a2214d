// Stand-in for DoraemonKit (com.didichuxing.doraemonkit): a debug tool panel; the app keeps it hidden, so nothing shows.
package com.didichuxing.doraemonkit;

import android.app.Application;

import java.util.List;

public class DoraemonKit {

    private static boolean shown;

    public static void install(Application app, List<?> selfKits, String productId) {
    }

    public static void setAwaysShowMainIcon(boolean show) {
    }

    public static void show() {
        shown = true;
    }

    public static void hide() {
        shown = false;
    }

    /** Whether the floating icon is switched on (the stand-in draws none). */
    public static boolean isShow() {
        return shown;
    }

    public static void showToolPanel() {
    }

    public static void disableUpload() {
    }
}
