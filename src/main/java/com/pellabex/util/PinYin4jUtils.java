package com.pellabex.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音: the letter a name is listed under, "A" to "Z", or "#" for anything else.
 */
public class PinYin4jUtils {

    private PinYin4jUtils() {
    }

    /** The upper-case first letter of the name, or of the pinyin of its first Chinese character. */
    public static String pinYinFirstToEn(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0 && !TextUtils.isEmpty(pinyin[0])) {
            first = pinyin[0].charAt(0);
        }
        first = Character.toUpperCase(first);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
