/*
 * Drives the Messages tab and the message sheet shown after sign-in against seeded data, checking
 * what each click opens, what turns read or goes away, and the unread badge. Every test starts in
 * signIn with home on top, and the badge numbers carry from step to step within a test. Helpers
 * find rows by title, simulate a long press with touch events, pull the alerts list to reload it
 * from the server, read the board data handed to the web view screen, and post a back message into
 * that page. The batch screens are reached by a long press and share the select-all, read, delete
 * and cancel controls.
 */
package com.pellabex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pellabex.R;
import com.pellabex.activity.AlertOperateActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.MsgDetailActivity;
import com.pellabex.activity.MsgOperateActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.bean.PushBean;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Network;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.widget.BottomTabView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;



/**
 * As alice: the Messages tab's alerts and warning messages, their batch operations, and the
 * messages that pop up after sign-in (detail, star, batch operations). The tab's badge is the
 * unread count; a pull on the alerts reloads it from the server.
 */
public class WarnMsgFragmentTest extends AppTest {

    /**
     * The home screen found after sign-in; later steps read the badge and the tab views from this
     * instance, so each test expects it to stay underneath whatever opens.
     */
    private HomeActivity home;

    /**
     * Runs before each test, so each one starts signed in with home on top.
     */
    @Before
    public void signIn() {
        device = SignIn.asAlice();
        home = device.top(HomeActivity.class);
    }

    @Test
    public void alertsOpenTheirBoardOrAreReadAndDelete() throws Exception {
        openMessagesTab();
        // The counts asserted below follow each step: reading the audit alert gives 4, and after
        // the pull the server's count is 3.
        assertEquals(5, Screen.badge(home));
        // An alert without a board is only read.
        View audit = Screen.row(device, "Night audit finished late");
        assertTrue(audit.findViewById(R.id.item_alert_iv_unread).isShown());
        device.click(audit.findViewById(R.id.item_fragment_alert_root));
        device.top(HomeActivity.class);
        // The row view taken before the click is checked again, so this passes only if that view's
        // unread dot was hidden.
        assertFalse(audit.findViewById(R.id.item_alert_iv_unread).isShown());
        assertEquals(4, Screen.badge(home));

        // An alert with a board opens the web view screen with board, message and shop ids and
        // type "2"; both the notification and warning flags are off because it was opened from the
        // list.
        device.click(Screen.row(device, "Revenue dropped 12%").findViewById(R.id.item_fragment_alert_root));
        WebViewIntentBean board = board();
        assertEquals("B101", board.boardId);
        assertEquals("AL1", board.msgId);
        assertEquals("H001", board.shopId);
        assertEquals("2", board.type);
        assertFalse(board.isNotificationClick || board.isWarn);
        // The board page asks to go back through its script bridge, and pageBack then waits for
        // home.
        pageBack();

        // The delete needs a confirm click; the row then leaves the screen at once, before any
        // reload.
        device.click(Screen.row(device, "Occupancy above 95%").findViewById(R.id.item_alert_tv_delete));
        device.click(device.findText(home.getString(R.string.confirm)));
        assertNull(device.findText("Occupancy above 95%"));

        // After the reload from the server, the delete and both reads still hold and the badge
        // drops to 3.
        pull();
        assertNull(device.findText("Occupancy above 95%"));
        assertFalse(Screen.row(device, "Revenue dropped 12%").findViewById(R.id.item_alert_iv_unread).isShown());
        assertFalse(Screen.row(device, "Night audit finished late").findViewById(R.id.item_alert_iv_unread).isShown());
        assertEquals(3, Screen.badge(home));
    }

