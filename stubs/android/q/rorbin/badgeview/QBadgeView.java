// Stand-in for QBadgeView (not served): a number badge drawn over a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * The badge is a drawable in the target's overlay, sized to the target, so the target's layout is
 * left alone. A number of 0 or less hides it; above 99 it shows "99+".
 */
public class QBadgeView {
    private final Context context;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View target;
    private int badgeNumber;
    private int badgeGravity = Gravity.RIGHT | Gravity.TOP;
    private boolean showShadow = true;

    public QBadgeView(Context context) {
        this.context = context;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
    }

    public void bindTarget(View target) {
        // The badge is drawn in the target's overlay, and the target stays where it is. The
        // library instead replaces the target in its parent with a container of its own that also
        // holds the badge view.
        if (this.target != null) {
            this.target.getOverlay().remove(drawable);
        }
        this.target = target;
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.getOverlay().add(drawable);
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                drawable.setBounds(0, 0, right - left, bottom - top);
            }
        });
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        drawable.invalidateSelf();
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()) : size);
        drawable.invalidateSelf();
    }

    public void setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        drawable.invalidateSelf();
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        drawable.invalidateSelf();
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        drawable.invalidateSelf();
    }

    private class BadgeDrawable extends Drawable {
        private final Rect badgeRect = new Rect();
        private final RectF badgeRectF = new RectF();

        @Override
        public void draw(Canvas canvas) {
            // Any number of 0 or below hides the badge here. The library hides it only at 0 and
            // draws a plain dot for a negative number.
            if (badgeNumber <= 0) {
                return;
            }
            String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float textHeight = metrics.descent - metrics.ascent;
            int height = (int) (textHeight * 1.3f);
            int width = Math.max(height, (int) (textPaint.measureText(text) + textHeight * 0.8f));
            Gravity.apply(badgeGravity, width, height, getBounds(), badgeRect);
            badgeRectF.set(badgeRect);
            if (showShadow) {
                backgroundPaint.setShadowLayer(2, 0, 1, 0x66000000);
            } else {
                backgroundPaint.clearShadowLayer();
            }
            canvas.drawRoundRect(badgeRectF, height / 2f, height / 2f, backgroundPaint);
            canvas.drawText(text, badgeRectF.centerX(), badgeRectF.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
