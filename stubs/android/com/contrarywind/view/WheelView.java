// Stand-in for the Android-PickerView wheel (com.contrarywind): a vertical picker of an adapter's items.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Shows VISIBLE_ITEMS rows with the current item in the middle, between two divider lines. A
 * vertical drag moves the current item by the rows dragged; a tap on a row above or below the
 * middle makes that row current.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private float textSizePx;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    private int dividerColor = Color.LTGRAY;
    private DividerType dividerType = DividerType.FILL;
    private float downY;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** The size in sp. */
    public void setTextSize(float size) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    private float itemHeight() {
        return textSizePx * lineSpacingMultiplier;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = itemHeight();
        float middleTop = (getHeight() - rowHeight) / 2;
        paint.setTextSize(textSizePx);
        int shift = Math.round(dragOffset / rowHeight);
        float rest = dragOffset - shift * rowHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = position(currentItem - shift + row);
            if (index < 0) {
                continue;
            }
            float top = middleTop + row * rowHeight + rest;
            paint.setColor(row == 0 ? textColorCenter : textColorOut);
            float baseline = top + (rowHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, baseline, paint);
        }
        paint.setColor(dividerColor);
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && count() > 0) {
            float textWidth = paint.measureText(String.valueOf(adapter.getItem(position(currentItem))));
            left = (getWidth() - textWidth) / 2 - rowHeight / 2;
            right = getWidth() - left;
        }
        canvas.drawLine(left, middleTop, right, middleTop, paint);
        canvas.drawLine(left, middleTop + rowHeight, right, middleTop + rowHeight, paint);
    }

    /** The adapter index for a position, wrapping round when cyclic; -1 when there is none. */
    private int position(int index) {
        int count = count();
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            // Release moves the current item at once, by whole rows, with no fling or settling
            // animation; the library's wheel keeps scrolling after a fling and then eases smoothly
            // onto a row.
            case MotionEvent.ACTION_UP:
                float rowHeight = itemHeight();
                int rows;
                if (Math.abs(dragOffset) < rowHeight / 4) {
                    rows = (int) Math.floor((event.getY() - (getHeight() - rowHeight) / 2) / rowHeight);
                } else {
                    rows = -Math.round(dragOffset / rowHeight);
                }
                dragOffset = 0;
                moveBy(rows);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveBy(int rows) {
        int count = count();
        if (count > 0) {
            int target = currentItem + rows;
            currentItem = cyclic ? position(target) : Math.max(0, Math.min(count - 1, target));
        }
        invalidate();
    }
}
