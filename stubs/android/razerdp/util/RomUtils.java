// Stand-in for BasePopup's razerdp.util.RomUtils (not in the served 3.1.8): tells the device maker from android.os.Build.
package razerdp.util;

import android.os.Build;

public class RomUtils {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
