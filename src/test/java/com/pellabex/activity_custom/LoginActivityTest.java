package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.host.Backend;
import com.pellabex.host.Device;
import com.pellabex.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** L9 the classic sign-in screen of the other builds: company, user and password. */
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
        device.click(login.findViewById(R.id.login_bt_login));
        assertEquals("Please enter the company id", device.lastToast());
        company.setText("harbour");
        password.setText("harbour#2024");
        device.click(login.findViewById(R.id.login_bt_login));
        assertEquals("The account or password is incorrect; 4 attempt(s) left before the account is locked.", device.lastToast());
        password.setText("Harbour#2024");
        device.click(login.findViewById(R.id.login_bt_login));
        device.top(HomeActivity.class);
    }
}
