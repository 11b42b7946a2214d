/*
 * A custom View that draws its letters centred in equal horizontal bands down its height and maps
 * each touch to the band under the finger. Letters, colour and text size are set from code, and
 * each setter redraws the view. The listener hears every touch event, with a flag that turns false
 * once the finger lifts or the gesture is cancelled.
 */
package com.pellabex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of index letters; touching or dragging over it reports the letter under the finger.
 */
public class SlideBar extends View {

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String str);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * While the array is empty, nothing is drawn and touches are not consumed.
     */
    private String[] letters = new String[0];
    private OnTouchLetterChangeListenner listener;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    public void setDefaultColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(float px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // The baseline is the band top plus half of the band height plus the text size. With a
            // height of 520, 26 letters and 20 px text, each band is 20 px, and letter 3 sits at
            // 60 + (20 + 20) / 2 = 80.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // The index is the touch's fraction of the height times the letter count, clamped so drags
        // above or below the view report the first or last letter. For example, y = 265 of 520
        // with 26 letters gives 13.25, so index 13.
        int index = Math.max(0, Math.min(letters.length - 1, (int) (event.getY() / getHeight() * letters.length)));
        boolean touched = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        if (listener != null) {
            listener.onTouchLetterChange(touched, letters[index]);
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture's move and up
        // events coming to this view.
        return true;
    }
}
