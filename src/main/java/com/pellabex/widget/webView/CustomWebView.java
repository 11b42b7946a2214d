package com.pellabex.widget.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The board page's WebView (WebViewFragment): a WebView with JavaScript on, for the page's script
 * and its "sdp" bridge.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
