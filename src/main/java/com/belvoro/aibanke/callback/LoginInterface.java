/*
 * Callback contract delivering either a T result or an Exception.
 */
package com.belvoro.aibanke.callback;

public interface LoginInterface<T> {
    void onResponse(T response);
    void onError(Exception e);
}
