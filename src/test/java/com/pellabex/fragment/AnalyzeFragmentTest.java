/*
 * Tests the analysis tab of home. Category rows expand to show their boards, and a board opens in
 * WebViewActivity with its id and page name. A board's "new" mark follows what the server reports,
 * and only one category is open at a time. analysis() finds the tab's fragment among the home's
 * fragments so that its root view can be searched, and newMark() reads the icon next to a board's
 * name. A second test checks that a category with no boards clears the boards shown before it.
 */
package com.pellabex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.common.Constants;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** The analysis tab: categories of both channels, a category's boards, opening one. */
public class AnalyzeFragmentTest extends AppTest {

    @Test
    public void categoriesExpandToBoardsThatOpen() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        // radioButton2 brings up the analysis page.
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton2);
        View page = analysis(home).getView();
        assertNotNull(Screen.find(page, "Operations"));
        // Operations is listed for this user and Finance is not.
        assertNull(Screen.find(page, "Finance"));

        device.click(Screen.find(page, "Revenue"));
        // Board names are searched only inside the container that holds the open category's
        // boards.
        View board = Screen.find(page.findViewById(R.id.analyze_ll_container), "Daily Revenue");
        assertEquals(View.VISIBLE, newMark(board));
        Screen.tap(device, board);
        WebViewActivity screen = device.top(WebViewActivity.class);
        WebViewIntentBean bean = (WebViewIntentBean) screen.getIntent().getSerializableExtra("to_web_view_intent");
        assertEquals("B101", bean.boardId);
        assertEquals(Constants.recordPageName.analyze.name(), bean.pageName);
        // The page's back message closes it and returns to home.
        WebPages.post(screen.findViewById(R.id.webview), "{\"type\":\"back\"}");
        device.settle();
        device.top(HomeActivity.class);
        // Opening the board hides its mark at once, before any refresh.
        assertEquals(View.GONE, newMark(board));

        // After a refresh the server no longer marks the opened board new; one category opens at a time.
        Screen.pullToRefresh(device, page.findViewById(R.id.analyze_srl_refresh));
        CheckBox revenue = (CheckBox) Screen.find(page, "Revenue");
        device.click(revenue);
        assertEquals(View.GONE, newMark(Screen.find(page.findViewById(R.id.analyze_ll_container), "Daily Revenue")));
        device.click(Screen.find(page, "Guests"));
        // Opening Guests unchecks Revenue: only one category is open at a time.
        assertFalse(revenue.isChecked());
        assertEquals(View.VISIBLE, newMark(Screen.find(page.findViewById(R.id.analyze_ll_container), "Guest Satisfaction")));
    }

    /** The "new" mark of a board row. */
    private static int newMark(View name) {
        // The mark is a sibling of the name, reached through the name's parent; the result is
        // VISIBLE or GONE.
        return ((View) name.getParent()).findViewById(R.id.item_analyze_one_row_iv_right_new).getVisibility();
    }

    private static AnalyzeFragment analysis(HomeActivity home) {
        // Searches the fragment manager for the analysis fragment and fails the test with an
        // AssertionError when none is attached.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnalyzeFragment) {
                return (AnalyzeFragment) fragment;
            }
        }
        throw new AssertionError("no analysis page");
    }

    @Test
    public void categoryWithoutBoardsLeavesNoBoardOfTheLastOne() {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton2);
        View page = analysis(home).getView();
        View boards = page.findViewById(R.id.analyze_ll_container);
        device.click(Screen.find(page, "Revenue"));
        assertNotNull(Screen.find(boards, "Daily Revenue"));
        // Planning has no boards, and none of Revenue's boards are left in the container.
        device.click(Screen.find(page, "Planning"));
        assertNull(Screen.find(boards, "Daily Revenue"));
    }
}
