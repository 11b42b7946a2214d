/*
 * Drives the company, user and password sign-in screen on a simulated device against a started
 * backend, and checks the toasts it raises and the screen it ends on. Each test starts the
 * backend, builds a Device and opens the screen with an explicit intent. One test goes from a
 * missing company, through a refused password, to the home screen. The other uses the SID panel on
 * the same activity and follows a required password change.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.pellabex.R;
import com.pellabex.activity.ChangePwdActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.host.Backend;
import com.pellabex.host.Device;
import com.pellabex.testing.AppTest;
import com.pellabex.widget.SIDLoginView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The classic sign-in screen of the other builds: company, user and password. */
public class LoginActivityTest extends AppTest {

    @Test
    public void companyUserAndPasswordSignIn() {
        Backend.start();
        device = new Device();
        LoginActivity login = (LoginActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText company = login.findViewById(R.id.login_et_company);
        EditText user = login.findViewById(R.id.login_et_user);
        EditText password = login.findViewById(R.id.login_et_pwd);
        user.setText("alice");
        password.setText("Harbour#2024");
        // User and password are filled but the company field is still empty, so the click is
        // refused with the company prompt.
        device.click(login.findViewById(R.id.login_bt_login));
        assertEquals("Please enter the company id", device.lastToast());
        company.setText("harbour");
        password.setText("harbour#2024");
        // With the company now filled, this password is refused and the toast counts the attempts
        // left before the lock.
        device.click(login.findViewById(R.id.login_bt_login));
        assertEquals("The account or password is incorrect; 4 attempt(s) left before the account is locked.", device.lastToast());
        password.setText("Harbour#2024");
        device.click(login.findViewById(R.id.login_bt_login));
        // The third attempt, with the accepted password, must leave the home screen on top.
        device.top(HomeActivity.class);
    }

    @Test
    public void sidSignInThatMustChangePasswordChangesThatAccount() {
        Backend.start();
        device = new Device();
        LoginActivity login = (LoginActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The SID link shows the SID login panel inside the same activity, so its fields are
        // looked up under that panel and not under the activity.
        device.click(login.findViewById(R.id.login_shiji_tv_login_sid));
        SIDLoginView sid = login.findViewById(R.id.login_shiji_sid_login);
        ((EditText) sid.findViewById(R.id.login_sid_et_user)).setText("bli");
        ((EditText) sid.findViewById(R.id.login_sid_et_pwd)).setText("Welcome1");
        device.click(sid.findViewById(R.id.login_sid_bt_login));
        // The server requires this account to change its password; confirming the dialog opens the
        // change-password screen.
        device.click(device.findText(login.getString(R.string.confirm)));
        ChangePwdActivity change = device.top(ChangePwdActivity.class);
        ((EditText) change.findViewById(R.id.change_pwd_et_old_pwd)).setText("Welcome1");
        ((EditText) change.findViewById(R.id.change_pwd_et_new_pwd)).setText("Welcome2");
        ((EditText) change.findViewById(R.id.change_pwd_et_again_pwd)).setText("Welcome2");
        // Old, new and repeated new passwords are filled first; after the change the user is sent
        // back to log in, as the toast says.
        device.click(change.findViewById(R.id.change_pwd_bt_ok));
        assertEquals("Password changed. Please log in again.", device.lastToast());
    }
}
