// Stand-in for util.DensityAdapterUtil (not served): scales an activity to a 360 dp wide design.
package util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

public class DensityAdapterUtil {

    private static final float DESIGN_WIDTH_DP = 360f;

    /** Sets the activity's density so that the screen is DESIGN_WIDTH_DP wide, keeping the user's font scale. */
    public static void setDensity(Activity activity, Application application) {
        if (activity == null || application == null) {
            return;
        }
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
