// Stand-in for util.Platform (not served): an executor that runs work on the main thread.
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class Platform implements Executor {

    private static final Platform PLATFORM = new Platform();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return PLATFORM;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
