package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small replacement: sends the request on OkHttp's own threads. parseNetworkResponse runs there;
 * onResponse and onError are posted to the main thread. A transport failure, a non-2xx reply or an
 * exception from parsing goes to onError. id is always 0.
 */
public class RequestCall {
    /**
     * One default client, not OkHttpUtils' shared one; no per-call timeouts or cancel().
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * No onBefore or onAfter calls here, and a null callback is not swapped for a do-nothing one
     * as okhttputils does.
     */
    public <T> void execute(final Callback<T> callback) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Callback<?> callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
