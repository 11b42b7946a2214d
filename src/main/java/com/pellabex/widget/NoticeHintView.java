/*
 * A banner TextView built in code and added on top of the activity's android.R.id.content
 * FrameLayout, pinned to the top and spanning its width. It starts gone; setContent sets its text,
 * show makes it visible and hide makes it gone. needAnim is a one-shot flag: the first show after
 * setNeedAnim(true) plays a slide-down and then clears it.
 */
package com.pellabex.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.util.ScreenUtil;

/**
 * The system notice banner: a line of text laid over the top of an activity's content, hidden
 * until show(). With setNeedAnim the next show slides it in.
 */
public class NoticeHintView {

    private final TextView banner;
    private boolean needAnim;

    public NoticeHintView(Activity activity) {
        banner = new TextView(activity);
        banner.setBackgroundColor(activity.getResources().getColor(R.color.color_notice_bg));
        banner.setTextColor(activity.getResources().getColor(R.color.color_notice_text));
        // The size of 13 is in sp, the TextView default unit.
        banner.setTextSize(13);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.dpToPxConvert(12);
        banner.setPadding(padding, ScreenUtil.dpToPxConvert(30), padding, ScreenUtil.dpToPxConvert(8));
        banner.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // As the last child of the content FrameLayout, the banner is drawn over the activity's
        // own views rather than pushing them down.
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    public void setContent(String content) {
        banner.setText(content);
    }

    public void show() {
        // If the banner is already visible, show returns early, so repeated calls neither restart
        // the slide nor use up a pending needAnim.
        if (banner.getVisibility() == View.VISIBLE) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        if (needAnim) {
            needAnim = false;
            // The slide starts 60 dp above the laid-out position and moves down to it over 300 ms.
            TranslateAnimation slide = new TranslateAnimation(0, 0, -ScreenUtil.dpToPxConvert(60), 0);
            slide.setDuration(300);
            banner.startAnimation(slide);
        }
    }

    public void hide() {
        banner.setVisibility(View.GONE);
    }
}
