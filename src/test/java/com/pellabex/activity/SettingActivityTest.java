/*
 * Covers the settings screen reached from the Me tab's setting entry: the push sound and vibration
 * switches, clearing the cache directory, the help page, log-out, and the unregister notice shown
 * when the app's system type names another build. The sound switch is checked both against the
 * stored preference and after reopening the screen. confirm presses the confirm button of the
 * newest window, and open goes through the fourth bottom tab, so home must be on top whenever it
 * runs.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.activity_custom.HelperActivity;
import com.pellabex.activity_custom.LoginShijiActivity;
import com.pellabex.activity_custom.UnregisterActivity;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.util.Sp;
import com.pellabex.widget.BottomTabView;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** U6, U9: settings from the Me tab: push sound and vibration, clear cache, help, log out; the unregister notice. */
public class SettingActivityTest extends AppTest {

    @Test
    public void switchesStayClearCacheAndLogOut() throws Exception {
        device = SignIn.asAlice();
        SettingActivity settings = open();
        assertTrue(settings.<SwitchButton>findViewById(R.id.setting_sb_sound).isChecked());
        // The Shiji build offers no account deletion.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_fl_unregister_all_root).getVisibility());
        device.click(settings.findViewById(R.id.setting_sb_sound));
        // Turning the sound switch off stores true under the close-sound key, the inverse of the
        // switch.
        assertTrue(Sp.getValue(Sp.PUSH_CLOSE_SOUND, Boolean.class));
        device.back();
        settings = open();
        // Reopened, the switch reads back the stored value while vibration keeps its default on.
        assertFalse(settings.<SwitchButton>findViewById(R.id.setting_sb_sound).isChecked());
        assertTrue(settings.<SwitchButton>findViewById(R.id.setting_sb_vibration).isChecked());

        // A file placed in the cache directory shows that clearing removes what it holds.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        device.click(settings.findViewById(R.id.setting_fl_clear_cache));
        confirm();
        assertEquals("Cache cleared", device.lastToast());
        assertFalse(cached.exists());

        device.click(settings.findViewById(R.id.setting_fl_help_root));
        // Help is finished by hand and settled so settings is back on top for the log-out tap.
        device.top(HelperActivity.class).finish();
        device.settle();
        device.click(settings.findViewById(R.id.setting_login_out));
        assertNotNull(device.findText("Log out now?"));
        // Confirming the log-out dialog must end on the login screen.
        confirm();
        device.top(LoginShijiActivity.class);
    }

    @Test
    public void otherBuildsShowTheUnregisterNotice() {
        device = SignIn.asAlice();
        // Changing the static system type before opening the screen makes it offer the unregister
        // entry.
        App.SYS_TYPE = Constants.SysType.Kunlun.id;
        device.click(open().findViewById(R.id.setting_fl_unregister_root));
        UnregisterActivity notice = device.top(UnregisterActivity.class);
        Spanned text = (Spanned) notice.<TextView>findViewById(R.id.unregister_tv_content).getText();
        assertTrue(text.toString().endsWith("To delete it, please contact your administrator. This cannot be undone."));
        // The first foreground colour span must cover exactly the closing sentence.
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("This cannot be undone.", text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());
    }

    private void confirm() {
        // The newest window is the dialog just raised; its custom confirm button is pressed.
        device.click(device.windows().get(device.windows().size() - 1).findViewById(R.id.dialog_custom_tv_confirm));
    }

    /**
     * Taps the fourth bottom tab, then its setting entry, and returns the activity then on top.
     */
    private SettingActivity open() {
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_setting));
        return device.top(SettingActivity.class);
    }
}
