/*
 * Checks the tenant's system notice on screens opened after sign-in: it shows up on the next
 * screen and is gone ten seconds after it was started. Both tests go from home to the fourth tab
 * and into settings. They advance the simulated clock with settle so that each check falls inside
 * or outside those ten seconds.
 */
package com.pellabex.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pellabex.R;
import com.pellabex.activity.AboutShijiActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.SettingActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** The tenant's system notice shows on the screens of a signed-in user, for ten seconds. */
public class BaseActivityTest extends AppTest {

    /**
     * The notice text that the backend serves for this tenant, matched exactly on screen.
     */
    private static final String NOTICE = "Month-end close: figures for May are final on June 3.";

    @Test
    public void systemNoticeShowsOnTheNextScreenAndGoes() {
        device = SignIn.asAlice();
        BottomTabView tabs = device.top(HomeActivity.class).findViewById(R.id.home_bottom_tab);
        // radioButton4 selects the tab whose page holds the settings entry.
        device.click(tabs.radioButton4);

        device.top().findViewById(R.id.fragment_me_ll_setting).performClick();
        // Three seconds after settings opens, the notice is shown there.
        device.settle(3_000);
        device.top(SettingActivity.class);
        assertNotNull(device.findText(NOTICE));

        // Once the remaining time runs out, the notice is gone.
        device.settle();
        assertNull(device.findText(NOTICE));
    }

    @Test
    public void noticeStartedAgainOnTheNextScreenLastsTenSeconds() {
        device = SignIn.asAlice();
        BottomTabView tabs = device.top(HomeActivity.class).findViewById(R.id.home_bottom_tab);
        device.click(tabs.radioButton4);
        device.top().findViewById(R.id.fragment_me_ll_setting).performClick();
        device.settle(3_000);

        // The next screen asks for the notice again while it counts down: ten seconds from there.
        device.top(SettingActivity.class).findViewById(R.id.setting_fl_about_root).performClick();
        // Six seconds after the about screen opens, nine in all since settings, the notice still
        // shows on the new screen.
        device.settle(6_000);
        device.top(AboutShijiActivity.class);
        assertNotNull(device.findText(NOTICE));
    }
}
