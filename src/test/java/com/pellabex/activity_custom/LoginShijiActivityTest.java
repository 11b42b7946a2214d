/*
 * Exercises the password screen that opens once a tenant has been entered, using SignIn helpers to
 * connect to a tenant and submit a user name and password. open() sets the shared device and
 * stores the password activity in login, so each test calls it before anything else; later steps
 * read strings and views through that stored activity. The tests cover field checks, refusals and
 * the lock, a forced password change, device authorisation and the logo taps.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pellabex.R;
import com.pellabex.activity.ChangePwdActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;

import org.junit.Test;

/** Password sign-in: field checks, server refusals, lock, change-password prompt, device authorisation; the logo's debug taps. */
public class LoginShijiActivityTest extends AppTest {

    /**
     * Set by open(); the password screen under test, used for string resources and view lookups.
     */
    private LoginShijiActivity login;

    private void open(String tenant) {
        // toTenant returns a device that is already past the tenant screen, so the password screen
        // is expected on top.
        device = SignIn.toTenant(tenant);
        login = device.top(LoginShijiActivity.class);
    }

    @Test
    public void emptyFieldThenWrongPasswordThenHome() {
        open("harbour");
        // Both fields are empty, yet the toast names only the user field: the user name is checked
        // before the password.
        SignIn.logIn(device, "", "");
        assertEquals("Please enter the user name", device.lastToast());
        SignIn.logIn(device, "alice", "");
        assertEquals("Please enter the password", device.lastToast());
        SignIn.logIn(device, "alice", "harbour");
        assertEquals("The account or password is incorrect; 4 attempt(s) left before the account is locked.", device.lastToast());
        SignIn.logIn(device, "alice", "Harbour#2024");
        device.top(HomeActivity.class);
        // Only home is left in the stack, so back does not return to a login screen.
        assertEquals(1, device.activities().size());
    }

    @Test
    public void lockedAccountOffersUnlockEmail() {
        open("harbour");
        // Five wrong passwords in a row: the first leaves four attempts, and the fifth locks the
        // account.
        for (int i = 0; i < 5; i++) {
            SignIn.logIn(device, "alice", "wrong");
        }
        // The fifth wrong password locks the account: the server's lock status asks for the e-mail.
        assertNotNull(device.findText(login.getString(R.string.locked_info)));
        // Unlock sends a mail instead of signing in, and a toast confirms it.
        device.click(device.findText(login.getString(R.string.unlock_account)));
        assertEquals(login.getString(R.string.unlock_info), device.lastToast());
    }

    @Test
    public void serverAskingForNewPasswordLeadsToChangePassword() {
        open("harbour");
        // This account signs in, but the server flags it for a new password before home can open.
        SignIn.logIn(device, "bob", "Welcome1");
        assertNotNull(device.findText("First sign-in: please set a new password."));
        device.click(device.findText(login.getString(R.string.confirm)));
        device.top(ChangePwdActivity.class);
    }

    @Test
    public void unauthorisedDeviceAppliesThenWaits() {
        // This tenant requires the device to be authorised before anyone signs in on it.
        open("summit");
        SignIn.logIn(device, "carol", "Summit!2024");
        assertNotNull(device.findText(login.getString(R.string.Application_info_apply)));
        device.click(device.findText(login.getString(R.string.Apply)));
        assertEquals(login.getString(R.string.Success), device.lastToast());
        // Signing in again after applying is still held until approval, so the password screen
        // stays on top.
        SignIn.logIn(device, "carol", "Summit!2024");
        assertNotNull(device.findText(login.getString(R.string.please_be_patient)));
        device.top(LoginShijiActivity.class);
    }

    @Test
    public void fiveQuickLogoTapsOpenDebugConfig() {
        open("harbour");
        View logo = login.findViewById(R.id.login_shiji_iv_logo);
        // Four taps leave the screen in place; the fifth tap, with no time passing in between,
        // opens the custom settings screen.
        for (int i = 0; i < 4; i++) {
            device.click(logo);
        }
        device.top(LoginShijiActivity.class);
        device.click(logo);
        device.top(CustomSettingActivity.class);
    }
}
