package com.pellabex.util;

import com.pellabex.event.HomeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus registration that tolerates repeats: BaseTopActivity registers every screen, and some
 * screens register (and unregister) themselves again.
 */
public class EventBusUtil {

    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Asks the home boards to reload. */
    public static void postRefreshHomeEvent() {
        EventBus.getDefault().post(new HomeEvent(true));
    }
}
