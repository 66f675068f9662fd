package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * Small replacement for the okhttputils entry point: form POSTs sent through OkHttp 3.
 */
public class OkHttpUtils {

    /**
     * Only post() exists here; the real class also offers get() and more.
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
