// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: only the members this project calls.
package com.zhy.http.okhttp.callback;

import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Receives one request's outcome; every method but parseNetworkResponse is called on the main thread. */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    /** @param progress fraction done, 0 to 1; @param total body length, or -1 when unknown */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Turns a successful response into the result, on the network thread; progress goes through {@code mainThread}. */
    public abstract T parseNetworkResponse(Response response, int id, Executor mainThread) throws Exception;
}
