/*
 * Popup built on BasePopupWindow that inflates the home menu layout. It dims the screen behind it
 * with a translucent background view and grows in from its top-left corner when shown.
 */
package com.pellabex.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.pellabex.R;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.UIHelper;

import razerdp.basepopup.BasePopupWindow;

public class HomePop extends BasePopupWindow {
    public HomePop(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return PopAnimation.createScaleInFromLeftTop();
    }

    public View onCreateContentView() {
        View view = new View(getContext());
        view.setBackgroundColor(UIHelper.takeColor(R.color.color_little_transparent));
        setBackgroundView(view);
        setOutSideTouchable(false);
        setOutSideDismiss(true);
        // Caps the width at half the screen less 10 dp. For example, a 1080 px, 3x-density screen
        // gives 540 - 30 = 510 px.
        setMaxWidth(ScreenUtil.getScreenParams()[0] / 2 - ScreenUtil.dpToPxConvert(10));
        return createPopupById(R.layout.pop_home_layout);
    }

}
