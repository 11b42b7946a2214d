// Stand-in for JPush (not served): registers the device and hands back its registration id.
package cn.jpush.android.ups;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushUPSManager {

    /**
     * The device's registration id is made once and kept. On the main thread it goes to the
     * callback and to onRegister of each JPush receiver the app declares, as JPush reports it.
     */
    public static void registerToken(Context context, String appId, String appKey, String appSecret,
                                     final UPSRegisterCallBack callBack) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = appContext.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            preferences.edit().putString("registration_id", id).apply();
        }
        final String registrationId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onResult(new TokenResult(registrationId, 0));
                }
                for (JPushMessageReceiver receiver : JPushMessageReceiver.appReceivers(appContext)) {
                    receiver.onRegister(appContext, registrationId);
                }
            }
        });
    }
}
