package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** U7: the theme from the Me tab: picking Night restarts the app on home in that skin. */
public class SkinActivityTest extends AppTest {

    @Test
    public void nightRestartsToHomeAndStaysPicked() {
        device = SignIn.asAlice();
        open();
        assertEquals(R.drawable.checked, mark("Day"));
        assertEquals(R.drawable.unchecked, mark("Night"));
        device.click(device.findText("Night"));

        // Restarted: home alone, on the Me tab.
        device.top(HomeActivity.class);
        assertEquals(1, device.activities().size());
        open();
        assertEquals(R.drawable.unchecked, mark("Day"));
        assertEquals(R.drawable.checked, mark("Night"));
    }

    private void open() {
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_skin));
        device.top(SkinActivity.class);
    }

    /** The check mark of the skin's row. */
    private int mark(String skin) {
        View row = (View) device.findText(skin).getParent();
        return shadowOf(row.findViewById(R.id.item_setting_skin_iv).getBackground()).getCreatedFromResId();
    }
}
