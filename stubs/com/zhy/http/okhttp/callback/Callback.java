/*
 * Lacks the onBefore, onAfter and inProgress hooks of okhttputils.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Small replacement: the answer handler of a request. parseNetworkResponse runs off the main
 * thread and reads the body; onResponse and onError run on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
