package com.pellabex.util;

import android.app.Application;
import android.text.TextUtils;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinPreference;

/**
 * 换肤工具. A skin's name is the suffix of its resources ("home_board_1_night"); the default skin
 * has none. The H5 pages are told the skin by its code.
 */
public class SkinUtil {

    public enum SkinName {
        SKIN_DEFAULT("", "日间模式", "Day", "1"),
        SKIN_NIGHT("night", "夜间模式", "Night", "2");

        public final String name;
        public final String desc;
        public final String enDesc;
        final String h5Code;

        SkinName(String name, String desc, String enDesc, String h5Code) {
            this.name = name;
            this.desc = desc;
            this.enDesc = enDesc;
            this.h5Code = h5Code;
        }
    }

    private SkinUtil() {
    }

    public static void initSkin(Application application) {
        SkinCompatManager.init(application);
    }

    public static boolean isDefaultSkin() {
        return TextUtils.isEmpty(SkinPreference.getInstance().getSkinName());
    }

    /** The desc of the skin in use. */
    public static String getCurrentSkinName() {
        return current().desc;
    }

    public static String getCurrentSkinNameToH5Code() {
        return current().h5Code;
    }

    public static void loadSkin(String skinName, SkinCompatManager.SkinLoaderListener listener) {
        SkinCompatManager.getInstance().loadSkin(skinName, listener);
    }

    private static SkinName current() {
        String name = SkinPreference.getInstance().getSkinName();
        for (SkinName skin : SkinName.values()) {
            if (TextUtils.equals(skin.name, name)) {
                return skin;
            }
        }
        return SkinName.SKIN_DEFAULT;
    }
}
