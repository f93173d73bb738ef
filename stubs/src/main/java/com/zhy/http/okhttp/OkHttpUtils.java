// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: only the members this project calls.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Builds OkHttp GET requests and runs them asynchronously, reporting to a Callback on the main thread. */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils();
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public static class GetBuilder {
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RequestCall build() {
            if (url == null) throw new IllegalArgumentException("url can not be null");
            Request.Builder b = new Request.Builder().url(url).get();
            for (Map.Entry<String, String> h : headers.entrySet()) b.addHeader(h.getKey(), h.getValue());
            return new RequestCall(b.build(), 0);
        }
    }

    public static class RequestCall {
        private final Request request;
        private final int id;

        RequestCall(Request request, int id) {
            this.request = request;
            this.id = id;
        }

        /** Enqueues the request; the callback hears onBefore, progress, then onResponse or onError, all on the main thread. */
        public <T> void execute(final Callback<T> callback) {
            final OkHttpUtils utils = getInstance();
            Call call = utils.client.newCall(request);
            utils.post(() -> callback.onBefore(request, id));
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    utils.post(() -> callback.onError(c, e, id));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try (Response r = response) {
                        if (c.isCanceled()) throw new IOException("Canceled");
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " for " + request.url());
                        T result = callback.parseNetworkResponse(r, id, utils::post);
                        utils.post(() -> callback.onResponse(result, id));
                    } catch (Exception e) {
                        utils.post(() -> callback.onError(c, e, id));
                    }
                }
            });
        }
    }
}
