package com.pellabex.callback;

import static com.pellabex.activity.AboutShijiActivityTest.installedVersion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pellabex.activity_custom.LoginShijiInputTenantActivity;
import com.pellabex.host.Backend;
import com.pellabex.host.Device;
import com.pellabex.testing.AppTest;
import com.pellabex.util.SpNever;

import org.junit.Test;

/** The update check when the app comes to the foreground, against the backend's newest version. */
public class AppLifecycleCallbacksTest extends AppTest {

    @Test
    public void startOfAnOlderInstallOffersTheNewerVersionAndIgnoreSkipsIt() {
        Backend.start();
        new Device();
        // A user who agreed to the policy on an earlier run, with v4.06.00 installed.
        SpNever.saveValue(SpNever.Login_policy, true);
        installedVersion("4.06.00");
        device = Device.launch();
        device.top(LoginShijiInputTenantActivity.class);
        assertNotNull(device.findText("Version v4.07.00 is available"));
        device.click(device.findText("Ignore"));
        assertNull(device.findText("Version v4.07.00 is available"));
        assertEquals("v4.07.00", SpNever.getValue(SpNever.IGNORE_VERSION_UPDATE, String.class));
    }
}
