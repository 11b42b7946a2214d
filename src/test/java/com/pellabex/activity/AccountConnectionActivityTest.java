/*
 * Robolectric tests of the account connection screen reached from the Me tab. The first test
 * unlinks and relinks WeChat, links Alipay, picks a WeCom company and links WeCom. It then reopens
 * the screen so the rows show what the backend stored, and finally unlinks WeCom. The second test
 * takes two backend endpoints down with Network.down. It checks that linking still reports
 * success, that the loading dialog is dismissed after the failed reload, and that the company row
 * opens no dialog. The helpers open the screen fresh each time and read row texts or the topmost
 * window.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Network;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.SignInApps;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** U5: account connection from the Me tab: unlink and link WeChat, link Alipay, link and unlink WeCom. */
public class AccountConnectionActivityTest extends AppTest {

    @Test
    public void unlinkAndLinkShowInTheList() {
        device = SignIn.asAlice();
        SignInApps.install();
        AccountConnectionActivity screen = open();
        // The starting row texts come from Alice's stored links: WeChat shows the linked name and
        // Alipay none.
        assertEquals("Alice on WeChat", text(screen, R.id.my_account_wechat));
        assertEquals("Not linked", text(screen, R.id.my_account_alipay));

        device.click(screen.findViewById(R.id.my_account_fl_wechat_root));
        assertNotNull(device.findText("Unlink your WeChat account?"));
        // The confirm button is found in the newest window, the dialog that the tap just opened.
        device.click(topWindow().findViewById(R.id.dialog_custom_tv_confirm));
        assertEquals("Not linked", text(screen, R.id.my_account_wechat));

        device.click(screen.findViewById(R.id.my_account_fl_wechat_root));
        SignInApps.wechatSignsIn(device, "wx-alice-new");
        device.click(screen.findViewById(R.id.my_account_fl_alipay_root));
        // The tenant has two WeCom companies: pick one, then link its WeCom.
        device.click(screen.findViewById(R.id.my_account_fl_company_root));
        // This confirms the wheel's current choice, which the later check expects to be Harbour
        // Hotels.
        device.click(topWindow().findViewById(R.id.dialog_bind_wheel_confirm2));
        device.click(screen.findViewById(R.id.my_account_fl_qywechat_root));

        // Read again from the backend.
        device.back();
        // Opening a new instance, rather than reading the old one, makes the rows come from a
        // fresh backend load.
        screen = open();
        assertEquals("Linked", text(screen, R.id.my_account_wechat));
        assertEquals("Linked", text(screen, R.id.my_account_alipay));
        assertEquals("Harbour Hotels", text(screen, R.id.my_account_company));
        assertEquals("Linked", text(screen, R.id.my_account_qywechat));
        // The status ends before the row's arrow.
        assertTrue(screen.findViewById(R.id.my_account_qywechat).getRight() <= screen.findViewById(R.id.iv_qywechat).getLeft());

        device.click(screen.findViewById(R.id.my_account_fl_qywechat_root));
        device.click(topWindow().findViewById(R.id.dialog_custom_tv_confirm));
        assertEquals("Unlinked", device.lastToast());
        device.back();
        screen = open();
        assertEquals("Not linked", text(screen, R.id.my_account_qywechat));
    }

    @Test
    public void rowsLinkWhenTheLinksCannotBeRead() {
        device = SignIn.asAlice();
        SignInApps.install();
        // The linked accounts do not load: WeChat and Alipay link, and the reload's loading
        // dialog goes when it fails.
        Network.down("/checkMyBindRelation");
        AccountConnectionActivity screen = open();
        device.click(screen.findViewById(R.id.my_account_fl_wechat_root));
        SignInApps.wechatSignsIn(device, "wx-alice-new");
        assertEquals("Linked", device.lastToast());
        // The check runs after each link, so a dialog left showing after the failed reload would
        // fail it.
        assertFalse(screen.loadingDialog.isShowing());
        device.click(screen.findViewById(R.id.my_account_fl_alipay_root));
        assertEquals("Linked", device.lastToast());
        assertFalse(screen.loadingDialog.isShowing());

        // The WeCom companies do not load: the company row opens nothing.
        Network.down("/checkMyBindQYWX");
        device.back();
        screen = open();
        // Counting windows before and after the tap shows whether any dialog opened; the count
        // must not change.
        int windows = device.windows().size();
        device.click(screen.findViewById(R.id.my_account_fl_company_root));
        assertEquals(windows, device.windows().size());
    }

    private static String text(AccountConnectionActivity screen, int id) {
        return screen.<TextView>findViewById(id).getText().toString();
    }

    private View topWindow() {
        // The last entry of device.windows() is taken as the most recently opened window, which is
        // where dialogs appear.
        return device.windows().get(device.windows().size() - 1);
    }

    private AccountConnectionActivity open() {
        HomeActivity home = device.top(HomeActivity.class);
        // The Me tab is selected before each open, so the path works whichever tab home was left
        // on.
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_account_connection));
        return device.top(AccountConnectionActivity.class);
    }
}
