// Stand-in for skin-support (skin.support): a resource of the current skin, else the default one.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import skin.support.utils.SkinPreference;

public class SkinCompatResources {

    /** The colour named "<name>_<skin>" when the skin in use has one, else the colour itself. */
    public static int getColor(Context context, int resId) {
        Resources resources = context.getResources();
        String skin = SkinPreference.getInstance().getSkinName();
        if (!TextUtils.isEmpty(skin)) {
            int skinned = resources.getIdentifier(resources.getResourceEntryName(resId) + "_" + skin, "color", resources.getResourcePackageName(resId));
            if (skinned != 0) {
                return resources.getColor(skinned);
            }
        }
        return resources.getColor(resId);
    }
}
