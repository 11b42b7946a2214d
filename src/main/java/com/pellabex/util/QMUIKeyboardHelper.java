/*
 * Asks the input method manager to hide the soft keyboard from the window that holds the given
 * view, using that view's window token.
 */
package com.pellabex.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class QMUIKeyboardHelper {

    private QMUIKeyboardHelper() {
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
