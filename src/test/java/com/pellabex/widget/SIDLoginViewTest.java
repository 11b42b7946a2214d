/*
 * Drives the SID panel of the password screen with Device clicks against the seeded backend.
 * openSid connects to tenant "harbour" and switches the panel to its login page. Each test then
 * types into the panel's fields and checks toasts, dialogs and the panel's current page.
 */
package com.pellabex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity_custom.LoginShijiActivity;
import com.pellabex.host.Device;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;

import org.junit.Test;

/** SID sign-in and SID forgot password, in the SID view of the password screen. */
public class SIDLoginViewTest extends AppTest {

    private Device device;
    private LoginShijiActivity login;
    private SIDLoginView sid;

    /**
     * Each test must call this first, because it sets the three fields they share. The assertion
     * fails unless clicking the SID icon moved the panel to its login page.
     */
    private void openSid() {
        device = SignIn.toTenant("harbour");
        login = device.top(LoginShijiActivity.class);
        sid = login.findViewById(R.id.login_shiji_sid_login);
        device.click(login.findViewById(R.id.iv_sid_login));
        assertEquals(SIDLoginView.CURRENT_PAGE_SID_LOGIN, sid.getCurrentPage());
    }

    @Test
    public void sidAccountSignsIn() {
        openSid();
        device.click(sid.findViewById(R.id.login_sid_bt_login));
        assertEquals("Please enter the sid account", device.lastToast());
        ((EditText) sid.findViewById(R.id.login_sid_et_user)).setText("achen");
        ((EditText) sid.findViewById(R.id.login_sid_et_pwd)).setText("nope");
        device.click(sid.findViewById(R.id.login_sid_bt_login));
        // The count of 4 attempts left assumes this is achen's first wrong password, which holds
        // because SignIn.toTenant starts a fresh Backend for each test.
        assertEquals("The account or password is incorrect; 4 attempt(s) left before the account is locked.", device.lastToast());
        ((EditText) sid.findViewById(R.id.login_sid_et_pwd)).setText("Harbour#2024");
        device.click(sid.findViewById(R.id.login_sid_bt_login));
        device.top(HomeActivity.class);
    }

    @Test
    public void forgotSidPasswordSendsMailThenBackSteps() {
        openSid();
        device.click(sid.findViewById(R.id.login_sid_tv_forget_sid_pwd));
        assertEquals(SIDLoginView.CURRENT_PAGE_SID_FORGET_PWD, sid.getCurrentPage());
        device.click(sid.findViewById(R.id.login_sid_forget_bt_submit));
        assertEquals("Please enter the sid account", device.lastToast());
        ((EditText) sid.findViewById(R.id.login_sid_forget_et_user)).setText("nobody");
        device.click(sid.findViewById(R.id.login_sid_forget_bt_submit));
        assertEquals("This SID account does not exist.", device.lastToast());
        ((EditText) sid.findViewById(R.id.login_sid_forget_et_user)).setText("achen");
        device.click(sid.findViewById(R.id.login_sid_forget_bt_submit));
        // A known account gets a dialog with the mail hint instead of a toast. Confirming it takes
        // the panel back to its login page.
        assertNotNull(device.findText(login.getString(R.string.sid_forget_pwd_email_hint_dialog)));
        device.click(device.findText(login.getString(R.string.confirm)));
        assertEquals(SIDLoginView.CURRENT_PAGE_SID_LOGIN, sid.getCurrentPage());
        // The back key closes the SID view before it would close the screen.
        device.back();
        // An empty current page marks the panel as closed, while the password screen stays on top.
        assertEquals("", sid.getCurrentPage());
        device.top(LoginShijiActivity.class);
    }
}
