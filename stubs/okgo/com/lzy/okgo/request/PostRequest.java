/*
 * Stand-in for OkGo 3's POST request: params go to the body.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newBuilder().url(url).post(body()).build();
    }
}
