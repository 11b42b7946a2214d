// Stand-in for BadgeView (q.rorbin.badgeview): a badge's look, kept for the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class QBadgeView extends View {

    private float badgeTextSizePx;
    private int badgeBackgroundColor;
    private boolean showShadow = true;

    public QBadgeView(Context context) {
        super(context);
    }

    public void setBadgeTextSize(float size, boolean isSpValue) {
        badgeTextSizePx = isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackgroundColor = color;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }
}
