package com.pellabex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.host.Backend;
import com.pellabex.host.Device;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;

import org.junit.After;
import org.junit.Test;

/** A signed-in user who starts the app during a server upgrade waits on its page, then goes home. */
public class SeverUpdateActivityTest extends AppTest {

    @After
    public void endUpgrade() {
        Backend.upgrade("");
    }

    @Test
    public void startDuringAnUpgradeWaitsUntilItEndsThenOpensHome() {
        SignIn.asAlice().close();
        Backend.upgrade("v4.08.00");

        device = Device.launch();
        SeverUpdateActivity waiting = device.top(SeverUpdateActivity.class);
        assertEquals("Version:v4.08.00", ((TextView) waiting.findViewById(R.id.server_update_version)).getText().toString());

        // Still upgrading at the next poll; then the operators finish.
        device.settle(SeverUpdateActivity.SERVER_UPDATE_TIME);
        device.top(SeverUpdateActivity.class);
        Backend.upgrade("");
        device.settle(SeverUpdateActivity.SERVER_UPDATE_TIME);
        device.top(HomeActivity.class);
    }
}
