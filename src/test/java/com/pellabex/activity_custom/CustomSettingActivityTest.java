/*
 * Opens the hidden debug settings by tapping the Me tab's title, then exercises the web address
 * override held in Host.web_url and the debug tool icon. The override is checked four ways. The
 * value and its label must change on save, an empty entry must restore the tenant's address, and
 * the kept board web view must load the override next. The element-warning editor must still build
 * its address from Host.host.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.pellabex.R;
import com.pellabex.activity.ElementWarnWebviewActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.SubscriptionActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.url.Host;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** U11: the debug config, reached by tapping the Me tab's title five times: web address override (the next board opens on it, element warnings keep theirs), tool icon. */
public class CustomSettingActivityTest extends AppTest {

    @Test
    public void fiveTapsOpenItAndTheWebAddressIsOverridden() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        // A board's page, which the app keeps alive between opens.
        Screen.tap(device, device.findText("Daily Revenue"));
        // The board screen is opened and closed once first, so that its web view exists before the
        // address changes. The same view is checked again at the end.
        WebView web = device.top(WebViewActivity.class).findViewById(R.id.webview);
        WebPages.post(web, "{\"type\":\"back\"}");
        device.settle();
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        // Four taps leave the user on home; only the fifth opens the settings.
        for (int i = 0; i < 4; i++) {
            device.click(home.findViewById(R.id.fragment_me_title));
        }
        device.top(HomeActivity.class);
        device.click(home.findViewById(R.id.fragment_me_title));
        CustomSettingActivity config = device.top(CustomSettingActivity.class);
        // The tenant's own address is kept so the restore on an empty entry can be compared with
        // it.
        String tenantWeb = Host.web_url;
        assertNotNull(device.findText("当前webview环境=" + tenantWeb));

        config.<EditText>findViewById(R.id.custom_setting_et).setText("localhost:8080");
        device.click(config.findViewById(R.id.custom_setting_bt));
        assertEquals("http://localhost:8080/mobile.html#/", Host.web_url);
        assertNotNull(device.findText("当前webview环境=http://localhost:8080/mobile.html#/"));
        // Saving an empty entry drops the override, and Host.web_url returns to the tenant's
        // address.
        config.<EditText>findViewById(R.id.custom_setting_et).setText("");
        device.click(config.findViewById(R.id.custom_setting_bt));
        assertEquals(tenantWeb, Host.web_url);

        // Tapping the tool icon shows the DoraemonKit overlay.
        device.click(config.findViewById(R.id.custom_setting_di_di_icon));
        assertTrue(DoraemonKit.isShow());

        // The next board opens on the address saved.
        config.<EditText>findViewById(R.id.custom_setting_et).setText("localhost:8080");
        device.click(config.findViewById(R.id.custom_setting_bt));
        device.back();
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton1);
        Screen.tap(device, device.findText("Daily Revenue"));
        device.top(WebViewActivity.class);
        // The kept web view loads from the saved override when the next board opens.
        assertEquals("http://localhost:8080/mobile.html#/", shadowOf(web).getLastLoadedUrl());

        // After the saves, an element warning still opens on the host's page.
        WebPages.post(web, "{\"type\":\"back\"}");
        device.settle();
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_subscriptions));
        device.click(device.top(SubscriptionActivity.class).findViewById(R.id.fragment_msg_rb_marked));
        device.click(Screen.row(device, "ADR below threshold").findViewById(R.id.item_fl_ele_warn));
        WebView warning = device.top(ElementWarnWebviewActivity.class).findViewById(R.id.webview);
        // The warning editor's address is built from Host.host plus its own path, not from the
        // overridden web address.
        assertEquals(Host.host + "/eng/warningSubscribe.html#/", shadowOf(warning).getLastLoadedUrl());
    }
}
