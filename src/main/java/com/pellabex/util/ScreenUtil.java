/*
 * Converts between dp, sp and px using the Application's display metrics, read fresh on each call.
 * It also reports window, real display and view-in-window positions as two-element int arrays,
 * width or x first.
 */
package com.pellabex.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.pellabex.common.App;

/**
 * 屏幕工具: unit conversions with the app's display metrics, and screen sizes as {width, height}.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        return App.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
     * which becomes 28.
     */
    public static int dpToPxConvert(float dp) {
        return (int) (dpToPxConvertFloat(dp) + 0.5f);
    }

    public static float dpToPxConvertFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static int pxToDpConvert(float px) {
        // 100px at density 3 is 33.33; adding 0.5 gives 33.83, which truncates to 33dp.
        return (int) (px / metrics().density + 0.5f);
    }

    public static int spToPxConvert(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    /** The size of the app's window area. */
    public static int[] getScreenParams() {
        // These metrics can exclude system bars, so the result may be smaller than
        // getScreenRealParams.
        return new int[]{metrics().widthPixels, metrics().heightPixels};
    }

    /** The whole display, system bars included. */
    public static int[] getScreenRealParams(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        return new int[]{real.widthPixels, real.heightPixels};
    }

    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        // The position is relative to the view's window, not the screen.
        view.getLocationInWindow(location);
        return location;
    }
}
