/*
 * Tests the first screen after the splash: the privacy consent dialogs, entering a tenant and
 * connecting, the tenant history, and the language picker. launch() starts the backend, launches a
 * fresh Device and returns this screen, so each test begins there with the consent dialog showing.
 * Consent is kept in SpNever, where it survives closing and relaunching the device. Tests that
 * need to get past the dialog agree to it first.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.pellabex.R;
import com.pellabex.host.Backend;
import com.pellabex.host.Device;
import com.pellabex.single.SingleTimeNotice;
import com.pellabex.testing.AppTest;
import com.pellabex.util.SpNever;

import org.junit.Test;

/** First-run privacy consent, tenant and Connect, language picker, notice and change tenant. */
public class LoginShijiInputTenantActivityTest extends AppTest {

    /**
     * The backend must be running before launch; the splash then hands over to this screen because
     * nobody is signed in.
     */
    private LoginShijiInputTenantActivity launch() {
        Backend.start();
        device = Device.launch();
        return device.top(LoginShijiInputTenantActivity.class);
    }

    @Test
    public void privacyConsentIsAskedTwiceThenKept() {
        LoginShijiInputTenantActivity tenant = launch();
        // A first disagree does not leave the app; a second dialog with the explanation follows.
        device.click(device.findText(tenant.getString(R.string.disagree)));
        // The second dialog explains why; agreeing there is stored and ticks the policy line.
        assertNotNull(device.findText(tenant.getString(R.string.user_arg_content)));
        device.click(device.findText(tenant.getString(R.string.agree)));
        // Agreeing stores true under Login_policy, and a later launch reads that value.
        assertTrue(SpNever.getValue(SpNever.Login_policy, Boolean.class));
        assertNull(device.findText(tenant.getString(R.string.agree)));
        // The policy line opens the policy to read, with nothing to agree to.
        device.click(tenant.findViewById(R.id.view_login_shiji_privacy));
        PrivacyOrProtocolActivity policy = device.top(PrivacyOrProtocolActivity.class);
        String url = shadowOf((WebView) policy.findViewById(R.id.privacy_wv)).getLastLoadedUrl();
        // The URL must start with the policy page and carry no button parameter, which is the
        // read-only form opened from this line.
        assertTrue(url, url.startsWith("https://portal.example/static/h5/#/policy?") && !url.contains("button="));
        device.back();
        device.top(LoginShijiInputTenantActivity.class);
        // Closing and relaunching checks that the stored consent is read on the next start.
        device.close();

        device = Device.launch();
        // tenant still refers to the activity from the first launch; here it is used only to read
        // a string resource.
        assertNull("agreed once, not asked again", device.findText(tenant.getString(R.string.agree)));
    }

    @Test
    public void disagreeingTwiceLeavesTheApp() {
        LoginShijiInputTenantActivity tenant = launch();
        device.click(device.findText(tenant.getString(R.string.disagree)));
        // The second disagree finishes the activity, so no activity is left and no consent is
        // stored.
        device.click(device.findText(tenant.getString(R.string.disagree)));
        assertTrue(device.activities().isEmpty());
        assertFalse(SpNever.getValue(SpNever.Login_policy, Boolean.class));
    }

    @Test
    public void connectChecksPolicyAndTenantThenOpensPasswordScreen() {
        LoginShijiInputTenantActivity tenant = launch();
        device.click(device.findText(tenant.getString(R.string.agree)));
        EditText field = tenant.findViewById(R.id.login_shiji_id_et_tenant);
        View connect = tenant.findViewById(R.id.login_shiji_id_bt_connect);
        // Agreeing ticked the policy line, so this click unticks it; Connect is then refused with
        // the agree prompt and the screen stays.
        device.click(tenant.findViewById(R.id.view_login_shiji_click));
        field.setText("harbour");
        device.click(connect);
        assertEquals(tenant.getString(R.string.agree_info), device.lastToast());
        assertEquals(LoginShijiInputTenantActivity.class, device.top().getClass());

        // The line is ticked again, and an unknown tenant is then refused with the server's error
        // message.
        device.click(tenant.findViewById(R.id.view_login_shiji_click));
        field.setText("nowhere");
        device.click(connect);
        assertEquals(tenant.getString(R.string.sbi_error_info), device.lastToast());

        field.setText("harbour");
        device.click(connect);
        // A known tenant opens the password screen, which replaces the tenant screen, leaving one
        // activity.
        LoginShijiActivity login = device.top(LoginShijiActivity.class);
        assertEquals(1, device.activities().size());
        // Change tenant goes back to the tenant screen with the tenant filled in and kept in history.
        device.click(login.findViewById(R.id.login_shiji_tv_back_tenant));
        tenant = device.top(LoginShijiInputTenantActivity.class);
        assertEquals("harbour", ((TextView) tenant.findViewById(R.id.login_shiji_id_et_tenant)).getText().toString());
        ((EditText) tenant.findViewById(R.id.login_shiji_id_et_tenant)).setText("");
        // With the field cleared, the history icon lists tenants used before; choosing one fills
        // the field again.
        device.click(tenant.findViewById(R.id.login_shiji_id_iv_history));
        device.click(device.findText("harbour"));
        assertEquals("harbour", ((TextView) tenant.findViewById(R.id.login_shiji_id_et_tenant)).getText().toString());
    }

    @Test
    public void languageChosenBeforeLoginChangesTheScreens() {
        LoginShijiInputTenantActivity tenant = launch();
        device.click(device.findText(tenant.getString(R.string.agree)));
        TextView language = tenant.findViewById(R.id.login_shiji_id_tv_language);
        // English is the label before any choice is made.
        assertEquals("English", language.getText().toString());
        device.click(language);
        // The picker is the newest window; its wheel is set directly instead of being scrolled.
        WheelView wheel = (WheelView) device.windows().get(device.windows().size() - 1).findViewById(R.id.dialog_wheel_view);
        // Item 0 is the language whose labels are asserted next; item 1 is used later to return to
        // English.
        wheel.setCurrentItem(0);
        device.click(device.findText(tenant.getString(R.string.confirm)));
        assertEquals("简体中文", language.getText().toString());
        assertNotNull(device.findText("连接"));

        ((EditText) tenant.findViewById(R.id.login_shiji_id_et_tenant)).setText("harbour");
        device.click(tenant.findViewById(R.id.login_shiji_id_bt_connect));
        LoginShijiActivity login = device.top(LoginShijiActivity.class);
        assertNotNull(device.findText("登录"));
        assertNotNull(device.findText("《隐私政策》"));
        // The notice the server releases before login is counted down on the password screen.
        assertEquals("Planned maintenance on Sunday 02:00-04:00 (UTC+8).", SingleTimeNotice.getInstance().content);

        // Back to English on the password screen: its labels follow, the policy links too.
        device.click(login.findViewById(R.id.login_shiji_tv_language));
        wheel = (WheelView) device.windows().get(device.windows().size() - 1).findViewById(R.id.dialog_wheel_view);
        // Item 1 brings back English on the password screen.
        wheel.setCurrentItem(1);
        device.click(device.findText(login.getString(R.string.confirm)));
        assertNotNull(device.findText("Log in"));
        assertNotNull(device.findText("Privacy Policy"));
        // The old policy link text is gone, so the policy links follow the new language.
        assertNull(device.findText("《隐私政策》"));
    }
}
