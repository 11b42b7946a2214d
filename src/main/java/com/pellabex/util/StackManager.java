package com.pellabex.util;

import android.app.Activity;

import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first: AppLifecycleCallbacks pushes each on create and
 * pops it on destroy.
 */
public class StackManager {

    private static final StackManager INSTANCE = new StackManager();

    private final List<Activity> activities = new ArrayList<>();

    private StackManager() {
    }

    public static StackManager getStackManager() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes the activity (when it is not finishing already) and forgets it; null is ignored. */
    public void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
        activities.remove(activity);
    }

    /** The newest activity, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean hasActivity(Class<?> cls) {
        return find(cls) != null;
    }

    public HomeActivity getHomeActivity() {
        return (HomeActivity) find(HomeActivity.class);
    }

    public Activity getWebViewActivity() {
        return find(WebViewActivity.class);
    }

    public void popAllActivitys() {
        for (Activity activity : new ArrayList<>(activities)) {
            popActivity(activity);
        }
    }

    private Activity find(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(activities.get(i))) {
                return activities.get(i);
            }
        }
        return null;
    }
}
