/*
 * Exercises the home activity of a signed-in session: the four pager pages behind the bottom tabs,
 * the header menu, notifications delivered as intents, a tenant whose home restarts on the report
 * page, and the pop-up sheet of unread messages. page takes fragments from the pager's
 * FragmentPagerAdapter and shows walks a view tree for a visible TextView with exact text, so
 * assertions check what is displayed rather than only what is loaded. push builds the intent a
 * tapped notification starts, and Screen.badge reads the unread count the alert list drives. Each
 * test signs in anew, and the message tests must get past the pop-up sheet before reaching the
 * tabs.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pellabex.R;
import com.pellabex.bean.PushBean;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.fragment.AnalyzeFragment;
import com.pellabex.fragment.HomeAppFragment;
import com.pellabex.fragment.HomeReportFragment;
import com.pellabex.fragment.MeFragment;
import com.pellabex.fragment.WarnMsgFragment;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;



/** The home shell of a signed-in user, its tabs and the pushes it opens. */
public class HomeActivityTest extends AppTest {

    @Test
    public void signedInOpensHomeAndEachTabShowsItsPage() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.home_vp);
        BottomTabView tabs = home.findViewById(R.id.home_bottom_tab);

        // Home opens on page 0, the app-list fragment, with the default group and its first board
        // shown.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(home, 0) instanceof HomeAppFragment);
        assertTrue(shows(page(home, 0).getView(), "Default") && shows(page(home, 0).getView(), "Daily Revenue"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_bottom_first_iv).getVisibility());

        // Each tab button moves the pager to its own index: tab 2 to page 1, the analysis
        // fragment.
        device.click(tabs.radioButton2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(home, 1) instanceof AnalyzeFragment);
        // The analysis page renders from a worker thread once both channels have answered.
        for (int i = 0; i < 100 && !shows(page(home, 1).getView(), "Operations"); i++) {
            // Polls up to 100 rounds of 20 ms, about two seconds, running queued main-thread work
            // each round; the assertion after the loop fails if the text never appears.
            Thread.sleep(20);
            device.settle();
        }
        assertTrue(shows(page(home, 1).getView(), "Operations"));

        device.click(tabs.radioButton3);
        assertTrue(page(home, 2) instanceof WarnMsgFragment);
        assertTrue(shows(page(home, 2).getView(), "Revenue dropped 12%"));
        // The marked filter shows another set of alerts, among them the one checked next.
        device.click(page(home, 2).getView().findViewById(R.id.fragment_msg_rb_marked));
        assertTrue(shows(page(home, 2).getView(), "ADR below threshold"));

        device.click(tabs.radioButton4);
        assertTrue(page(home, 3) instanceof MeFragment);
        assertTrue(shows(page(home, 3).getView(), "Alice Chen"));

        device.click(tabs.radioButton1);
        assertEquals(0, pager.getCurrentItem());
        // Back on page 0, the header menu's grouping entry must open group management.
        device.click(home.findViewById(R.id.home_head_menu));
        device.click(device.findText(home.getString(R.string.grouping)));
        device.top(GroupManageActivity.class);
    }

    @Test
    public void pushOpensItsBoardOrItsMessage() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        // Five unread before the push arrives.
        assertEquals(5, Screen.badge(home));
        PushBean alert = new PushBean();
        alert.rela_id = "B101";
        alert.message_id = "AL1";
        alert.shopId = "H001";
        // Opening the notification intent must start the board's web page carrying the push's
        // board id, alert id and the notification flag.
        device.open(push(alert));
        WebViewIntentBean board = (WebViewIntentBean) device.top(WebViewActivity.class).getIntent().getSerializableExtra("to_web_view_intent");
        assertEquals("B101", board.boardId);
        assertEquals("AL1", board.msgId);
        assertTrue(board.isNotificationClick);
        // The board's page reads the alert, and the badge follows the alert list's unread count.
        assertEquals(4, Screen.badge(home));

        // A push whose newdata is "message" opens message detail instead of a board, flagged as
        // coming from a notification.
        PushBean message = new PushBean();
        message.newdata = "message";
        message.message_id = "MS1";
        device.open(push(message));
        MsgDetailActivity detail = device.top(MsgDetailActivity.class);
        assertTrue(detail.getIntent().getBooleanExtra("msg_detail_intent_notification_flag", false));
        assertNotNull(device.findText("Welcome to Data BI"));
    }

    @Test
    public void restartedHomeOpensMeAndFollowsTheTenantsBoardFlags() {
        // This session resumes home after a restart, so the pager starts on the Me page and page 0
        // is the report fragment, showing the tenant's report boards rather than the app list.
        device = SignIn.asAliceOnReportHome();

        HomeActivity home = device.top(HomeActivity.class);
        assertEquals(HomeActivity.PAGE_ME, ((ViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
        assertTrue(page(home, 0) instanceof HomeReportFragment);
        assertTrue(shows(page(home, 0).getView(), "Budget vs Actual"));
        assertFalse(shows(page(home, 0).getView(), "Daily Revenue"));
    }

    @Test
    public void moreThanTenPoppedUpMessagesLeadToTheMessagesTab() {
        // Signs in as a tenant with twelve pending messages, which pop up in a sheet over home.
        device = SignIn.as("harbour", "erin", "Harbour#2025");
        HomeActivity home = device.top(HomeActivity.class);
        // Twelve messages pop up: the sheet lists ten in a list that scrolls, above More messages.
        assertNotNull(device.findText("Night audit 12"));
        TextView more = device.findText(home.getString(R.string.msg_look_more));
        // More messages must close the sheet and switch the pager to the messages page.
        Screen.tap(device, more);
        assertEquals(HomeActivity.PAGE_MSG, ((ViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
    }

    @Test
    public void messagesWithoutExtraFieldsAreReadWhenTapped() throws Exception {
        device = SignIn.as("harbour", "erin", "Harbour#2025");
        HomeActivity home = device.top(HomeActivity.class);
        // Cancel dismisses the pop-up sheet so the taps below reach the tab bar.
        device.click(device.findText(home.getString(R.string.cancel)));
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton3);
        // The count is read before the two taps, each of which must lower it by one.
        int unread = Screen.badge(home);
        View alert = Screen.row(device, "Rate parity check");
        device.click(alert.findViewById(R.id.item_fragment_alert_root));
        // Tapping a message without extra fields must leave home on top rather than open another
        // screen.
        device.top(HomeActivity.class);
        assertFalse(alert.findViewById(R.id.item_alert_iv_unread).isShown());
        device.click(home.findViewById(R.id.fragment_msg_rb_marked));
        View warning = Screen.row(device, "Channel mix warning");
        device.click(warning.findViewById(R.id.item_fragment_alert_root));
        device.top(HomeActivity.class);
        assertFalse(warning.findViewById(R.id.item_alert_iv_unread).isShown());
        // Two messages read, one from each filter, so the badge drops by exactly two.
        assertEquals(unread - 2, Screen.badge(home));
    }

    /** A tapped notification, as PushUtil.clickPush starts home with it. */
    private static Intent push(PushBean bean) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, not an activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Home reads the tapped push from the "notification_intent" extra.
        intent.putExtra("notification_intent", bean);
        return intent;
    }

    private static Fragment page(HomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.home_vp);
        // The tests then read the returned fragment's view, so the adapter must hand back the
        // instance the pager shows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static boolean shows(View view, String text) {
        // A match counts only if it and every ancestor are visible, as isShown requires;
        // TextUtils.equals compares the text's characters.
        if (view instanceof TextView && TextUtils.equals(((TextView) view).getText(), text)) {
            return view.isShown();
        }
        // Depth-first over children, stopping at the first shown match; a hidden match does not
        // end the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
