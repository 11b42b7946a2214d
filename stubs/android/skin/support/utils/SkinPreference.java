// Stand-in for skin-support (skin.support): remembers the name of the skin in use ("" is the default).
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {

    private static SkinPreference instance;
    private final SharedPreferences preferences;

    private SkinPreference(Context context) {
        preferences = context.getSharedPreferences("skin_support", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SkinPreference(context.getApplicationContext());
    }

    public static SkinPreference getInstance() {
        return instance;
    }

    public String getSkinName() {
        return preferences.getString("skin_name", "");
    }

    /**
     * Saved at once here; skin-support stages it until commitEditing is called.
     */
    public void setSkinName(String skinName) {
        preferences.edit().putString("skin_name", skinName).apply();
    }
}
