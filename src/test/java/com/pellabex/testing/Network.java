package com.pellabex.testing;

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
}
