/*
 * Robolectric test of the About screen's update check, driven like a user: sign in, open Me, then
 * Settings and About, then tap the update row. It first sees the backend's newest version match
 * the installed one. It then lowers the installed version name through the shadow package manager,
 * so the check offers an update without an Ignore choice. Finally it registers a package installer
 * and follows the download until the saved APK path appears and the install intent points at that
 * file.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.pellabex.R;
import com.pellabex.activity_custom.PrivacyOrProtocolActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.util.SpNever;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** U8: About, reached from the Me tab's settings: the version, and the update check against the backend's newest version. */
public class AboutShijiActivityTest extends AppTest {

    @Test
    public void checkSaysLatestThenOffersTheNewerVersionAndDownloadsIt() throws Exception {
        device = SignIn.asAlice();
        device.click(device.top(HomeActivity.class).<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        device.click((View) device.findText("Settings").getParent());
        device.click((View) device.findText("About").getParent());
        AboutShijiActivity about = device.top(AboutShijiActivity.class);
        // The policy was agreed in this run, after the app had started.
        assertNotNull(device.findText("v 4.07.00.1001"));
        // The privacy page is opened and finished, and settle lets About resume before the update
        // row is tapped.
        device.click(about.findViewById(R.id.about_shiji_privacy_root));
        device.top(PrivacyOrProtocolActivity.class).finish();
        device.settle();

        // The backend's newest version is the app's own.
        device.click(about.findViewById(R.id.about_shiji_update_root));
        assertEquals("You have the latest version", device.lastToast());
        assertNull(device.findText("Update now"));

        // An older install, which a forced version (v4.06.00) has passed: no Ignore.
        installedVersion("4.05.00");
        device.click(about.findViewById(R.id.about_shiji_update_root));
        assertNotNull(device.findText("Version v4.07.00 is available"));
        assertNotNull(device.findText("Adds warning subscriptions"));
        assertNull(device.findText("Ignore"));

        // The install intent needs an activity that resolves it, so one is registered before
        // Update now is tapped.
        installPackageInstaller();
        device.click(device.findText("Update now"));
        // Polls up to 250 times at 20 ms each, about 5 seconds, until the download stores its
        // path; settle runs queued main-thread work between waits. If the path never appears, the
        // assertions below fail.
        for (int i = 0; i < 250 && SpNever.getValue(SpNever.APP_UPDATE_PATH, String.class).isEmpty(); i++) {
            Thread.sleep(20);
            device.settle();
        }
        assertNotNull(device.findText("Downloaded (100%)"));
        File apk = new File(SpNever.getValue(SpNever.APP_UPDATE_PATH, String.class));
        assertTrue(apk.isFile() && apk.length() > 0);
        // The last intent sent to another app is taken as the installer launch, and its data path
        // must equal the downloaded file.
        Intent install = device.sentToOtherApps().get(device.sentToOtherApps().size() - 1);
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    /** The version the device has installed of the app. */
    public static void installedVersion(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // Writing versionName on the shadow's internal PackageInfo changes what the app then reads
        // as its installed version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** The device's installer, which opens a downloaded APK. */
    private static void installPackageInstaller() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        pm.addActivityIfNotPresent(installer);
        // The filter matches ACTION_VIEW for the APK MIME type on file URIs in the default
        // category, which is the shape of an install intent for a local file.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        filter.addDataScheme("file");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(installer, filter);
    }
}
