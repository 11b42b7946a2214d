package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.pellabex.R;
import com.pellabex.activity.ChangePwdActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.SignInApps;
import com.pellabex.util.AuthUtils;

import org.junit.Test;

/** WeChat and Alipay sign-in: a bound account opens home, a new one is bound by logging in once. */
public class BindOhterActivityTest extends AppTest {

    @Test
    public void wechatOfABoundAccountSignsIn() {
        SignInApps.install();
        device = SignIn.toTenant("harbour");
        // Shown as the tenant's login settings allow and the installed apps permit.
        for (int id : new int[]{R.id.iv_weixin_login, R.id.iv_zhifubao_login, R.id.iv_qy_login}) {
            assertTrue(device.top().findViewById(id).isShown());
        }
        device.click(device.top().findViewById(R.id.iv_weixin_login));
        Intent request = SignInApps.wechatRequest(device);
        assertEquals("snsapi_userinfo", request.getStringExtra(AuthUtils.WECHAT_SCOPE));
        assertEquals("login", request.getStringExtra(AuthUtils.WECHAT_STATE));
        SignInApps.wechatSignsIn(device, "wx-alice");
        device.top(HomeActivity.class);
    }

    @Test
    public void alipayOfANewAccountIsBoundByLoggingIn() {
        SignInApps.install();
        device = SignIn.toTenant("harbour");
        device.click(device.top().findViewById(R.id.iv_zhifubao_login));
        BindOhterActivity bind = device.top(BindOhterActivity.class);
        EditText user = bind.findViewById(R.id.bind_other_et_user);
        EditText password = bind.findViewById(R.id.bind_other_et_pwd);
        device.click(bind.findViewById(R.id.bind_other_bt_login));
        assertEquals("Please enter the user name", device.lastToast());
        user.setText("alice");
        password.setText("harbour");
        device.click(bind.findViewById(R.id.bind_other_bt_login));
        assertEquals("The account or password is incorrect; 4 attempt(s) left before the account is locked.", device.lastToast());
        password.setText("Harbour#2024");
        device.click(bind.findViewById(R.id.bind_other_bt_login));
        device.top(HomeActivity.class);
    }

    @Test
    public void wechatLinkedToAnotherAccountMeanwhileIsAskedAgain() {
        SignInApps.install();
        device = SignIn.toTenant("harbour");
        device.click(device.top().findViewById(R.id.iv_weixin_login));
        SignInApps.wechatSignsIn(device, "wx-new");
        BindOhterActivity bind = device.top(BindOhterActivity.class);
        EditText user = bind.findViewById(R.id.bind_other_et_user);
        EditText password = bind.findViewById(R.id.bind_other_et_pwd);
        // Bob's login links this WeChat account to him; he leaves the password change it asks for.
        user.setText("bob");
        password.setText("Welcome1");
        device.click(bind.findViewById(R.id.bind_other_bt_login));
        device.click(device.findText(bind.getString(R.string.confirm)));
        device.top(ChangePwdActivity.class);
        device.back();
        device.top(BindOhterActivity.class);
        user.setText("alice");
        password.setText("Harbour#2024");
        int asked = device.sentToOtherApps().size();
        device.click(bind.findViewById(R.id.bind_other_bt_login));
        // The server refuses the code now linked to Bob: WeChat is asked again, and while the user
        // is there (or gives up) the screen is not held by the loading dialog.
        assertEquals(asked + 1, device.sentToOtherApps().size());
        assertNull(device.findText(bind.getString(R.string.loading)));
    }
}
