package com.pellabex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pellabex.host.Device;
import com.pellabex.util.AuthUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device's sign-in apps: WeChat, WeCom and Alipay installed (the login screens show their icons
 * only then), and WeChat answering the app's sign-in request as a user who signs in there does.
 */
public final class SignInApps {

    private static final String WECHAT = "com.tencent.mm";

    private SignInApps() {
    }

    public static void install() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : new String[]{WECHAT, "com.tencent.wework", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            pm.installPackage(info);
        }
        ComponentName launcher = new ComponentName(WECHAT, WECHAT + ".ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** The app's last request to WeChat, which WeChat has opened on. */
    public static Intent wechatRequest(Device device) {
        for (int i = device.sentToOtherApps().size() - 1; i >= 0; i--) {
            Intent intent = device.sentToOtherApps().get(i);
            if (WECHAT.equals(intent.getComponent().getPackageName())) {
                return intent;
            }
        }
        throw new AssertionError("the app asked nothing of WeChat");
    }

    /** WeChat answers the last request at the asking app's result activity, with errCode 0 and the code. */
    public static void wechatSignsIn(Device device, String code) {
        Intent request = wechatRequest(device);
        String caller = request.getStringExtra(AuthUtils.WECHAT_PACKAGE_NAME);
        device.open(new Intent().setClassName(caller, caller + ".wxapi.WXEntryActivity")
                .putExtra(AuthUtils.WECHAT_ERR_CODE, 0)
                .putExtra(AuthUtils.WECHAT_CODE, code)
                .putExtra(AuthUtils.WECHAT_STATE, request.getStringExtra(AuthUtils.WECHAT_STATE)));
    }
}
