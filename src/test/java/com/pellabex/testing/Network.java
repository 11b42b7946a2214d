package com.pellabex.testing;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.IOException;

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
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    String down = failing;
                    if (down != null && chain.request().url().encodedPath().endsWith(down)) {
                        throw new IOException("network down");
                    }
                    return chain.proceed(chain.request());
                }).build());
    }

    /** The connection works again. */
    public static void up() {
        failing = null;
    }

    /** Requests to paths ending with path take millis of the device's clock to answer. */
    public static void slow(String path, long millis) {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    if (chain.request().url().encodedPath().endsWith(path)) {
                        SystemClock.sleep(millis);
                    }
                    return chain.proceed(chain.request());
                }).build());
    }
}
