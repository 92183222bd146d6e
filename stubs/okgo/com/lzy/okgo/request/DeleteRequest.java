/*
 * Stand-in for OkGo 3's DELETE request: params go to the query string.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newBuilder().url(queryUrl()).delete().build();
    }
}
