/*
 * Watches every activity in the app to track foreground and background changes and to trigger
 * update checks. Each created activity is pushed onto StackManager and popped when destroyed.
 * Starts and stops move a count of visible activities; going from 0 to 1 sets App.isOnForeground,
 * and dropping to 0 clears it and sets App.insertBoardLogType to "5". A second, cumulative start
 * count decides the check made when the app is opened again.
 */
package com.pellabex.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pellabex.base.BaseTopActivity;
import com.pellabex.common.App;
import com.pellabex.util.AppUpdateUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.StackManager;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /*****
     * 统计已启动（可见）的Activity数量，用于判断app前后台切换，并在回到前台或重开时检查版本更新
     */

    int mCurrentCount = 0;
    /**
     * Counts every start and never decreases, so it equals 2 only once for this callback's
     * lifetime.
     */
    int TotalCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.e("AppLifecycleCallbacks==" + activity.getLocalClassName());
        StackManager.getStackManager().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mCurrentCount++;
        TotalCount++;
        if (mCurrentCount == 1) {
            //第一个Activity启动，代表app从后台到前台
            App.isOnForeground = true;
            LogUtil.e("AppLifecycleCallbacks", mCurrentCount + "从后台到前台");
        }
        // Example: a Splash activity starting first (count 1, total 1) fails the first test and
        // total isn't 2, so no check; the next activity's start makes total 2 while in the
        // foreground and checks once.
        if (mCurrentCount == 1 && activity instanceof BaseTopActivity && !activity.getLocalClassName().contains("Splash")) {
            LogUtil.e("后台恢复后检查app更新");
            AppUpdateUtil.checkAppNeedUpdate(false);
        } else if (TotalCount == 2 && App.isOnForeground) {
            LogUtil.e("重开后检查app更新");
            AppUpdateUtil.checkAppNeedUpdate(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }


    @Override
    public void onActivityStopped(Activity activity) {
        mCurrentCount--;
        /**
         * mCurrentCount 为0时，没有Activity可见，程序从前台回到后台。
         */
        if (mCurrentCount == 0) {
            LogUtil.e("AppLifecycleCallbacks", mCurrentCount + "从前台回到了后台");
            App.isOnForeground = false;
            App.insertBoardLogType = "5";
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        StackManager.getStackManager().popActivity(activity);
    }
}
