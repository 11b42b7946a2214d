/*
 * Walks the forgot-password flow from the password screen: an empty address, an address that no
 * account of the tenant uses, and then an account's address, after which confirming returns to the
 * password screen.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;

import org.junit.Test;

/** Forgot password: the e-mail of the tenant's account gets the reset mail. */
public class SendEmailActivityTest extends AppTest {

    @Test
    public void resetMailGoesToTheAccountsAddress() {
        device = SignIn.toTenant("harbour");
        // On this screen, the view with this id opens the reset-mail form.
        device.click(device.top().findViewById(R.id.login_shiji_tv_login_sid));
        SendEmailActivity screen = device.top(SendEmailActivity.class);
        EditText email = screen.findViewById(R.id.send_email);
        device.click(screen.findViewById(R.id.send_email_bt_connect));
        // With the field empty, the form is refused with the emailNo message.
        assertEquals(screen.getString(R.string.emailNo), device.lastToast());
        email.setText("nobody@harbour.example");
        device.click(screen.findViewById(R.id.send_email_bt_connect));
        // This address is well formed, but the server finds no account of this tenant that uses
        // it.
        assertEquals("No account of this tenant uses this e-mail address.", device.lastToast());

        email.setText("alice.chen@harbour.example");
        device.click(screen.findViewById(R.id.send_email_bt_connect));
        // A matching address shows a confirmation dialog instead of a toast.
        assertNotNull(device.findText(screen.getString(R.string.send_email_info2)));
        device.click(device.findText(screen.getString(R.string.confirm)));
        device.top(LoginShijiActivity.class);
    }
}