    @Test
    public void warningMessagesOpenOnlyWhileTheirWarningIsValidAndDelete() throws Exception {
        openMessagesTab();
        // Switches the tab's list to the warning messages.
        device.click(home.findViewById(R.id.fragment_msg_rb_marked));
        // Its warning subscription is no longer valid: it is read, and nothing opens.
        device.click(Screen.row(device, "Forecast deviation").findViewById(R.id.item_fragment_alert_root));
        // The toast is the only sign that nothing opened; the next line confirms that home stayed
        // on top.
        assertEquals("This warning subscription is no longer valid.", device.lastToast());
        device.top(HomeActivity.class);

        View adr = Screen.row(device, "ADR below threshold");
        device.click(adr.findViewById(R.id.item_fragment_alert_root));
        // A valid warning opens its board with type "3" and the warning flag set, unlike an
        // alert's type "2".
        WebViewIntentBean board = board();
        assertEquals("B101", board.boardId);
        assertEquals("WN1", board.msgId);
        assertEquals("3", board.type);
        assertTrue(board.isWarn);
        pageBack();
        assertEquals(4, Screen.badge(home));

        device.click(Screen.row(device, "Forecast deviation").findViewById(R.id.item_alert_tv_delete));
        device.click(device.findText(home.getString(R.string.confirm)));
        assertNull(device.findText("Forecast deviation"));
        // pull leaves the list on all, so the warning list is selected again before checking that
        // the delete held.
        pull();
        device.click(home.findViewById(R.id.fragment_msg_rb_marked));
        assertNull(device.findText("Forecast deviation"));
        assertFalse(Screen.row(device, "ADR below threshold").findViewById(R.id.item_alert_iv_unread).isShown());
        // Deleting a read warning message and reloading leaves the count at 4.
        assertEquals(4, Screen.badge(home));
    }

    @Test
    public void alertsAndWarningMessagesAreMarkedReadAndDeletedTogether() throws Exception {
        openMessagesTab();
        // A long press selects the row in the batch screen, and opens nothing else.
        longPress(Screen.row(device, "Revenue dropped 12%").findViewById(R.id.item_fragment_alert_root));
        AlertOperateActivity operate = device.top(AlertOperateActivity.class);
        assertTrue(box(Screen.row(device, "Revenue dropped 12%")).isChecked());
        // Select-all toggles: the first click checks every box and the second clears them, so the
        // read button then finds nothing selected and shows the select-message toast.
        device.click(operate.findViewById(R.id.msg_operate_tv_all));
        device.click(operate.findViewById(R.id.msg_operate_tv_all));
        assertFalse(box(Screen.row(device, "Revenue dropped 12%")).isChecked());
        device.click(operate.findViewById(R.id.msg_operate_read));
        assertEquals(operate.getString(R.string.select_msg), device.lastToast());

        device.click(box(Screen.row(device, "Revenue dropped 12%")));
        device.click(box(Screen.row(device, "Night audit finished late")));
        // Both checked rows are marked read, and the audit row's unread dot disappears.
        device.click(operate.findViewById(R.id.msg_operate_read));
        assertFalse(Screen.row(device, "Night audit finished late").findViewById(R.id.item_alert_iv_unread).isShown());
        // Unchecks the audit row, so only the revenue row goes to the delete.
        device.click(box(Screen.row(device, "Night audit finished late")));
        // The connection fails: the loading dialog goes and the row stays, to be deleted again.
        Network.down("/delete/message/rec");
        device.click(operate.findViewById(R.id.msg_operate_delete));
        device.click(device.findText(operate.getString(R.string.confirm)));
        assertFalse(operate.loadingDialog.isShowing());
        assertNotNull(device.findText("Revenue dropped 12%"));
        // With the connection back, the same delete is retried and removes the row.
        Network.up();
        device.click(operate.findViewById(R.id.msg_operate_delete));
        device.click(device.findText(operate.getString(R.string.confirm)));
        assertNull(device.findText("Revenue dropped 12%"));
        // Leaves the batch screen before switching lists on home.
        device.click(operate.findViewById(R.id.msg_operate_tv_cancel));

        // Deleting a read warning message leaves the one unread in the count.
        device.click(home.findViewById(R.id.fragment_msg_rb_marked));
        // No box is clicked here, so the delete acts on the long-pressed row alone.
        longPress(Screen.row(device, "Forecast deviation").findViewById(R.id.item_fragment_alert_root));
        operate = device.top(AlertOperateActivity.class);
        device.click(operate.findViewById(R.id.msg_operate_delete));
        device.click(device.findText(operate.getString(R.string.confirm)));
        assertNull(device.findText("Forecast deviation"));
        assertNotNull(device.findText("ADR below threshold"));
        assertEquals(3, Screen.badge(home));
        device.click(operate.findViewById(R.id.msg_operate_tv_cancel));

        // After a reload, the deleted alert, the read alert and the deleted warning message all
        // hold, and the badge stays 3.
        pull();
        assertEquals(3, Screen.badge(home));
        assertNull(device.findText("Revenue dropped 12%"));
        assertFalse(Screen.row(device, "Night audit finished late").findViewById(R.id.item_alert_iv_unread).isShown());
        device.click(home.findViewById(R.id.fragment_msg_rb_marked));
        assertNull(device.findText("Forecast deviation"));
    }

