package com.pellabex.util;

import android.content.Context;
import android.os.SystemClock;

import com.pellabex.activity_custom.CustomSettingActivity;

/**
 * The logo-tap check that opens CustomSettingActivity (debug config): the login screens and
 * MeFragment hold one and call click() on each tap of their logo. TAPS taps, each within
 * MAX_GAP_MILLIS of the one before, open the screen; a slower tap starts the count again.
 */
public class CustomSettingCheckClick {

    private static final int TAPS = 5;
    private static final long MAX_GAP_MILLIS = 1000;

    private final Context context;
    private int count;
    private long lastTap;

    public CustomSettingCheckClick(Context context) {
        this.context = context;
    }

    public void click() {
        long now = SystemClock.uptimeMillis();
        count = lastTap > 0 && now - lastTap <= MAX_GAP_MILLIS ? count + 1 : 1;
        lastTap = now;
        if (count >= TAPS) {
            count = 0;
            SkipUtil.skipActivity(context, CustomSettingActivity.class);
        }
    }
}
