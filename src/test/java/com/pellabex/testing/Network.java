package com.pellabex.testing;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Interceptor;

/**
 * The network between the app and the backend. down(path) makes every request whose path ends with
 * path fail as a lost connection does, until up(); the app builds its client anew at each start.
 */
public final class Network {

    private static volatile String failing = null;

    private Network() {
    }

    /** Requests to paths ending with path fail with an IOException, retries included. */
    public static void down(String path) {
        failing = path;
        intercept(chain -> {
            String down = failing;
            if (down != null && chain.request().url().encodedPath().endsWith(down)) {
                throw new IOException("network down");
            }
            return chain.proceed(chain.request());
        });
    }

    /** The connection works again. */
    public static void up() {
        failing = null;
    }

    /** Requests to paths ending with path take millis of the device's clock to answer. */
    public static void slow(String path, long millis) {
        intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) {
                SystemClock.sleep(millis);
            }
            return chain.proceed(chain.request());
        });
    }

    /** The app's client, from now on with interceptor in front of its own. */
    private static void intercept(Interceptor interceptor) {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(interceptor).build());
    }
}
