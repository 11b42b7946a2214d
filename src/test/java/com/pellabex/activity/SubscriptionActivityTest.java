/*
 * Drives the subscriptions screen from the Me tab. Both tests start from the same signed-in state
 * built before each test. The first moves business rules between the list's On/Off status and the
 * property picker: switch toggles, ticks made under a search filter, removals in the
 * selected-properties screen, and a failed unsubscribe call are each checked against the status
 * the list shows afterwards. The second covers element warnings in the marked and warning-marked
 * tabs, the messages exchanged with their web editor, and a deletion that must still hold after
 * the screen is reopened.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Network;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.widget.BottomTabView;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;

/**
 * As alice, from the Me tab's Subscriptions row: business rules switched on and off with
 * their properties ticked, and element warnings valid and invalid, edited in the server's page.
 */
public class SubscriptionActivityTest extends AppTest {

    /**
     * Runs before each test so that both start on the subscriptions screen. It gets there through
     * the Me tab, which is the fourth radio button of the bottom tab view, and then the
     * Subscriptions row.
     */
    @Before
    public void signIn() {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_subscriptions));
        device.top(SubscriptionActivity.class);
    }

    @Test
    public void rulesSwitchAndTheirPropertiesTickAndUntick() {
        // The backend data starts with one rule subscribed and one not, and every later step
        // builds on these two states.
        assertEquals("On", status("Revenue drop alert"));
        assertEquals("Off", status("Occupancy alert"));
        device.click(Screen.row(device, "Revenue drop alert"));
        PropertySelectActivity select = device.top(PropertySelectActivity.class);
        // The subscribed rule opens with both of its properties already ticked.
        assertTrue(property("Shanghai Bund Hotel").isChecked() && property("Guangzhou Tower Hotel").isChecked());
        // Ticked while a search shows only it: the two ticked before stay subscribed.
        ((EditText) select.findViewById(R.id.base_et_search)).setText("lakeside");
        // The search filter is applied on settle, so the tick below hits the row that the search
        // left showing.
        device.settle();
        device.click(property("Hangzhou Lakeside Hotel"));
        // Leaving and reopening the picker shows that the tick was saved, not just made in the
        // filtered view. The earlier two stay ticked, and the third is added.
        device.back();
        device.click(Screen.row(device, "Revenue drop alert"));
        select = device.top(PropertySelectActivity.class);
        assertTrue(property("Shanghai Bund Hotel").isChecked() && property("Guangzhou Tower Hotel").isChecked()
                && property("Hangzhou Lakeside Hotel").isChecked());
        // Unticking this property leaves two ticked: the first one and the lakeside one.
        device.click(property("Guangzhou Tower Hotel"));

        // Selected lists all that are ticked, whatever the search finds.
        ((EditText) select.findViewById(R.id.base_et_search)).setText("Zermatt");
        // This search matches none of the ticked properties. The count button must still open a
        // selected list that holds every ticked one.
        device.settle();
        device.click(select.findViewById(R.id.property_select_num_root));
        device.top(PropertySelectMangerActivity.class);
        assertNotNull(device.findText("Hangzhou Lakeside Hotel"));
        // Deleting a property here also unticks it in the picker. Once the search is cleared, only
        // the lakeside property is left ticked.
        device.click(Screen.row(device, "Shanghai Bund Hotel").findViewById(R.id.item_property_list_iv_delete));
        assertNull(device.findText("Shanghai Bund Hotel"));
        device.back();
        ((EditText) select.findViewById(R.id.base_et_search)).setText("");
        device.settle();
        assertTrue(property("Hangzhou Lakeside Hotel").isChecked());
        assertFalse(property("Shanghai Bund Hotel").isChecked() || property("Guangzhou Tower Hotel").isChecked());

        // Switching the rule off asks for confirmation. After confirming and going back, the list
        // reads Off.
        device.click(select.findViewById(R.id.property_select_sb));
        device.click(device.findText(select.getString(R.string.confirm)));
        device.back();
        assertEquals("Off", status("Revenue drop alert"));

        // A rule never subscribed: switched on, its properties come unticked.
        device.click(Screen.row(device, "Occupancy alert"));
        select = device.top(PropertySelectActivity.class);
        // For a rule that was never subscribed, switching it on lists its properties unticked.
        // Ticking one and leaving turns the list status On.
        device.click(select.findViewById(R.id.property_select_sb));
        assertFalse(property("Shenzhen Bay Hotel").isChecked());
        device.click(property("Shenzhen Bay Hotel"));
        device.back();
        assertEquals("On", status("Occupancy alert"));

        // Reopening shows only this rule's own selection. The property ticked for the other rule
        // is not carried over.
        device.click(Screen.row(device, "Occupancy alert"));
        assertTrue(property("Shenzhen Bay Hotel").isChecked());
        assertFalse(property("Hangzhou Lakeside Hotel").isChecked());
        device.back();
        device.click(Screen.row(device, "Revenue drop alert"));
        // A rule that is switched off shows no property rows until its switch is turned back on.
        // Then only its last kept property comes back ticked.
        assertNull(device.findText("Hangzhou Lakeside Hotel"));
        device.click(device.top(PropertySelectActivity.class).findViewById(R.id.property_select_sb));
        assertTrue(property("Hangzhou Lakeside Hotel").isChecked());
        assertFalse(property("Shanghai Bund Hotel").isChecked());

        // A rule over other properties, never subscribed: switched on, it lists its own.
        device.back();
        // A rule over a different set of properties lists only its own, none of them ticked, and
        // none of the other rules' hotels.
        device.click(Screen.row(device, "Resort revenue alert"));
        device.click(device.top(PropertySelectActivity.class).findViewById(R.id.property_select_sb));
        assertFalse(property("Sanya Bay Resort").isChecked());
        assertNull(device.findText("Shanghai Bund Hotel"));

        // A switch that does not reach the server goes back, with the rule's properties.
        device.back();
        device.click(Screen.row(device, "Occupancy alert"));
        select = device.top(PropertySelectActivity.class);
        // Network.down makes this rule's unsubscribe call fail. After confirming, the switch must
        // still be on, the property still ticked, and the list must still read On.
        Network.down("/unsubscribeBusiTenantRule/R2");
        device.click(select.findViewById(R.id.property_select_sb));
        device.click(device.findText(select.getString(R.string.confirm)));
        assertTrue(((SwitchButton) select.findViewById(R.id.property_select_sb)).isChecked());
        assertTrue(property("Shenzhen Bay Hotel").isChecked());
        device.back();
        assertEquals("On", status("Occupancy alert"));
    }

    @Test
    public void elementWarningsListValidAndInvalidEditInThePageAndDelete() throws Exception {
        SubscriptionActivity subscriptions = device.top(SubscriptionActivity.class);
        device.click(subscriptions.findViewById(R.id.fragment_msg_rb_marked));
        // In the valid warnings tab, the info text joins field, comparison and value with double
        // spaces, so "ADR  less than  650". A range shows both ends, as in "60 - 95".
        View adr = Screen.row(device, "ADR below threshold");
        assertEquals("On", text(adr, R.id.item_ele_warn_type));
        assertEquals("ADR  less than  650", text(adr, R.id.item_ele_warn_info));
        assertEquals("Occupancy  within range  60 - 95", text(Screen.row(device, "Occupancy range"), R.id.item_ele_warn_info));
        // Compared with another field by a fixed value: the value shows, as in the invalid list.
        assertEquals("Occupancy  greater than  90", text(Screen.row(device, "Occupancy over target"), R.id.item_ele_warn_info));

        device.click(adr.findViewById(R.id.item_fl_ele_warn));
        ElementWarnWebviewActivity editor = device.top(ElementWarnWebviewActivity.class);
        WebView page = editor.findViewById(R.id.webview);
        // The editor loads the host's warning subscription page.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/eng/warningSubscribe.html#/"));
        // A page of another site (a link, a redirect) is told nothing, the token least of all.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://elsewhere.example/");
        // A page that finishes on another origin is sent no script, so no init message carrying
        // the token reaches it.
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        // Once the expected page loads, the init script wraps a JSON init message in iosToJs. It
        // carries the warning's id, its subscription id and the menu key.
        WebPages.load(page);
        String init = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(init, init.startsWith("javascript:iosToJs('") && init.contains("\"type\":\"init\""));
        assertTrue(init, init.contains("\"id\":\"EW1\"") && init.contains("\"subscribeId\":\"WR1\"")
                && init.contains("\"menuI18Key\":\"menu.message.subscription\""));
        // A data message that disables the warning keeps the editor open. Only the later back
        // message returns to the list.
        WebPages.post(page, "{\"type\":\"data\",\"data\":{\"enable\":\"0\",\"subscribeId\":\"WR1\"}}");
        device.settle();
        device.top(ElementWarnWebviewActivity.class);
        WebPages.post(page, "{\"type\":\"back\"}");
        device.settle();
        device.top(SubscriptionActivity.class);

        // The second tab holds the invalid warnings. There, a delete message posted by the page
        // closes the editor.
        device.click(subscriptions.findViewById(R.id.fragment_warn_msg_rb_marked));
        View forecast = Screen.row(device, "Forecast deviation");
        device.click(forecast.findViewById(R.id.item_fl_ele_warn));
        page = device.top(ElementWarnWebviewActivity.class).findViewById(R.id.webview);
        WebPages.load(page);
        WebPages.post(page, "{\"type\":\"data\",\"data\":{\"type\":\"delete\"}}");
        device.settle();
        device.top(SubscriptionActivity.class);

        // Deleting from the row asks for confirmation. The row must stay gone after leaving and
        // reopening the screen, while the valid warning remains.
        device.click(Screen.row(device, "Forecast deviation").findViewById(R.id.item_alert_tv_delete));
        device.click(device.findText(subscriptions.getString(R.string.confirm)));
        assertNull(device.findText("Forecast deviation"));
        device.back();
        device.click(device.top(HomeActivity.class).findViewById(R.id.fragment_me_ll_subscriptions));
        device.click(device.top(SubscriptionActivity.class).findViewById(R.id.fragment_msg_rb_marked));
        assertNull(device.findText("Forecast deviation"));
        assertNotNull(device.findText("ADR below threshold"));
    }

    /**
     * Reads the On or Off text of the row labelled with the rule's name.
     */
    private String status(String rule) {
        return text(Screen.row(device, rule), R.id.item_subscription_tv_status);
    }

    /**
     * Reads the text of one view inside a list row, looked up by its id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A property's label is its check box, so the view found by that text is cast straight to
     * CheckBox.
     */
    private CheckBox property(String name) {
        return (CheckBox) device.findText(name);
    }
}
