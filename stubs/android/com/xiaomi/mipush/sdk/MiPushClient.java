// Stand-in for MiPush (not served): registers the device and keeps its registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * MiPush reports registration and messages to a receiver of its own type; the app declares none,
 * so the registration id is only kept for getRegId.
 */
public class MiPushClient {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (getRegId(context) == null) {
            preferences(context).edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /** The registration id, or null before registerPush. */
    public static String getRegId(Context context) {
        return preferences(context).getString("reg_id", null);
    }
}
