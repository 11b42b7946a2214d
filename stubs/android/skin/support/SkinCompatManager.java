// Stand-in for skin-support (skin.support): switches between the app's built-in skins.
package skin.support;

import android.content.Context;

import skin.support.utils.SkinPreference;

/**
 * A skin named "x" is the app's own resources named "<name>_x" (see SkinCompatResources); the
 * empty name is the default skin. Loading one stores its name, which the app then reads.
 */
public class SkinCompatManager {

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static SkinCompatManager instance;

    public static SkinCompatManager init(Context context) {
        SkinPreference.init(context);
        instance = new SkinCompatManager();
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public void loadSkin(String skinName, SkinLoaderListener listener) {
        listener.onStart();
        SkinPreference.getInstance().setSkinName(skinName == null ? "" : skinName);
        listener.onSuccess();
    }
}
