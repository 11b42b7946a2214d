/*
 * Gives seven lifecycle methods empty bodies, so that a subclass, which the abstract class
 * requires, overrides only the steps its test checks while the rest do nothing.
 */
package com.pellabex.testing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Hears the app's activities; a test overrides the steps it watches, the others do nothing. */
public abstract class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Receives the Bundle the activity is about to save, so an override can read or add state
     * there.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
