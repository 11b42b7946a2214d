/*
 * Tests the home tab's list of groups and boards. names() reads the adapter in order, taking a
 * board's name or, for a group row, the group title, so that whole lists can be compared as
 * strings. Swipe menus rename, move and delete boards, and the next pull to refresh shows what the
 * server now lists. A board opens in WebViewActivity, while a board without access offers to
 * remove it. failToMoveAndDelete takes network paths down and checks that each failure hides the
 * home's loading dialog, on both the plain home and the report home.
 */
package com.pellabex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellabex.R;
import com.pellabex.activity.DashboardAddActivity;
import com.pellabex.activity.GroupManageActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.HomeEditActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Network;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.widget.BottomTabView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The home boards, their swipe menus (rename, move, delete), pull to refresh, opening a board. */
public class HomeAppFragmentTest extends AppTest {

    @Test
    public void swipeMenusChangeWhatTheServerListsNext() {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        SwipeRecyclerView list = home.findViewById(R.id.fragment_home_rv);
        // Position 0 is the Default group and boards follow, so below 3 is Occupancy, 4 is Guest
        // Satisfaction and 1 is Daily Revenue.
        assertEquals("[Default, Daily Revenue, Daily, Occupancy, Guest Satisfaction, Management, Legacy Forecast]", names(list));

        Screen.swipeMenu(device, list, 3, home.getString(R.string.rename));
        EditText name = Screen.top(device).findViewById(R.id.dialog_group_manage_et_input);
        // The rename dialog starts with the board's current name.
        assertEquals("Occupancy", name.getText().toString());
        name.setText("");
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));
        // An empty name is refused with a toast and the dialog stays open, so the same field is
        // filled again.
        assertEquals(home.getString(R.string.empty_rename_board_hint), device.lastToast());
        name.setText("Occupancy this week");
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));

        Screen.swipeMenu(device, list, 4, home.getString(R.string.home_edit_bottom_move));
        // The move dialog lists the groups; Management is chosen as the target.
        device.click(Screen.find(Screen.top(device), "Management"));
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));

        Screen.swipeMenu(device, list, 1, home.getString(R.string.delete));
        // Delete asks for confirmation before it acts.
        assertNotNull(Screen.find(Screen.top(device), home.getString(R.string.home_delete_borad)));
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));

        SwipeRefreshLayout refresh = home.findViewById(R.id.home_srl_refresh);
        Screen.pullToRefresh(device, refresh);
        // The refresh must have finished, with the spinner stopped, before the list is read.
        assertFalse(refresh.isRefreshing());
        // Trace: Daily Revenue was deleted, Occupancy renamed, and Guest Satisfaction moved under
        // Management, after Legacy Forecast.
        assertEquals("[Default, Daily, Occupancy this week, Management, Legacy Forecast, Guest Satisfaction]", names(list));
    }

    @Test
    public void aBoardOpensItsPageAndOneWithoutAccessOffersRemoval() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        Screen.tap(device, device.findText("Guest Satisfaction"));
        WebViewActivity page = device.top(WebViewActivity.class);
        WebViewIntentBean board = (WebViewIntentBean) page.getIntent().getSerializableExtra("to_web_view_intent");
        // The board's id, folder and screen type arrive in the serializable extra.
        assertEquals("B103", board.boardId);
        assertEquals("S22", board.folderId);
        assertEquals("1", board.screenType);
        WebPages.post(page.findViewById(R.id.webview), "{\"type\":\"back\"}");
        device.settle();

        SwipeRecyclerView list = device.top(HomeActivity.class).findViewById(R.id.fragment_home_rv);
        // Without access to this board, home stays on top and a dialog offers to remove it.
        Screen.tap(device, device.findText("Legacy Forecast"));
        device.top(HomeActivity.class);
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));
        assertNull(device.findText("Legacy Forecast"));
        Screen.pullToRefresh(device, home.findViewById(R.id.home_srl_refresh));
        // After removal and a refresh, every other row is as it was at the start.
        assertEquals("[Default, Daily Revenue, Daily, Occupancy, Guest Satisfaction, Management]", names(list));
    }

    @Test
    public void aHomeWithNothingOnItOffersToAddBoards() {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        // A long press opens the edit screen, where select all and delete empty the home of
        // boards.
        Screen.longPress(device, device.findText("Daily Revenue"));
        HomeEditActivity edit = device.top(HomeEditActivity.class);
        device.click(edit.findViewById(R.id.home_operate_cb_all));
        device.click(edit.findViewById(R.id.home_operate_bottom_delete));
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));
        // The edit screen's ok button closes it and returns to home.
        device.click(edit.findViewById(R.id.home_operate_tv_ok));
        device.click(home.findViewById(R.id.home_head_menu));
        device.click(device.findText(home.getString(R.string.grouping)));
        RecyclerView groups = device.top(GroupManageActivity.class).findViewById(R.id.group_manage_rv);
        for (int i = 0; i < 2; i++) {
            // The hint icon of the row at adapter position 2 is clicked twice, each time followed
            // by the dialog's confirm.
            device.click(groups.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_dialog_group_manage_iv_hint));
            device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));
        }
        device.back();

        device.top(HomeActivity.class);
        // With nothing left on it, home shows the empty hint and an add button that opens the
        // board picker.
        assertNotNull(device.findText(home.getString(R.string.home_empty_hint)));
        device.click(home.findViewById(R.id.empty_home_iv_add));
        device.top(DashboardAddActivity.class);
    }

    /** The group and board names of the list, in order. */
    private static String names(SwipeRecyclerView list) {
        List<String> names = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so every row
        // must be on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView board = row.findViewById(R.id.item_fragment_home_tv_name);
            // Board rows have a name view; group rows do not, so the group title is read instead.
            names.add((board != null ? board : (TextView) row.findViewById(R.id.item_group_fragment_home_tv)).getText().toString());
        }
        // List.toString produces the "[a, b]" form that the expected strings use.
        return names.toString();
    }

    @Test
    public void aMoveOrDeleteThatFailsTakesTheLoadingDialogAway() {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        // Passes the Management group, the plain home's reload path and the first board's delete
        // path.
        failToMoveAndDelete(home, "Management", "/getHomepage/2", "/removeHomepage/H1");
    }

    @Test
    public void onTheReportHomeAMoveOrDeleteThatFailsTakesTheLoadingDialogAway() {
        device = SignIn.asAliceOnReportHome();
        HomeActivity home = device.top(HomeActivity.class);
        // radioButton1 shows the list that holds the Finance group.
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton1);
        failToMoveAndDelete(home, "Finance", "/getHomepage/4", "/removeHomepage/H5");
    }

    /**
     * The first board of the home is moved to group while the move fails, deleted while the delete
     * fails, then moved while the reload that follows fails: the loading dialog goes each time.
     */
    private void failToMoveAndDelete(HomeActivity home, String group, String reload, String delete) {
        SwipeRecyclerView list = home.findViewById(R.id.fragment_home_rv);
        // The move request's path goes down before the first move.
        Network.down("/moveHomepage");
        Screen.swipeMenu(device, list, 1, home.getString(R.string.home_edit_bottom_move));
        device.click(Screen.find(Screen.top(device), group));
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));
        // The home's loadingDialog field is read directly to check that the failure closed it.
        assertFalse(home.loadingDialog.isShowing());

        // The first board's delete path goes down before its delete.
        Network.down(delete);
        Screen.swipeMenu(device, list, 1, home.getString(R.string.delete));
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));
        assertFalse(home.loadingDialog.isShowing());

        // The reload path goes down before the second move.
        Network.down(reload);
        Screen.swipeMenu(device, list, 1, home.getString(R.string.home_edit_bottom_move));
        device.click(Screen.find(Screen.top(device), group));
        device.click(Screen.find(Screen.top(device), home.getString(R.string.confirm)));
        assertFalse(home.loadingDialog.isShowing());
    }
}
