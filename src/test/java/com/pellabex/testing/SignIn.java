package com.pellabex.testing;

import android.app.Activity;
import android.widget.EditText;

import com.pellabex.R;
import com.pellabex.host.Backend;
import com.pellabex.host.Device;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;

/**
 * Signs in through the app's own screens as a user does, against the replacement backend: the
 * launcher, the first-run privacy dialog, the tenant and Connect, then user, password and Log in.
 * Needs @GraphicsMode(NATIVE) on the test class (Device finds views that show).
 */
public final class SignIn {

    private SignIn() {
    }

    /** Alice of tenant "harbour" (stubs/backend/seed.json), the main seeded user. */
    public static Device asAlice() {
        return as("harbour", "alice", "Harbour#2024");
    }

    /**
     * Alice, with her tenant's flags turned to report boards only, on the home that the app
     * restarts to (as after a change of language or skin).
     */
    public static Device asAliceOnReportHome() {
        Device device = asAlice();
        SingleUserBean.UserDto.BusiTenantExtendVO flags = SingleUserBean.getInstance().getUserDto().busiTenantExtendVO;
        flags.boardResourceApp = "0";
        flags.boardDataReport = "1";
        AppUtil.restartToHome(device.top());
        device.settle();
        return device;
    }

    /** Launches the app with fresh backend data and signs in; the device shows what follows. */
    public static Device as(String tenant, String user, String password) {
        Device device = toTenant(tenant);
        logIn(device, user, password);
        return device;
    }

    /** On the password screen on top: types user and password and taps Log in. */
    public static void logIn(Device device, String user, String password) {
        Activity screen = device.top();
        ((EditText) screen.findViewById(R.id.login_shiji_et_user)).setText(user);
        ((EditText) screen.findViewById(R.id.login_shiji_et_pwd)).setText(password);
        device.click(screen.findViewById(R.id.login_shiji_bt_login));
    }

    /** Launches the app with fresh backend data, agrees to the policy and connects to the tenant. */
    public static Device toTenant(String tenant) {
        Backend.start();
        Device device = Device.launch();
        Activity screen = device.top();
        device.click(device.findText(screen.getString(R.string.agree)));
        ((EditText) screen.findViewById(R.id.login_shiji_id_et_tenant)).setText(tenant);
        device.click(screen.findViewById(R.id.login_shiji_id_bt_connect));
        return device;
    }
}
