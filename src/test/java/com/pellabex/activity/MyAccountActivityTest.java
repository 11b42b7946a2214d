/*
 * Covers the account screen opened from the top block of the Me tab: the week start and two
 * switches, which must come back from the backend after leaving and reopening; a password change
 * whose form checks run before any request; and a language choice that restarts the app.
 * openMyAccount goes through the fourth bottom tab each time, so home must be on top when it is
 * called. The password test signs in with the old password, which stays on the login screen, and
 * then the new one, which reaches home.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.contrarywind.view.WheelView;
import com.pellabex.R;
import com.pellabex.activity_custom.LoginShijiActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.widget.BottomTabView;
import com.suke.widget.SwitchButton;

import org.junit.Test;

/** U2-U4: My account, opened from the Me tab: week start and switches, password, language. */
public class MyAccountActivityTest extends AppTest {

    @Test
    public void weekStartAndSwitchesPersistInTheBackend() {
        device = SignIn.asAlice();
        MyAccountActivity account = openMyAccount();
        assertNotNull(device.findText("Monday"));
        SwitchButton reportLanguage = account.findViewById(R.id.my_account_sb_report_language);
        SwitchButton currency = account.findViewById(R.id.my_account_currency_unit_abbr);
        // Both switches start off, so each tap below turns one on.
        assertTrue(!reportLanguage.isChecked() && !currency.isChecked());

        device.click(account.findViewById(R.id.my_account_fl_start_of_week));
        // The wheel sheet is the newest window; position 1 of its wheel is the day the reopened
        // screen shows as Sunday.
        View sheet = device.windows().get(device.windows().size() - 1);
        ((WheelView) sheet.findViewById(R.id.dialog_wheel_view)).setCurrentItem(1);
        device.click(sheet.findViewById(R.id.dialog_wheel_confirm));
        device.click(reportLanguage);
        device.click(currency);
        // Leaving the screen drops its local state, so the checks below can only pass on what the
        // backend returns.
        device.back();

        // The Me tab reads the user again, and My account shows what the backend keeps.
        account = openMyAccount();
        assertNotNull(device.findText("Sunday"));
        assertTrue(account.<SwitchButton>findViewById(R.id.my_account_sb_report_language).isChecked());
        assertTrue(account.<SwitchButton>findViewById(R.id.my_account_currency_unit_abbr).isChecked());
    }

    @Test
    public void changedPasswordSignsInAfterTheChecks() {
        device = SignIn.asAlice();
        device.click(openMyAccount().findViewById(R.id.my_account_fl_change_pwd_root));
        ChangePwdActivity change = device.top(ChangePwdActivity.class);
        EditText old = change.findViewById(R.id.change_pwd_et_old_pwd);
        EditText now = change.findViewById(R.id.change_pwd_et_new_pwd);
        EditText again = change.findViewById(R.id.change_pwd_et_again_pwd);
        now.setText("Harbour#2025");
        again.setText("Harbour#2025");
        // With the old field empty the first check fails even though the two new entries match.
        device.click(change.findViewById(R.id.change_pwd_bt_ok));
        assertEquals("Please enter the old password", device.lastToast());
        old.setText("Harbour#2024");
        // Now the old password is given but the two new entries differ.
        again.setText("Harbour#2026");
        device.click(change.findViewById(R.id.change_pwd_bt_ok));
        assertEquals("The two new passwords differ", device.lastToast());
        // The fields keep no spaces.
        again.setText("Harbour#20 25");
        // With spaces taken out, the second entry equals the first, so every check passes and the
        // change is sent.
        device.click(change.findViewById(R.id.change_pwd_bt_ok));
        assertEquals("Password changed. Please log in again.", device.lastToast());

        // A successful change signs the session out to the login screen.
        device.top(LoginShijiActivity.class);
        SignIn.logIn(device, "alice", "Harbour#2024");
        // The old password is refused, leaving login on top; only the new one reaches home.
        device.top(LoginShijiActivity.class);
        SignIn.logIn(device, "alice", "Harbour#2025");
        device.top(HomeActivity.class);
    }

    @Test
    public void chosenLanguageRestartsInItAndPersists() {
        device = SignIn.asAlice();
        device.click(openMyAccount().findViewById(R.id.my_account_fl_language_root));
        device.top(LanguageActivity.class);
        // Choosing the Simplified Chinese entry restarts the app in that language.
        device.click(device.findText("简体中文"));

        // The app restarts on its Me tab in Chinese; My account shows the language the backend keeps.
        device.top(HomeActivity.class);
        assertNotNull(device.findText("扫一扫"));
        openMyAccount();
        assertNotNull(device.findText("简体中文"));
        // The week start label is shown in the chosen language as well.
        assertNotNull(device.findText("周一"));
    }

    /**
     * Taps the fourth bottom tab, then its top block.
     */
    private MyAccountActivity openMyAccount() {
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_fl_top_root));
        return device.top(MyAccountActivity.class);
    }
}
