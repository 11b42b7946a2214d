/*
 * Robolectric test of adding analysis boards to home through the head menu's add entry. It checks
 * three things. The add bar refuses with a toast when nothing is picked. A board already on home
 * leaves the picked count unchanged, while a new one raises it to one. Confirming into a newly
 * named group closes the screen and leaves home listing that group with the board after the
 * existing rows.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;

import org.junit.Test;

/** Adding boards to home from the "+" menu: pick boards of the analysis list, pick or make a group. */
public class DashboardAddActivityTest extends AppTest {

    @Test
    public void pickedBoardsGoToANewGroupOnHome() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.findViewById(R.id.home_head_menu));
        device.click(device.findText(home.getString(R.string.home_add)));
        DashboardAddActivity add = device.top(DashboardAddActivity.class);
        View bar = add.findViewById(R.id.fragment_analyze_bottom_add_home_root);
        TextView count = add.findViewById(R.id.fragment_analyze_bottom_add_home_num);
        device.click(bar);
        // Tapping the bar before any pick shows the no-board toast and leaves the screen open.
        assertEquals(add.getString(R.string.no_deshboard), device.lastToast());

        device.click(device.findText("Revenue"));
        View boards = add.findViewById(R.id.analyze_ll_container);
        // Boards already on home can't be picked again.
        Screen.tap(device, Screen.find(boards, "Daily Revenue"));
        // The count label uses full-width brackets, so the expected strings must match them
        // exactly.
        assertEquals("（0）", count.getText().toString());
        Screen.tap(device, Screen.find(boards, "RevPAR by Hotel"));
        assertEquals("（1）", count.getText().toString());

        device.click(bar);
        // Each dialog is searched in the topmost window; two confirm taps follow, each on whatever
        // dialog is then on top.
        device.click(Screen.find(Screen.top(device), add.getString(R.string.dialog_new_group)));
        EditText name = Screen.top(device).findViewById(R.id.dialog_group_manage_et_input);
        name.setText("Pricing");
        device.click(Screen.find(Screen.top(device), add.getString(R.string.confirm)));
        device.click(Screen.find(Screen.top(device), add.getString(R.string.confirm)));

        assertTrue(add.isFinishing());
        // HomeEditActivityTest.rows flattens home's list into names; Pricing and its board come
        // last, after the groups and boards home already had.
        assertEquals("[Default, Daily Revenue, Daily, Occupancy, Guest Satisfaction, Management, Legacy Forecast, Pricing, RevPAR by Hotel]",
                HomeEditActivityTest.rows(device.top(HomeActivity.class).findViewById(R.id.fragment_home_rv)));
    }
}
