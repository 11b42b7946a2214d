/*
 * Shows a short-lived banner with the given text at the top of the window. It is a non-focusable
 * popup spanning the screen width less 5 dp on each side. A main-looper handler closes it after
 * ten seconds, or the close view closes it sooner. Both paths check isShowing first, so whichever
 * runs second does nothing.
 */
package com.pellabex.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.util.ScreenUtil;

public class AppSysPop {


    public void showPop(Context context, View parent, String content) {
        View popView = View.inflate(context, R.layout.pop_sys_layout, null);
        final TextView tv = popView.findViewById(R.id.pop_sys_tv_content);
        tv.setText(content);
        // Width is the screen width less 10 dp in total. For example, a 1080 px screen at 3x
        // density gives 1080 - 15 * 2 = 1050 px, and the height wraps the text.
        final PopupWindow pop = new PopupWindow(popView, ScreenUtil.getScreenParams()[0] - ScreenUtil.dpToPxConvert(5) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        pop.setAnimationStyle(R.style.sys_pop_anim_style);
        pop.setBackgroundDrawable(null);
        pop.showAtLocation(parent, Gravity.TOP, 0, 0);
        Handler handle = new Handler(Looper.getMainLooper());
        // The delayed close holds a reference to the popup for up to ten seconds, even if the
        // close view already dismissed it.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        }, 10000);
        popView.findViewById(R.id.pop_sys_fl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }


}
