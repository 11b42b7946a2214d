/*
 * An EditText that shows a clear drawable in the end slot of its relative compound drawables
 * whenever it holds text, and empties itself when a touch is released over that drawable. A text
 * watcher keeps the drawable in step with every change, and the constructor sets it once for any
 * initial text. The start, top and bottom drawables are kept as they are.
 */
package com.pellabex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.pellabex.R;
import com.pellabex.callback.SimpleTextWatcher;

/**
 * An input with a clear button at its end while it holds text; tapping the button empties it.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clear = ContextCompat.getDrawable(context, R.drawable.edit_clear);
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
        // Text that super set from XML attributes came before the watcher was attached, so the
        // drawable is set once here as well.
        showClear(length() > 0);
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 of the relative array is the end side; the other three are passed back unchanged
        // so each toggle keeps them.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the drawable's width, measured in from the right padding edge. With
        // width 400, right padding 20 and a 48 px drawable, a release at x of 332 or more clears
        // the text, and only while the drawable is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            // setText fires the watcher, which hides the drawable again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
