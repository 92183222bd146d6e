/*
 * Stand-in for the news SDK's HTTP helper (com.yd.em.http.EmHttpUtils), on OkHttp: a GET whose
 * body or error is handed to the listener on the main thread.
 */
package com.yd.em.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EmHttpUtils {
    private static final EmHttpUtils INSTANCE = new EmHttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static EmHttpUtils getInstance() {
        return INSTANCE;
    }

    public void doGet(String url, final EmHttpCallbackBytesListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> listener.onError(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final byte[] data = response.body().bytes();
                    main.post(() -> listener.onSuccess(data));
                } catch (IOException e) {
                    main.post(() -> listener.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
