// Stand-in for Toaster (com.hjq.toast): the look of a toast, which the app's subclass sets.
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

public class BaseToastStyle {

    private final Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    public float getTextSize() {
        return sp2px(14);
    }

    public int getPaddingStart() {
        return dp2px(24);
    }

    public int getPaddingTop() {
        return dp2px(16);
    }

    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    public int getBackgroundColor() {
        return 0x88000000;
    }

    public int getCornerRadius() {
        return dp2px(4);
    }

    public int getMaxLines() {
        return 5;
    }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