    @Test
    public void poppedUpMessageShowsItsDetailAndStarAndLinksItsBoards() throws Exception {
        // The sheet that pops up after sign-in lists the messages; a click on a row's box area
        // opens its detail.
        device.click(messageInSheet("Welcome to Data BI"));
        MsgDetailActivity detail = device.top(MsgDetailActivity.class);
        assertNotNull(device.findText("Your reports are ready on the home page."));
        // The star is the header's right icon; the drawable resource it was made from tells marked
        // from unmarked, and one click marks the message.
        assertEquals(R.drawable.unmarked, star(detail));
        device.click(detail.findViewById(R.id.base_head_iv_right_filter));
        assertEquals(R.drawable.marked, star(detail));
        device.back();
        // Opening the message read it, which lowers the badge to 4.
        assertEquals(4, Screen.badge(home));

        // Opened a second time, the star is still marked, so the mark was kept.
        device.click(messageInSheet("Welcome to Data BI"));
        assertEquals(R.drawable.marked, star(device.top(MsgDetailActivity.class)));
        device.back();

        // A message of board links, from its notification.
        PushBean push = new PushBean();
        // A PushBean with newdata "message" and an id, put in the "notification_intent" extra of a
        // new-task home intent, makes home open that message's detail.
        push.newdata = "message";
        push.message_id = "MS2";
        device.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("notification_intent", push));
        device.top(MsgDetailActivity.class);
        // A link row in the detail opens its board with the folder, date and subscription flags
        // taken from the message.
        device.click(Screen.row(device, "Monthly P&L Report, May"));
        WebViewIntentBean board = board();
        assertEquals("B201", board.boardId);
        assertEquals("S41", board.folderId);
        assertEquals("2024-05", board.dateNormal);
        assertTrue(board.showWeb && board.isSubscribe);

