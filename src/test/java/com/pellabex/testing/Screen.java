package com.pellabex.testing;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellabex.R;
import com.pellabex.host.Device;
import com.pellabex.widget.BottomTabView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/** What a finger does on the app's lists and dialogs: finds texts in one window, swipes, pulls, drags; and what the badge says. */
public final class Screen {

    private Screen() {
    }

    /** The window on top: the last dialog or pop-up shown, else the activity's. */
    public static View top(Device device) {
        List<View> windows = device.windows();
        return windows.get(windows.size() - 1);
    }

    /** The first TextView under view that shows exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that holds the view showing this text. */
    public static View row(Device device, String text) {
        View view = device.findText(text);
        if (view == null) {
            throw new AssertionError(text + " is not shown");
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Swipes a row open to its menu and taps the menu item that says this. */
    public static void swipeMenu(Device device, SwipeRecyclerView list, int position, String item) {
        list.smoothOpenRightMenu(position);
        device.settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        device.click((View) find(row, item).getParent());
    }

    /** Drags the list down past the refresh distance and lets go. */
    public static void pullToRefresh(Device device, SwipeRefreshLayout layout) {
        float x = layout.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // The spinner's move into place is a view animation whose end starts the refresh. The host
        // runs view animations to their end but does not tell the view (View.onAnimationEnd), as a
        // device's last frame of it does: that is done here.
        List<View> animated = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                animated.add(layout.getChildAt(i));
            }
        }
        device.settle();
        try {
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            for (View view : animated) {
                onAnimationEnd.invoke(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        device.settle();
    }

    /**
     * Presses on a row's handle (or, for lists that drag on a long press, on the row), holds, moves
     * the row a little past the top of the target row and lets go.
     */
    public static void drag(Device device, RecyclerView list, View handle, View target) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        int[] from = new int[2];
        handle.getLocationInWindow(from);
        float x = from[0] - at[0] + handle.getWidth() / 2f;
        float y = from[1] - at[1] + handle.getHeight() / 2f;
        int move = target.getTop() - list.findContainingItemView(handle).getTop();
        float end = y + move + Integer.signum(move) * 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        device.settle();
        while (y != end) {
            y += Math.max(-10, Math.min(10, end - y));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            device.settle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        device.settle();
    }

    /** A finger's long press on a view: it goes to the view or the nearest long-clickable view around it. */
    public static void longPress(Device device, View view) {
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        device.settle();
    }

    /** The number on the unread badge of the home screen's bottom tabs. */
    public static int badge(Activity home) throws ReflectiveOperationException {
        Field field = BottomTabView.class.getDeclaredField("qBadgeView");
        field.setAccessible(true);
        return ((QBadgeView) field.get(home.findViewById(R.id.home_bottom_tab))).getBadgeNumber();
    }

    /** A finger's tap on a view that shows on the screen: the click goes to the view or the nearest clickable view around it. */
    public static void tap(Device device, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (!view.getGlobalVisibleRect(new Rect()) || at[1] >= view.getResources().getDisplayMetrics().heightPixels) {
            throw new AssertionError(view + " is not on the screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        device.click(view);
    }
}
