// Stand-in for OkGo (com.lzy.okgo): the callback of an asynchronous request.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * convertResponse runs on OkHttp's thread; onSuccess or onError, then onFinish, run on the main
 * thread. A cancelled request reports nothing.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            android.util.Log.w("OkGo", "request failed: " + response.getException());
        }
    }

    public void onFinish() {
    }
}
