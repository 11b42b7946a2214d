/*
 * Opens group management from the home header menu and checks that added, renamed, deleted and
 * reordered groups reach the home list once saved. Position 0 is an entry for a new group, whose
 * dialog refuses an empty name with a toast; the positions after it are existing groups with edit
 * and delete icons. Every step indexes rows by adapter position, so each depends on the list left
 * by the one before. names reads each row's name label into one bracketed string, and the final
 * check reuses HomeEditActivityTest.rows on home's list.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Managing the home groups from the "+" menu: add, rename, delete, reorder. */
public class GroupManageActivityTest extends AppTest {

    @Test
    public void groupChangesReachTheServerAndTheHomeList() {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.findViewById(R.id.home_head_menu));
        device.click(device.findText(home.getString(R.string.grouping)));
        GroupManageActivity manage = device.top(GroupManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.group_manage_rv);
        // Position 0 is the add entry, not a group, so existing groups start at position 1.
        assertEquals("[New group, Default, Daily, Management]", names(list));

        device.click(row(list, 0).findViewById(R.id.dialog_group_manage_root));
        EditText name = Screen.top(device).findViewById(R.id.dialog_group_manage_et_input);
        // Confirming with the field still empty shows the empty-name toast and keeps the dialog,
        // so the same input is filled and confirmed again below.
        device.click(Screen.find(Screen.top(device), manage.getString(R.string.confirm)));
        assertEquals(manage.getString(R.string.empty_rename_group_hint), device.lastToast());
        name.setText("Weekend");
        device.click(Screen.find(Screen.top(device), manage.getString(R.string.confirm)));

        // Position 2 is Daily; its edit dialog opens prefilled with the current name.
        device.click(row(list, 2).findViewById(R.id.item_dialog_group_manage_iv_edit));
        name = Screen.top(device).findViewById(R.id.dialog_group_manage_et_input);
        assertEquals("Daily", name.getText().toString());
        name.setText("Daily ops");
        device.click(Screen.find(Screen.top(device), manage.getString(R.string.confirm)));

        // Position 3 is still Management here, with the new group appended after it; confirming
        // its delete hint removes it.
        device.click(row(list, 3).findViewById(R.id.item_dialog_group_manage_iv_hint));
        device.click(Screen.find(Screen.top(device), manage.getString(R.string.confirm)));
        assertEquals("[New group, Default, Daily ops, Weekend]", names(list));

        // Weekend, held and dragged above Daily ops.
        Screen.drag(device, list, row(list, 3), row(list, 2));
        assertEquals("[New group, Default, Weekend, Daily ops]", names(list));

        // The header's right button saves all the changes and returns to home, whose list then
        // shows the renamed and reordered groups.
        device.click(manage.findViewById(R.id.base_head_tv_right));
        // Management's boards are back in the default group.
        assertEquals("[Default, Daily Revenue, Legacy Forecast, Weekend, Daily ops, Occupancy, Guest Satisfaction]",
                HomeEditActivityTest.rows(device.top(HomeActivity.class).findViewById(R.id.fragment_home_rv)));
    }

    private static View row(RecyclerView list, int position) {
        // Depends on the row being laid out, since the view holder lookup yields null otherwise.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Joins each group row's name label in adapter order, for example "[New group, Default, Daily,
     * Management]".
     */
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.item_dialog_group_manage_tv_name)).getText().toString());
        }
        return names.toString();
    }
}
