/*
 * Factory of scale animations for popups. The parent-relative builder places the pivot as a
 * fraction of the parent's size and runs for 250 ms. The self-relative builder pivots on the
 * view's own bounds and runs for 200 ms. Each named method fixes which axis scales, in which
 * direction, and from which edge.
 */
package com.pellabex.pop;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class PopAnimation {


    public static Animation createScaleInFromBottomToTop() {
        // Only Y changes, from 0 to 1, about a pivot at the parent's bottom edge (1f), so the
        // content grows upward from the bottom.
        return createScaleParentAnimation(1f, 1f, 0f, 1f, 1f, 1f);
    }


    public static Animation createScaleOutFromTopToBottom() {
        // Reverse of the above: Y shrinks from 1 to 0 toward the parent's bottom edge.
        return createScaleParentAnimation(1f, 1f, 1f, 0f, 1f, 1f);
    }


    public static Animation createScaleInFromRightToLeft() {
        return createScaleParentAnimation(0f, 1f, 1f, 1f, 1f, 1f);
    }


    public static Animation createScaleOutFromLeftToRight() {
        return createScaleParentAnimation(1f, 0f, 1f, 1f, 1f, 1f);
    }

    public static Animation createScaleInFromLeftTop() {
        // Both axes grow from zero about the view's own top-left corner (0, 0).
        return createScaleAnimation(0, 1, 0, 1, 0.0f, 0.0f);
    }


    public static Animation createScaleInFromLeftBottom() {
        return createScaleAnimation(0, 1, 0, 1, 0.0f, 1.0f);
    }

    public static Animation createScaleParentAnimation(float fromX, float toX, float fromY, float toY,
                                                       float pivotXValue, float pivotYValue) {
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_PARENT, pivotXValue, Animation.RELATIVE_TO_PARENT, pivotYValue);
        scaleAnimation.setDuration(250);
        return scaleAnimation;
    }

    public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY,
                                                 float pivotXValue, float pivotYValue) {
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
        scaleAnimation.setDuration(200);
        return scaleAnimation;
    }
}
