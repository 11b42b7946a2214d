package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Network;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The home list's edit screen (long press on a board): select, select all, drag, move, delete. */
public class HomeEditActivityTest extends AppTest {

    @Test
    public void editsTheHomeListOnTheServer() {
        device = SignIn.asAlice();
        Screen.longPress(device, device.findText("Guest Satisfaction"));
        HomeEditActivity edit = device.top(HomeEditActivity.class);
        RecyclerView list = edit.findViewById(R.id.home_edit_rv);
        assertEquals("[Default, Daily Revenue, Daily, Occupancy, Guest Satisfaction*, Management, Legacy Forecast]", rows(list));

        CheckBox all = edit.findViewById(R.id.home_operate_cb_all);
        device.click(all);
        assertEquals(edit.getString(R.string.cancel_select_all), all.getText().toString());
        assertEquals("[Default, Daily Revenue*, Daily, Occupancy*, Guest Satisfaction*, Management, Legacy Forecast*]", rows(list));
        device.click(all);
        // Nothing is selected: delete does nothing.
        int windows = device.windows().size();
        device.click(edit.findViewById(R.id.home_operate_bottom_delete));
        assertEquals(windows, device.windows().size());

        // Guest Satisfaction dragged by its handle to the top of the default group.
        Screen.drag(device, list, row(list, 4).findViewById(R.id.item_fragment_home_iv_move), row(list, 1));
        assertEquals("[Default, Guest Satisfaction, Daily Revenue, Daily, Occupancy, Management, Legacy Forecast]", rows(list));

        device.click(row(list, 2).findViewById(R.id.item_fragment_home_cb_check));
        device.click(row(list, 4).findViewById(R.id.item_fragment_home_cb_check));
        device.click(edit.findViewById(R.id.home_operate_bottom_move));
        device.click(Screen.find(Screen.top(device), "Management"));
        device.click(Screen.find(Screen.top(device), edit.getString(R.string.confirm)));
        assertEquals("[Default, Guest Satisfaction, Daily, Management, Legacy Forecast, Daily Revenue, Occupancy]", rows(list));

        device.click(row(list, 5).findViewById(R.id.item_fragment_home_cb_check));
        // Deleted, but the list fails to reload: the loading dialog goes, and a retry reloads it
        // as on opening, with the pressed board selected.
        Network.down("/getHomepage/2");
        device.click(edit.findViewById(R.id.home_operate_bottom_delete));
        device.click(Screen.find(Screen.top(device), edit.getString(R.string.confirm)));
        assertFalse(edit.loadingDialog.isShowing());
        Network.up();
        device.click(edit.findViewById(R.id.base_retry_bt));
        assertEquals("[Default, Guest Satisfaction*, Daily, Management, Legacy Forecast, Occupancy]", rows(list));

        // Done: home reloads the list the server gives.
        device.click(edit.findViewById(R.id.home_operate_tv_ok));
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals("[Default, Guest Satisfaction, Daily, Management, Legacy Forecast, Occupancy]", rows(device.top().findViewById(R.id.fragment_home_rv)));
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The group and board names of the list, in order; a selected board is marked with "*". */
    static String rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView board = row.findViewById(R.id.item_fragment_home_tv_name);
            CheckBox check = row.findViewById(R.id.item_fragment_home_cb_check);
            names.add(board == null ? ((TextView) row.findViewById(R.id.item_group_fragment_home_tv)).getText().toString()
                    : board.getText() + (check.isShown() && check.isChecked() ? "*" : ""));
        }
        return names.toString();
    }
}
