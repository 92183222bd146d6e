/*
 * Stand-in for OkGo 3's response model: the converted body, or the error, with OkHttp's response.
 */
package com.lzy.okgo.model;

import okhttp3.Call;

public class Response<T> {
    private T body;
    private Throwable exception;
    private boolean fromCache;
    private okhttp3.Response rawResponse;

    /**
     * Both factories drop the call argument here, unlike OkGo's Response, which keeps it for
     * getRawCall.
     */
    public static <T> Response<T> success(boolean isFromCache, T body, Call call, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.fromCache = isFromCache;
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, Call call, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.fromCache = isFromCache;
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    /** The HTTP status, or -1 when no response arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public T body() {
        return body;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
