package com.pellabex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellabex.util.AppUtil;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The server's web pages in a screen's WebView. Robolectric runs no page, so a test plays it: the
 * page finishes loading at the URL the screen loaded, then posts its message to the JavaScript
 * bridge that the screen registered as "sdp", as the page's script would.
 */
public final class WebPages {

    private WebPages() {
    }

    /** The page at the URL the view last loaded has loaded (the WebViewClient hears it start and finish). */
    public static void load(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    /** The page's script calls sdp.postMessage(message). */
    public static void post(WebView view, String message) throws Exception {
        call(view, "sdp", "postMessage", message);
    }

    /** The page's script calls bridge.method(message) on the JavaScript bridge the screen registered. */
    public static void call(WebView view, String bridgeName, String method, String message) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface(bridgeName);
        Method called = bridge.getClass().getMethod(method, String.class);
        if (!called.isAnnotationPresent(JavascriptInterface.class)) {
            throw new AssertionError(method + " is not open to the page");
        }
        called.invoke(bridge, message);
    }

    /**
     * What a sign-in page posts once the user has signed in there: the token the server gives that
     * user, and whether the user has agreed to the privacy policy ("agree").
     */
    public static String signedIn(String tenant, String user, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("tenantId", tenant);
        body.addProperty("loginName", user);
        body.addProperty("loginPassword", AppUtil.aesPwd(password));
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("sdp.host") + "/mobile/auth/jwt/mobile/token").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
        JsonObject message = new JsonObject();
        message.addProperty("token", data.get("token").getAsString());
        message.addProperty("policyState", data.get("isReadedPrivacyPolicy").getAsBoolean() ? "agree" : "disagree");
        return message.toString();
    }
}
