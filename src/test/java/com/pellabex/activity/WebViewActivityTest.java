/*
 * Checks the board web screen against the messages passed between its web view and the app. The
 * first test opens a favourite board and parses the init script the page receives. It then posts
 * the page messages loadingFinish, landscape, vertical, collect and back, checking the loading
 * view, orientation, background, the scripts sent back and the favourites list. Finally it reuses
 * the same screen and web view for a second board across a rotation. The second test posts a
 * WebViewEvent from a lifecycle callback as soon as the board screen starts, while an alert is
 * being marked read.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellabex.R;
import com.pellabex.event.WebViewEvent;
import com.pellabex.single.SingleUserBean;
import com.pellabex.testing.ActivityCallbacks;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.Screen;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.url.Host;
import com.pellabex.widget.BottomTabView;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/** A board's page: the init message it gets, and what the screen does with the page's messages. */
public class WebViewActivityTest extends AppTest {

    @Test
    public void theBoardPageIsInitialisedAndDrivesTheScreen() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_favorites));
        FavoritesActivity favorites = device.top(FavoritesActivity.class);
        Screen.tap(device, device.findText("Daily Revenue"));
        WebViewActivity screen = device.top(WebViewActivity.class);
        WebView web = screen.findViewById(R.id.webview);
        // The page first loads on the configured web address. The board's data only arrives by
        // script after that load.
        assertEquals(Host.web_url, shadowOf(web).getLastLoadedUrl());

        WebPages.load(web);
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:iosToJs('") && script.endsWith("')"));
        // The prefix javascript:iosToJs(' is 20 characters and the closing ') is 2, so the
        // substring is the quoted JSON. Its quotes arrive escaped as \" and are unescaped before
        // parsing.
        JsonObject init = JsonParser.parseString(script.substring(20, script.length() - 2).replace("\\\"", "\"")).getAsJsonObject();
        assertEquals("init", init.get("type").getAsString());
        JsonObject data = init.getAsJsonObject("data");
        assertEquals("B101", data.get("boardId").getAsString());
        assertEquals("S21", data.get("folderId").getAsString());
        assertEquals("T1001", data.get("tenantId").getAsString());
        // The init data must carry the current user's token and an APP channel, in portrait.
        assertEquals(SingleUserBean.getInstance().getUserDto().token, data.get("token").getAsString());
        assertTrue(data.get("IsVertical").getAsBoolean());
        assertEquals("APP", data.getAsJsonObject("env").get("channel").getAsString());
        // The loading view belongs to the layout that wraps the web root. It stays shown until the
        // page posts loadingFinish.
        View loading = ((LoadingAndRetryLayout) screen.findViewById(R.id.webview_root).getParent()).getLoadingView();
        assertTrue(loading.isShown());
        WebPages.post(web, "{\"type\":\"loadingFinish\"}");
        device.settle();
        assertFalse(loading.isShown());

        // A landscape message turns the screen and paints the root in toolBgc. The short "#123"
        // doubles each digit to 112233, and with full alpha that gives 0xFF112233.
        WebPages.post(web, "{\"type\":\"landscape\",\"toolBgc\":\"#123\"}");
        device.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(0xFF112233, ((ColorDrawable) screen.findViewById(R.id.webview_root).getBackground()).getColor());
        // Back in landscape asks the page to turn upright; the page answers "vertical".
        device.back();
        // The JSON sits inside a single-quoted script string, so its quotes show as \" in the
        // evaluated text, and the match is made on that escaped form.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\\\"type\\\":\\\"vertical\\\""));
        // The id from the page's vertical message is sent back in the data of the next back
        // message.
        WebPages.post(web, "{\"type\":\"vertical\",\"id\":\"P7\"}");
        device.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        device.back();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\\\"type\\\":\\\"back\\\",\\\"data\\\":{\\\"id\\\":\\\"P7\\\""));

        // The user takes the board out of favourites on the page, which tells the screen.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("sdp.host") + "/mobile/bi/fav/delete/fav?id=F1").openConnection();
        // The delete goes to the backend directly over HTTP, with the user's token as
        // Authorization. The collect message then makes the favourites list drop the board.
        http.setRequestProperty("Authorization", SingleUserBean.getInstance().getUserDto().token);
        assertEquals(200, http.getResponseCode());
        WebPages.post(web, "{\"type\":\"collect\"}");
        device.settle();
        assertEquals(null, Screen.find(favorites.findViewById(R.id.favorites_rv), "Daily Revenue"));

        WebPages.post(web, "{\"type\":\"back\"}");
        device.settle();
        // After back the screen slides away. Its web view is hidden, not destroyed.
        device.top(HomeActivity.class);
        // Once the screen has slid away, its page is hidden until the next board.
        assertEquals(View.GONE, web.getVisibility());

        // A second board, shown across: the device turns, and the page keeps that board.
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton1);
        // The second board, opened from the first tab, reuses the same screen instance and web
        // view. Its landscape orientation and its board id B103 must survive a rotation, and the
        // screen must not be recreated.
        Screen.tap(device, device.findText("Guest Satisfaction"));
        assertSame(screen, device.top(WebViewActivity.class));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("B103"));
        device.turn();
        assertSame(screen, device.top());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("B103"));
    }

    @Test
    public void anAlertsBoardDroppedWhileTheAlertIsMarkedReadStaysOpen() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        // A push comes as the alert's board opens: the screen drops its board while the alert is
        // being marked read.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Runs at every start of a board screen during this test. The true event makes the
                // screen drop its board while the alert is being marked read.
                if (activity instanceof WebViewActivity) {
                    EventBus.getDefault().post(new WebViewEvent(true));
                }
            }
        });
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton3);
        // Five alerts are unread before; opening one must leave four, even though the board was
        // dropped partway through.
        assertEquals(5, Screen.badge(home));
        device.click(Screen.row(device, "Revenue dropped 12%").findViewById(R.id.item_fragment_alert_root));
        device.top(WebViewActivity.class);
        assertEquals(4, Screen.badge(home));
    }
}
