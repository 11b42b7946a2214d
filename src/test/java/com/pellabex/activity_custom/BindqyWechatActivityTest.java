/*
 * Signs in through the enterprise-app button for a tenant with several enterprises. The test first
 * checks that the back key leaves the company screen for the password screen. It then shows that
 * connecting without a pick keeps the user on the company screen, and picks the second enterprise
 * from a wheel dialog. Finally it binds the account with a password login and reads the saved
 * tenant history.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.bean.HistoryInputTenantBean;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.SignInApps;
import com.pellabex.util.SpNever;

import org.junit.Test;

/** WeCom sign-in for a tenant of several enterprises: pick one, then bind the account. */
public class BindqyWechatActivityTest extends AppTest {

    @Test
    public void enterprisePickedThenAccountBoundAndTenantRemembered() {
        SignInApps.install();
        device = SignIn.toTenant("harbour");
        device.click(device.top().findViewById(R.id.iv_qy_login));
        // The back key leaves the company screen for the password screen, as its back link does.
        BindqyWechatActivity left = device.top(BindqyWechatActivity.class);
        device.back();
        device.top(LoginShijiActivity.class);
        assertFalse(device.activities().contains(left));
        device.click(device.top().findViewById(R.id.iv_qy_login));
        BindqyWechatActivity pick = device.top(BindqyWechatActivity.class);
        // Connecting before an enterprise is picked keeps the user on the company screen.
        device.click(pick.findViewById(R.id.login_bind_qy_bt_connect));
        device.top(BindqyWechatActivity.class);

        device.click(pick.findViewById(R.id.login_bind_qy_iv_other));
        // The wheel is in the most recently opened window, which is the picker dialog. Index 1
        // selects its second entry, the enterprise named below.
        WheelView wheel = (WheelView) device.windows().get(device.windows().size() - 1).findViewById(R.id.dialog_bind_wheel_view2);
        wheel.setCurrentItem(1);
        device.click(device.findText(pick.getString(R.string.confirm)));
        assertEquals("Harbour Resorts", ((TextView) pick.findViewById(R.id.tv_company_name)).getText().toString());
        device.click(pick.findViewById(R.id.login_bind_qy_bt_connect));

        BindOhterActivity bind = device.top(BindOhterActivity.class);
        ((EditText) bind.findViewById(R.id.bind_other_et_user)).setText("alice");
        ((EditText) bind.findViewById(R.id.bind_other_et_pwd)).setText("Harbour#2024");
        device.click(bind.findViewById(R.id.bind_other_bt_login));
        device.top(HomeActivity.class);
        // After sign-in, the tenant the user typed is stored as the last-login tenant in the
        // SpNever store.
        HistoryInputTenantBean history = SpNever.getBean(SpNever.USER_INPUT_TENANT, HistoryInputTenantBean.class);
        assertEquals("harbour", history.getLastLoginTenant().userInputTenantId);
    }
}
