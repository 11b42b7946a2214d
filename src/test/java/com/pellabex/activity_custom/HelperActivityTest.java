/*
 * Opens the help screen by intent after sign-in and checks its title, and that the help URL
 * carries the user's language. It also checks how back behaves. Before the page loads, back closes
 * the screen. After the load, back is handed to the page by script, and the page's own back
 * message closes the screen.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Help centre: the help page in the user's language; back goes to the page, which closes it. */
public class HelperActivityTest extends AppTest {

    /**
     * Starts the help screen from the application and casts the activity that open returns.
     */
    private HelperActivity open() {
        return (HelperActivity) device.open(new Intent(RuntimeEnvironment.getApplication(), HelperActivity.class));
    }

    @Test
    public void helpPageHandlesBackOnceLoaded() throws Exception {
        device = SignIn.asAlice();
        device.top(HomeActivity.class);
        HelperActivity helper = open();
        assertEquals(helper.getString(R.string.help_string), ((TextView) helper.findViewById(R.id.base_head_tv_title)).getText().toString());
        WebView page = helper.findViewById(R.id.helper_web);
        String url = shadowOf(page).getLastLoadedUrl();
        // The help address carries lang=en for this user.
        assertTrue(url, url.startsWith("https://docs.example/static/h5/#/app/help?") && url.contains("lang=en"));
        // Still loading: back closes the screen.
        device.back();
        device.top(HomeActivity.class);

        helper = open();
        page = helper.findViewById(R.id.helper_web);
        WebPages.load(page);
        // Once loaded, back is sent to the page through an androidToH5 script and the screen stays
        // open. Only the page's back message returns to home.
        device.back();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:androidToH5('"));
        device.top(HelperActivity.class);
        WebPages.post(page, "{\"type\":\"back\"}");
        device.settle();
        device.top(HomeActivity.class);
    }
}
