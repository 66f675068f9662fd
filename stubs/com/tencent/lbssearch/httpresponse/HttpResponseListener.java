package com.tencent.lbssearch.httpresponse;

/**
 * Stand-in for the search SDK's answer callback, called on the main thread.
 */
public interface HttpResponseListener {
    void onSuccess(int code, BaseObject baseObject);

    void onFailure(int code, String msg, Throwable e);
}
