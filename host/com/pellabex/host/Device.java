package com.pellabex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lzy.okgo.OkGo;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.single.SingleTimeNotice;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.SpNever;

import okhttp3.Dispatcher;

/**
 * The host's part of running the app under Robolectric, as Android's activity manager would do it:
 * starts the activities that the app asks for (launch modes, a single-instance activity in a task
 * of its own, CLEAR_TOP, SINGLE_TOP, CLEAR_TASK, results), tears down those it finishes, binds the
 * services of the manifest, shows the system's permission dialog for the caller to answer, turns, and
 * runs the main looper and the clock until the app settles, waiting for HTTP calls in flight. It
 * shows what is on screen as texts and as a PNG.
 * Used by the start command (AppHost) and by the tests.
 */
public class Device {

    /** One activity of the back stack and the request code it was started with (-1: none). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        /** A single-instance activity, alone in its own task. */
        final boolean ownTask;
        static final int RESUMED = 0, PAUSED = 1, STOPPED = 2, DESTROYED = 3;
        int state = RESUMED;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, boolean ownTask) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.ownTask = ownTask;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> sentToOtherApps = new ArrayList<>();
    /** The system's permission dialog that shows (the request's intent), and the activity that asked. */
    private Intent permissionRequest;
    private Activity permissionRequester;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS",
            PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
            PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** Any activity: its shadow reads the starts of the whole process. */
    private final Activity startsReader = new Activity();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Thread> threadsBefore = new ArrayList<>(Thread.getAllStackTraces().keySet());

    /** The application of the last device; each test has its own, as a fresh install. */
    private static Application installed;

    /**
     * A device for this test's application. The first one of each test starts from a fresh install:
     * the JVM outlives the test's application, and the app keeps its lasting preferences (SpNever),
     * the user (SingleUserBean), the notice (SingleTimeNotice) and the count of board pages opened
     * (App.webViewLookNumber) in statics.
     */
    public Device() {
        // A service that the app binds runs as the manifest declares it (Robolectric's own switch).
        System.setProperty("robolectric.bindRealServices", "true");
        if (app != installed) {
            installed = app;
            SpNever.clearAll();
            SingleUserBean.getInstance().clearErpUser();
            SingleUserBean.getInstance().languageNoLogin = Constants.Language.en.name();
            SingleTimeNotice.getInstance().content = null;
            App.webViewLookNumber = 0;
        }
    }

    /** Starts the launcher activity of the app's manifest, as the home screen would, and settles. */
    public static Device launch() {
        Device device = new Device();
        Application app = device.app;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        device.start(launcher, -1);
        device.settle();
        return device;
    }

    /** Starts an activity from outside the app (a notification, another app) and settles. */
    public Activity open(Intent intent) {
        start(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("top activity is " + (top == null ? "none" : top.getClass().getName())
                    + ", not " + type.getName());
        }
        return (T) top;
    }

    /**
     * Intents for other apps' activities (a sign-in app, a browser), oldest first: a device starts
     * those apps, which the host cannot run, so it keeps the intents for the caller to act on.
     */
    public List<Intent> sentToOtherApps() {
        return sentToOtherApps;
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry entry : stack) {
            list.add(entry.activity());
        }
        return list;
    }

    /**
     * The back key on the top activity, pressed and released as a key event (so that the
     * activity's onKeyDown sees it before the default back handling), then settles.
     */
    public void back() {
        Activity top = top();
        if (top != null) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The permissions that the system's permission dialog asks the user for, while it shows; else null. */
    public String[] permissionRequest() {
        return permissionRequest == null ? null : permissionRequest.getStringArrayExtra(PERMISSION_NAMES);
    }

    /** The user's answer in the permission dialog: allow or deny all that it asks; then settles. */
    public void answerPermissionRequest(boolean allow) {
        String[] permissions = permissionRequest();
        if (permissions == null) {
            throw new AssertionError("no permission request shows");
        }
        int[] results = new int[permissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent request = permissionRequest;
        permissionRequest = null;
        shadowOf(permissionRequester).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, permissions).putExtra(PERMISSION_RESULTS, results));
        settle();
    }

    /**
     * Turns the device between portrait and landscape. The activity that shows takes the new
     * configuration: it handles the change itself if its manifest entry declares it, else it is
     * rebuilt from its intent. Then settles.
     */
    public void turn() {
        Configuration before = top().getResources().getConfiguration();
        // The language is the app's own choice, which the device keeps.
        LocaleList language = before.getLocales();
        RuntimeEnvironment.setQualifiers(before.orientation == Configuration.ORIENTATION_LANDSCAPE ? "+port" : "+land");
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.setLocales(language);
        stack.get(stack.size() - 1).controller.configurationChange(turned);
        settle();
    }

    /** Clicks a view as a user would, then settles. */
    public void click(View view) {
        // A check box or radio button takes a click by toggling, with or without a listener.
        if (!view.performClick() && !(view instanceof Checkable && view.isEnabled())) {
            throw new AssertionError("view " + view + " took no click");
        }
        settle();
    }

    /** Runs the app until it rests, letting the clock run up to 15 s of its time. */
    public void settle() {
        settle(15_000);
    }

    /**
     * Runs the main looper; starts and finishes activities as the app asks; while HTTP calls are in
     * flight waits for them in real time; otherwise moves the clock on to the next delayed task, as
     * long as it falls within maxClockMillis from now.
     */
    public void settle(long maxClockMillis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long clockEnd = SystemClock.uptimeMillis() + maxClockMillis;
        long realEnd = System.currentTimeMillis() + 60_000;
        long quietEnd = -1;
        while (System.currentTimeMillis() < realEnd) {
            looper.idle();
            if (handleStarts() || handleFinishes()) {
                quietEnd = -1;
                continue;
            }
            if (callsInFlight() > 0) {
                quietEnd = -1;
                sleep(5);
                continue;
            }
            Duration next = looper.getNextScheduledTaskTime();
            long now = SystemClock.uptimeMillis();
            if (next.isZero() || next.toMillis() > clockEnd) {
                // A thread that the app started may still start calls or post to the main thread:
                // wait while one runs, and give one that waits (on a latch, say) 200 ms to wake.
                quietEnd = quietEnd < 0 ? System.currentTimeMillis() + 200 : quietEnd;
                if (appThreadsAwake(quietEnd)) {
                    sleep(2);
                    continue;
                }
                return;
            }
            quietEnd = -1;
            looper.idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - now)));
        }
        throw new AssertionError("the app did not settle within a minute");
    }

    /** Destroys every activity still in the stack (end of a run). */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            destroy(stack.get(i));
        }
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether a thread that the app started since this device came up (an unnamed one, "Thread-N":
     * libraries name theirs) runs, or is alive while the quiet time lasts.
     */
    private boolean appThreadsAwake(long quietEnd) {
        Thread[] threads = new Thread[Thread.activeCount() + 8];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            Thread thread = threads[i];
            if (thread.getName().startsWith("Thread-") && !threadsBefore.contains(thread)
                    && (thread.getState() == Thread.State.RUNNABLE || System.currentTimeMillis() < quietEnd)) {
                return true;
            }
        }
        return false;
    }

    /** Calls queued or running on the app's OkHttp client (OkGo's). */
    private static int callsInFlight() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
    }

    private boolean handleStarts() {
        ShadowActivity.IntentForResult next = nextStarted();
        if (next == null) {
            return false;
        }
        start(next.intent, next.requestCode);
        return true;
    }

    /**
     * Robolectric keeps each start of the process in two lists, with and without its request code:
     * both are taken, or a start taken from one would come again from the other.
     */
    private ShadowActivity.IntentForResult nextStarted() {
        ShadowActivity.IntentForResult next = shadowOf(startsReader).getNextStartedActivityForResult();
        if (next != null) {
            shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private boolean handleFinishes() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.activity().isFinishing() || entry.activity().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    pause(entry);
                    Entry below = stack.get(stack.size() - 1);
                    if (entry.requestCode >= 0) {
                        ShadowActivity finished = shadowOf(entry.activity());
                        shadowOf(below.activity()).receiveResult(entry.intent, finished.getResultCode(),
                                finished.getResultIntent());
                    }
                    bringBack(below);
                }
                destroy(entry);
                return true;
            }
        }
        return false;
    }

    /**
     * As Android orders it: the old top pauses, the started (or reused) activity comes up, then the
     * old top stops and the activities that the flags clear are destroyed.
     */
    private void start(Intent intent, int requestCode) {
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The system's permission dialog: it shows over the app until the user answers.
            permissionRequest = intent;
            permissionRequester = top();
            return;
        }
        ActivityInfo info = resolve(intent);
        if (!app.getPackageName().equals(info.packageName)) {
            sentToOtherApps.add(intent);
            return;
        }
        Class<? extends Activity> type = activityClass(info.name);
        intent = delivered(intent);
        int flags = intent.getFlags();
        boolean singleInstance = info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        Entry previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        List<Entry> cleared = new ArrayList<>();
        if (previous != null) {
            pause(previous);
        }
        if (singleInstance) {
            // Alone in its own task: an instance that is alive comes to the front with the intent.
            int existing = indexOf(type);
            if (existing >= 0) {
                Entry entry = stack.remove(existing);
                stack.add(entry);
                reuse(entry, intent, previous, cleared);
                return;
            }
        } else {
            // The app's task comes to the front, before the tasks of single-instance activities.
            List<Entry> otherTasks = new ArrayList<>();
            for (Entry entry : stack) {
                if (entry.ownTask) {
                    otherTasks.add(entry);
                }
            }
            stack.removeAll(otherTasks);
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                cleared.addAll(stack);
                stack.clear();
            }
            stack.addAll(0, otherTasks);
            int existing = indexOf(type);
            boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            if (existing >= 0 && (singleTask || clearTop || (singleTop && existing == stack.size() - 1))) {
                boolean reuse = singleTask || singleTop;
                int keep = reuse ? existing + 1 : existing;
                while (stack.size() > keep) {
                    cleared.add(stack.remove(stack.size() - 1));
                }
                if (reuse) {
                    reuse(stack.get(existing), intent, previous, cleared);
                    return;
                }
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Entry started = new Entry(controller, intent, requestCode, singleInstance);
        stack.add(started);
        controller.setup();
        afterStart(started, previous, cleared);
    }

    /** An activity that is alive takes the intent and comes back to the top. */
    private void reuse(Entry entry, Intent intent, Entry previous, List<Entry> cleared) {
        entry.controller.newIntent(intent);
        bringBack(entry);
        afterStart(entry, previous, cleared);
    }

    /** The old top stops, unless it was cleared or is the one started; the cleared ones are destroyed. */
    private void afterStart(Entry started, Entry previous, List<Entry> cleared) {
        if (previous != started && stack.contains(previous)) {
            stop(previous);
        }
        destroyAll(cleared);
    }

    /** The intent as the started activity gets it: a copy through a parcel, its extras not shared with the caller. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static void pause(Entry entry) {
        if (entry.state == Entry.RESUMED) {
            entry.controller.pause();
            entry.state = Entry.PAUSED;
        }
    }

    private static void stop(Entry entry) {
        pause(entry);
        if (entry.state == Entry.PAUSED) {
            entry.controller.stop();
            entry.state = Entry.STOPPED;
        }
    }

    private static void bringBack(Entry entry) {
        if (entry.state == Entry.STOPPED) {
            entry.controller.restart();
        }
        if (entry.state != Entry.RESUMED) {
            entry.controller.resume().topActivityResumed(true);
            entry.state = Entry.RESUMED;
        }
    }

    private static void destroy(Entry entry) {
        if (entry.state == Entry.DESTROYED) {
            return;
        }
        if (!entry.activity().isFinishing()) {
            entry.activity().finish();
        }
        stop(entry);
        entry.controller.destroy();
        entry.state = Entry.DESTROYED;
    }

    private static void destroyAll(List<Entry> entries) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            destroy(entries.get(i));
        }
    }

    private int indexOf(Class<? extends Activity> type) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity().getClass() == type) {
                return i;
            }
        }
        return -1;
    }

    private ActivityInfo resolve(Intent intent) {
        PackageManager pm = app.getPackageManager();
        try {
            if (intent.getComponent() != null) {
                return pm.getActivityInfo(intent.getComponent(), 0);
            }
            return pm.resolveActivity(intent, 0).activityInfo;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            throw new AssertionError("no activity in the manifest for " + intent, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("activity class not built: " + name, e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ----- what is on screen -----

    /** Root views of the windows that show, bottom first: the top activity's and those above it (dialogs, pop-ups). */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        Activity top = top();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root == null || root.getVisibility() != View.VISIBLE || root.getWindowVisibility() != View.VISIBLE) {
                continue;
            }
            // The windows of an activity below the top one (its decor, its dialogs and pop-ups)
            // are hidden while it is stopped.
            Activity owner = owner(root);
            if (owner == null || owner == top) {
                roots.add(root);
            }
        }
        // Bottom to top as the window manager stacks them: by window type, the activity below its
        // dialogs even when a dialog's window was added first (a DialogFragment shows in onStart).
        roots.sort((a, b) -> Integer.compare(windowType(a), windowType(b)));
        return roots;
    }

    private Activity owner(View root) {
        for (Entry entry : stack) {
            if (entry.activity().getWindow().getDecorView() == root) {
                return entry.activity();
            }
        }
        Context context = root.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int windowType(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
    }

    /** Texts of the TextViews that show, window by window (an empty field shows its hint in brackets). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /** The text of the last toast shown, or null. */
    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Finds the first visible TextView (or Button, EditText...) showing exactly this text. */
    public TextView findText(String text) {
        for (View root : windows()) {
            TextView found = findText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && TextUtils.equals(((TextView) view).getText(), text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (!TextUtils.isEmpty(text)) {
                texts.add(text.toString());
            } else if (textView instanceof EditText && !TextUtils.isEmpty(textView.getHint())) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the windows that show into one PNG the size of the top activity's window. */
    public void screenshot(File png) throws IOException {
        View decor = top().getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            int left = 0;
            int topEdge = 0;
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                int horizontal = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                left = horizontal == Gravity.CENTER_HORIZONTAL ? (width - root.getWidth()) / 2
                        : horizontal == Gravity.RIGHT ? width - root.getWidth() - lp.x : lp.x;
                topEdge = vertical == Gravity.CENTER_VERTICAL ? (height - root.getHeight()) / 2
                        : vertical == Gravity.BOTTOM ? height - root.getHeight() - lp.y : lp.y;
                if (lp.gravity == Gravity.NO_GRAVITY || lp.gravity == Gravity.CENTER) {
                    left = (width - root.getWidth()) / 2;
                    topEdge = (height - root.getHeight()) / 2;
                }
            }
            canvas.save();
            canvas.translate(left, topEdge);
            root.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
