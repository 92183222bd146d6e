/*
 * Stand-in for OkGo 3's StringCallback: a Callback<String> whose start and error do nothing.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class StringCallback implements Callback<String> {
    @Override
    public void onStart(Request<String, ? extends Request> request) {
    }

    @Override
    public void onError(Response<String> response) {
    }
}
