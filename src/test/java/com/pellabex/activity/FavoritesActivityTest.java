/*
 * Drives the favourites screen reached from the Me tab in a signed-in session, reading each row's
 * code and name back as one bracketed string so whole-list states compare in a single assertion.
 * The one test runs in a fixed order that later steps depend on: filter with the search box, clear
 * it, delete a board the user can no longer open, open a remaining favourite in the web page and
 * come back, then delete the last one so the empty page's button leads to home's analysis page.
 * openFavorites re-enters through the tab bar because the web page's back message lands on home.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pellabex.R;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.common.Constants;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.widget.BottomTabView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Favourites from the Me tab: list, search, open, delete, the empty page's way back to the boards. */
public class FavoritesActivityTest extends AppTest {

    @Test
    public void favouritesAreSearchedOpenedAndDeleted() throws Exception {
        device = SignIn.asAlice();
        FavoritesActivity favorites = openFavorites();
        SwipeRecyclerView list = favorites.findViewById(R.id.favorites_rv);
        // Three favourites before any filtering, in the order the adapter holds them.
        assertEquals("[R-001 Daily Revenue, R-003 Guest Satisfaction, R-004 Legacy Forecast]", rows(list));

        EditText search = favorites.findViewById(R.id.base_et_search);
        search.setText("guest");
        // settle runs the queued main-thread work so the filtered result reaches the adapter
        // before rows reads it.
        device.settle();
        assertEquals("[R-003 Guest Satisfaction]", rows(list));
        // No match is an empty list, not the page for no favourites.
        search.setText("spa");
        device.settle();
        assertEquals("[]", rows(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clearing the text restores all three rows, which the delete steps below index into.
        search.setText("");
        device.settle();

        // A board no longer open to the user: removing it is offered.
        Screen.tap(device, device.findText("Legacy Forecast"));
        // Confirming the offer removes Legacy Forecast; the swipe delete on row 0 then removes
        // Daily Revenue, leaving the one row asserted below.
        device.click(Screen.find(Screen.top(device), favorites.getString(R.string.confirm)));
        Screen.swipeMenu(device, list, 0, favorites.getString(R.string.delete));
        device.click(Screen.find(Screen.top(device), favorites.getString(R.string.confirm)));
        assertEquals("[R-003 Guest Satisfaction]", rows(list));

        Screen.tap(device, device.findText("Guest Satisfaction"));
        WebViewActivity page = device.top(WebViewActivity.class);
        // The web page gets its board through the serializable extra keyed "to_web_view_intent",
        // carrying the favourite's board id and the collection page name.
        WebViewIntentBean board = (WebViewIntentBean) page.getIntent().getSerializableExtra("to_web_view_intent");
        assertEquals("B103", board.boardId);
        assertEquals(Constants.recordPageName.collection.name(), board.pageName);
        // The page posts a back message as its script would, which closes the web page; settle
        // lets home come back on top.
        WebPages.post(page.findViewById(R.id.webview), "{\"type\":\"back\"}");
        device.settle();

        // The earlier activity and list belong to the favourites screen that was left, so both are
        // fetched again.
        favorites = openFavorites();
        list = favorites.findViewById(R.id.favorites_rv);
        assertEquals("[R-003 Guest Satisfaction]", rows(list));
        Screen.swipeMenu(device, list, 0, favorites.getString(R.string.delete));
        device.click(Screen.find(Screen.top(device), favorites.getString(R.string.confirm)));
        // With no favourites left, the empty page shows its go button, which must switch home's
        // pager to the analysis page.
        device.click(device.findText(favorites.getString(R.string.favorites_go)));
        assertEquals(HomeActivity.PAGE_ANALYZE, ((ViewPager) device.top(HomeActivity.class).findViewById(R.id.home_vp)).getCurrentItem());
    }

    /**
     * Selects the fourth bottom tab and its favourites entry, so home must be on top when this is
     * called.
     */
    private FavoritesActivity openFavorites() {
        HomeActivity home = device.top(HomeActivity.class);
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_favorites));
        return device.top(FavoritesActivity.class);
    }

    /** Code and name of each favourite shown. */
    private static String rows(SwipeRecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition yields null for a row that is not laid out, so
            // every item must be bound and on screen.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.favorites_tv_top)).getText() + " "
                    + ((TextView) row.findViewById(R.id.favorites_tv_bottom)).getText());
        }
        // List.toString gives the bracketed, comma-separated form the assertions compare, such as
        // "[R-003 Guest Satisfaction]", or "[]" for an empty adapter.
        return rows.toString();
    }
}
