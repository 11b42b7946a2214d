package com.pellabex.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps spaces out of a field: typed or pasted text loses its whitespace.
 */
public class SpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        String kept = text.replaceAll("\\s", "");
        return kept.equals(text) ? null : kept;
    }
}