        // A message with neither text nor content shows its title and no text.
        push.message_id = "MS6";
        device.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("notification_intent", push));
        MsgDetailActivity blank = device.top(MsgDetailActivity.class);
        assertNotNull(device.findText("Blank notice"));
        assertTrue(blank.findViewById(R.id.msg_detail_tv_detail).isShown());
    }

    @Test
    public void poppedUpMessagesAreMarkedImportantReadAndDeletedTogether() throws Exception {
        // A long press on a sheet message opens the message batch screen.
        longPress(messageInSheet("System maintenance"));
        MsgOperateActivity operate = device.top(MsgOperateActivity.class);
        device.click(operate.findViewById(R.id.msg_operate_tv_all));
        device.click(operate.findViewById(R.id.msg_operate_tv_all));
        // Marking with nothing selected gives the select-message toast.
        device.click(operate.findViewById(R.id.msg_operate_mark));
        assertEquals(operate.getString(R.string.select_msg), device.lastToast());

        View welcome = Screen.row(device, "Welcome to Data BI");
        device.click(box(welcome));
        // The checked message is marked and then read, and its unread dot goes.
        device.click(operate.findViewById(R.id.msg_operate_mark));
        device.click(operate.findViewById(R.id.msg_operate_read));
        assertFalse(welcome.findViewById(R.id.item_msg_iv_unread).isShown());
        // Unchecks the welcome message and checks the maintenance one, so only that one is
        // deleted; the read welcome message leaves the list when the unread messages reload.
        device.click(box(welcome));
        device.click(box(Screen.row(device, "System maintenance")));
        // The connection fails: the loading dialog goes, and the delete is tried again.
        Network.down("/delete/message/rec");
        device.click(operate.findViewById(R.id.msg_operate_delete));
        device.click(device.findText(operate.getString(R.string.confirm)));
        assertFalse(operate.loadingDialog.isShowing());
        Network.up();
        device.click(operate.findViewById(R.id.msg_operate_delete));
        device.click(device.findText(operate.getString(R.string.confirm)));
        // The unread messages reload: none is left.
        assertNull(device.findText("System maintenance"));
        assertNull(device.findText("Welcome to Data BI"));
        device.click(operate.findViewById(R.id.msg_operate_tv_cancel));
        // The home badge shows the server's new count: one message read, one unread deleted.
        assertEquals(3, Screen.badge(home));
        PushBean push = new PushBean();
        push.newdata = "message";
        // Opening the message marked earlier, by its id, shows that the star is still set.
        push.message_id = "MS1";
        device.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("notification_intent", push));
        assertEquals(R.drawable.marked, star(device.top(MsgDetailActivity.class)));
    }

    private void openMessagesTab() {
        // radioButton3 is the Messages tab of the bottom bar.
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton3);
    }

    private View messageInSheet(String title) {
        // The clickable part of the sheet row with this title.
        return Screen.row(device, title).findViewById(R.id.ll_msg_box);
    }

    private static CheckBox box(View row) {
        // The selection box of a row on either batch screen.
        return row.findViewById(R.id.item_msg_cb_check);
    }

    /** A finger held on the view until the long press, then lifted. */
    private void longPress(View view) {
        // The up event keeps the down time and the 1000 ms settle between them runs past the
        // platform's long-press timeout, so the view sees a long press and not a click.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        device.settle(1000);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        device.settle();
    }

    /** Pulls the alerts down: they reload, and so does the unread count. */
    private void pull() throws Exception {
        // Selects the all list first, which is why callers select the warning list again after a
        // pull.
        device.click(home.findViewById(R.id.fragment_msg_rb_all));
        ViewPager pages = home.findViewById(R.id.fragment_warn_msg_vp);
        // The pager's first page holds the alerts, and its fragment view hosts the refresh layout.
        View alerts = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
        Screen.pullToRefresh(device, alerts.findViewById(R.id.fragment_alert_refresh));
    }

    /** The board screen on top, whose page then goes back. */
    private WebViewIntentBean board() {
        // The board data travels as a serializable extra under "to_web_view_intent".
        return (WebViewIntentBean) device.top(WebViewActivity.class).getIntent().getSerializableExtra("to_web_view_intent");
    }

    private void pageBack() throws Exception {
        // Posts a JSON message of type back into the web view, as the page itself would, to close
        // the screen.
        WebPages.post((WebView) device.top(WebViewActivity.class).findViewById(R.id.webview), "{\"type\":\"back\"}");
        device.settle();
        device.top(HomeActivity.class);
    }

    private static int star(MsgDetailActivity detail) {
        // Robolectric's shadow of the drawable records the resource it was created from, which is
        // how the star states are told apart.
        return shadowOf(((ImageView) detail.findViewById(R.id.base_head_iv_right_filter)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDeviceTurnsWhileWarningMessagesCannotLoad() {
        // Cancels the sheet shown after sign-in so the tab can be clicked.
        device.click(device.findText(home.getString(R.string.cancel)));
        openMessagesTab();
        // With the warning-message request failing, the rotation must still leave home on top
        // without an error.
        Network.down("/elementSubscriptionMsg");
        device.turn();
        device.top(HomeActivity.class);
    }
}
