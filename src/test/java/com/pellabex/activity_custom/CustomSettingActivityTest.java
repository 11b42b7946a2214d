package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.url.Host;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** U11: the debug config, reached by tapping the Me tab's title five times: web address override, tool icon. */
public class CustomSettingActivityTest extends AppTest {

    @Test
    public void fiveTapsOpenItAndTheWebAddressIsOverridden() {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        for (int i = 0; i < 4; i++) {
            device.click(home.findViewById(R.id.fragment_me_title));
        }
        device.top(HomeActivity.class);
        device.click(home.findViewById(R.id.fragment_me_title));
        CustomSettingActivity config = device.top(CustomSettingActivity.class);
        String tenantWeb = Host.web_url;
        assertNotNull(device.findText("当前webview环境=" + tenantWeb));

        config.<EditText>findViewById(R.id.custom_setting_et).setText("localhost:8080");
        device.click(config.findViewById(R.id.custom_setting_bt));
        assertEquals("http://localhost:8080/mobile.html#/", Host.web_url);
        assertNotNull(device.findText("当前webview环境=http://localhost:8080/mobile.html#/"));
        config.<EditText>findViewById(R.id.custom_setting_et).setText("");
        device.click(config.findViewById(R.id.custom_setting_bt));
        assertEquals(tenantWeb, Host.web_url);

        device.click(config.findViewById(R.id.custom_setting_di_di_icon));
        assertTrue(DoraemonKit.isShow());
    }
}
