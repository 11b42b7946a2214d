/*
 * Robolectric test of the data editor web page opened from the Me tab. It checks the loaded URL,
 * and that after page load the activity sends _getParameters an init message carrying the user's
 * token and language. It also checks that Back is handed to the page instead of closing the
 * activity. Finally it checks that the page's sendParametersMessage calls on the android bridge
 * vibrate the device and finish the activity.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import com.pellabex.R;
import com.pellabex.single.SingleUserBean;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.url.Host;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** The fill-in data editor's page, opened from the Me tab, and its "android" bridge. */
public class EditMsgWebviewActivityTest extends AppTest {

    @Test
    public void theEditorPageIsInitialisedAndClosesItself() throws Exception {
        device = SignIn.asAlice();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton4);
        device.click(home.findViewById(R.id.fragment_me_ll_edit));
        EditMsgWebviewActivity editor = device.top(EditMsgWebviewActivity.class);
        WebView web = editor.findViewById(R.id.webview);
        assertEquals(Host.edit_web_url, shadowOf(web).getLastLoadedUrl());

        // WebPages.load completes the page load, after which the last evaluated script must be the
        // init call.
        WebPages.load(web);
        String init = shadowOf(web).getLastEvaluatedJavascript();
        // Passing init as the message prints the whole script if a check fails.
        assertTrue(init, init.startsWith("javascript:_getParameters('{\"type\":\"init\""));
        assertTrue(init, init.contains("\"token\":\"" + SingleUserBean.getInstance().getUserDto().token + "\""));
        assertTrue(init, init.contains("\"lang\":\"en\""));

        // Back goes to the page, which decides.
        device.back();
        assertEquals("javascript:_getParameters('{\"type\":\"back\"}')", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(editor, device.top());
        WebPages.call(web, "android", "sendParametersMessage", "{\"type\":\"vibrate\"}");
        // A vibrate message must give a 200 ms vibration, read back from the shadow Vibrator.
        assertEquals(200, shadowOf((Vibrator) editor.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        WebPages.call(web, "android", "sendParametersMessage", "{\"type\":\"finish\"}");
        // settle runs the pending finish, and device.top(HomeActivity.class) then checks that Home
        // is on top again.
        device.settle();
        device.top(HomeActivity.class);
    }
}
