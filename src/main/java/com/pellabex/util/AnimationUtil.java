/*
 * Starts short view animations on a target view: tween scale and shake effects that only change
 * how the view is drawn, and a ValueAnimator that resizes the view by rewriting its layout height
 * on every frame. Each method builds its own animation object, so calls share no state.
 */
package com.pellabex.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * 缩放动画
     */
    public static void scaleAnimation(View target) {
        // Without pivot arguments the scale is anchored at the top-left corner; repeat count 1
        // plays the 1500 ms grow twice, and fillAfter keeps the full-size frame afterwards.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setFillAfter(true);
        target.startAnimation(scaleAnimation);
    }

    public static void shakeAnimator(View target) {

        TranslateAnimation translateAnimation = new TranslateAnimation(-10, 10, 0, 0);
        translateAnimation.setDuration(50);
        // Three reversing repeats give four 50 ms passes between -10 and +10 px, 200 ms in all,
        // ending at -10; without fillAfter the view then returns to its own position.
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        target.startAnimation(translateAnimation);
    }

    /**
     * 以自身中心缩放
     */
    public static void scaleDragAnimator(View target) {
        // Pivots at half the view's own width and height, so it grows from 90% to full size around
        // its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        target.startAnimation(scaleAnimation);
    }

    /**
     * 高度变化
     *
     * @param fromHeight 起始高度
     * @param toHeight   结束高度
     * @param view       目标视图
     * @param duration   时长
     */
    public static void heightAnimator(int fromHeight, int toHeight, final View view, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames where the view has no layout params are skipped; every other frame writes
                // the interpolated height, e.g. 0 to 300 over 300 ms is 150 halfway.
                ViewGroup.LayoutParams param = view.getLayoutParams();
                if (param != null) {
                    param.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(param);
                }
            }
        });
        valueAnimator.start();
    }

    public static void animator() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(500);

    }

    /**
     * 平移
     *
     * @param fromXDelta 起始X偏移
     * @param toXDelta   结束X偏移
     * @param view       目标视图
     * @param mListener  动画监听
     */
    public static void TranslateAnimator(int fromXDelta, int toXDelta, View view, Animation.AnimationListener mListener) {
        // Offsets are pixels along x, relative to the view's own position; fillAfter keeps only
        // the drawing shifted, while its layout bounds and touch area stay put.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        mTranslateAnimation.setDuration(200);
        mTranslateAnimation.setFillAfter(true);//设置fillAfter的属性控制视图能停留在动画的结束位置
        view.startAnimation(mTranslateAnimation);
        mTranslateAnimation.setAnimationListener(mListener);
    }
}
