/*
 * Checks the cold start. A lifecycle callback records each resumed activity together with its
 * uptime, showing that the splash comes first and hands over to the tenant screen no sooner than
 * SplashActivity.MIN_TIME. A second test signs in, closes the device and relaunches it with the
 * user-info request slowed, then checks that home opens exactly once.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.host.Device;
import com.pellabex.testing.ActivityCallbacks;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Network;
import com.pellabex.testing.SignIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app starts from its manifest, shows the splash, and with nobody logged in opens the tenant screen. */
public class SplashActivityTest extends AppTest {

    @Test
    public void startsOnSplashThenOpensTenantLoginAfterMinTime() {
        final List<Class<?>> resumed = new ArrayList<>();
        final List<Long> resumedAt = new ArrayList<>();
        // Registered before the launch so that the splash's own resume is caught as entry 0.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity.getClass());
                // Robolectric drives SystemClock, so the gap between entries is simulated time
                // spent on the splash.
                resumedAt.add(SystemClock.uptimeMillis());
            }
        });

        device = Device.launch();

        assertEquals(SplashActivity.class, resumed.get(0));
        assertEquals(LoginShijiInputTenantActivity.class, resumed.get(1));
        // For example, a splash resumed at 100 and the tenant screen resumed at 100 + MIN_TIME
        // gives exactly MIN_TIME, which passes.
        assertTrue(resumedAt.get(1) - resumedAt.get(0) >= SplashActivity.MIN_TIME);
        LoginShijiInputTenantActivity tenant = device.top(LoginShijiInputTenantActivity.class);
        // The splash finishes itself, leaving only the tenant screen.
        assertEquals(1, device.activities().size());
        assertNotNull(tenant.findViewById(R.id.login_shiji_id_et_tenant));
        assertNotNull("first-run privacy dialog", device.findText(tenant.getString(R.string.agree)));
    }

    @Test
    public void signedInStartWithSlowUserInfoOpensHomeOnce() {
        device = SignIn.asAlice();
        device.close();
        // The user info comes after the splash's minimum time, within its wait.
        Network.slow("/user/me", SplashActivity.MIN_TIME + 1000);
        device = Device.launch();
        device.top(HomeActivity.class);
        // A single activity shows that home was not opened twice and that the splash is gone.
        assertEquals(1, device.activities().size());
    }
}
