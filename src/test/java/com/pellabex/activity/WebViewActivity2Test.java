/*
 * Opens the second board screen straight from an intent that carries no board, after sign-in. It
 * checks that the last script the web view evaluated is an iosToJs call holding an init message,
 * and that back then finishes the screen.
 */
package com.pellabex.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The second board page, opened without a board: the page gets an init message alone, and back closes it. */
public class WebViewActivity2Test extends AppTest {

    @Test
    public void opensWithoutABoardAndCloses() {
        device = SignIn.asAlice();
        // The intent starts from the application rather than an activity, which Android only
        // allows with FLAG_ACTIVITY_NEW_TASK.
        WebViewActivity2 screen = (WebViewActivity2) device.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        String script = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:iosToJs(") && script.contains("init"));
        device.back();
        assertFalse(device.activities().contains(screen));
    }
}
