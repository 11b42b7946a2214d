package com.pellabex.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pellabex.R;
import com.pellabex.activity.SettingActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.host.Device;
import com.pellabex.testing.SignIn;
import com.pellabex.widget.BottomTabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** S5: the tenant's system notice shows on the screens of a signed-in user, for ten seconds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseActivityTest {

    private static final String NOTICE = "Month-end close: figures for May are final on June 3.";

    private Device device;

    @After
    public void close() {
        if (device != null) {
            device.close();
        }
    }

    @Test
    public void systemNoticeShowsOnTheNextScreenAndGoes() {
        device = SignIn.asAlice();
        BottomTabView tabs = device.top(HomeActivity.class).findViewById(R.id.home_bottom_tab);
        device.click(tabs.radioButton4);

        device.top().findViewById(R.id.fragment_me_ll_setting).performClick();
        device.settle(3_000);
        device.top(SettingActivity.class);
        assertNotNull(device.findText(NOTICE));

        device.settle();
        assertNull(device.findText(NOTICE));
    }
}
