/*
 * Signs in the seeded user, opens the home screen's fourth bottom tab and checks the profile name
 * and title. It then clicks each row in turn. For each row it expects the paired activity on top,
 * finishes it and settles until home is on top again, so every row starts from the same screen.
 * Finally it opens the login-code sheet and checks the notice, a code and a countdown line.
 */
package com.pellabex.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellabex.R;
import com.pellabex.activity.AccountConnectionActivity;
import com.pellabex.activity.EditMsgWebviewActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.MyAccountActivity;
import com.pellabex.activity.SettingActivity;
import com.pellabex.activity.SkinActivity;
import com.pellabex.activity.SubscriptionActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** U1: the Me tab of the seeded user: profile, login code, and the rows to the other screens. */
public class MeFragmentTest extends AppTest {

    @Test
    public void showsTheUserAndTheLoginCodeAndOpensEachRow() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        assertNotNull(device.findText("Alice Chen"));
        assertNotNull(device.findText("Revenue Manager"));

        // Each pair is a view id on the home screen and the activity its click must bring up; the
        // casts in the loop rely on this order, id first and class second.
        Object[][] rows = {
                {R.id.fragment_me_fl_top_root, MyAccountActivity.class},
                {R.id.fragment_me_ll_subscriptions, SubscriptionActivity.class},
                {R.id.fragment_me_ll_edit, EditMsgWebviewActivity.class},
                {R.id.fragment_me_ll_skin, SkinActivity.class},
                {R.id.fragment_me_ll_account_connection, AccountConnectionActivity.class},
                {R.id.fragment_me_ll_setting, SettingActivity.class}};
        for (Object[] row : rows) {
            device.click(home.findViewById((Integer) row[0]));
            // Finishing the opened screen and settling brings home back, and the next top check
            // confirms it before the next row is clicked.
            device.top((Class<? extends Activity>) row[1]).finish();
            device.settle();
            device.top(HomeActivity.class);
        }

        // The tenant has sign-in by code switched on: the code sheet shows a new code and counts down.
        device.click(home.findViewById(R.id.iv_code));
        assertNotNull(device.findText("Login code of alice ; do not share it with anyone."));
        // Any text of exactly six digits passes, so the check does not depend on the code that was
        // generated.
        assertTrue(device.texts().stream().anyMatch(t -> t.matches("\\d{6}")));
        // \d+ accepts any number of remaining seconds, since the countdown value depends on
        // timing.
        assertTrue(device.texts().stream().anyMatch(t -> t.matches("Refreshes automatically in \\d+ s")));
    }
}
