package com.pellabex.widget.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The board page's WebView (WebViewFragment): a WebView with JavaScript on, for the page's script
 * and its "sdp" bridge.
 */
public class CustomViewView extends WebView {

    public CustomViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
