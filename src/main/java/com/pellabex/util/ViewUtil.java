/*
 * Static helpers for Android views: reading a TextView's text or hint as non-null strings, moving
 * an EditText's cursor to the end, placing one compound drawable on a chosen side, setting
 * margins, and tearing down a WebView. The two setDrawable overloads differ only in how the
 * drawable's bounds are set. Both pass through setSide, which clears the other three sides.
 */
package com.pellabex.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 控件工具. Drawable sides: 1 left, 2 top, 3 right, 4 bottom.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /** The trimmed text, "" when there is none. */
    public static String getText(TextView textView) {
        return textView.getText() == null ? "" : textView.getText().toString().trim();
    }

    public static String getTextHint(TextView textView) {
        return textView.getHint() == null ? "" : textView.getHint().toString();
    }

    public static boolean isEmptyText(TextView textView) {
        return TextUtils.isEmpty(getText(textView));
    }

    public static void setSelectionEnd(EditText editText) {
        // Setting the selection to the text length puts the cursor after the last character; on
        // empty text that is 0.
        editText.setSelection(editText.getText().length());
    }

    public static void setDrawable(TextView textView, int side, int drawableRes) {
        // setCompoundDrawables draws a drawable at its bounds, so the bounds are set here from its
        // intrinsic size first.
        Drawable drawable = textView.getContext().getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setSide(textView, side, drawable);
    }

    public static void setDrawable(CompoundButton button, int side, Drawable drawable, int width, int height) {
        drawable.setBounds(0, 0, width, height);
        setSide(button, side, drawable);
    }

    private static void setSide(TextView textView, int side, Drawable drawable) {
        // Any side value outside 1 to 4 sets all four to null, which removes every compound
        // drawable; side 2, for example, passes the drawable only as top.
        textView.setCompoundDrawables(side == 1 ? drawable : null, side == 2 ? drawable : null,
                side == 3 ? drawable : null, side == 4 ? drawable : null);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view whose layout params carry no margins, or that has no params at all, is left
        // untouched; requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** Detaches the web view from its parent and destroys it. */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is removed from its parent before loading is stopped and it is destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
