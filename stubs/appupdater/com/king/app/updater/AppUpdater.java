/*
 * Stand-in for AppUpdater (com.king.app.updater), which no registry here serves: start() downloads
 * the URL with OkHttp into the app's files dir (under the URL's last path segment, else
 * "update.apk") and reports onStart, onDownloading(true), onProgress and then onFinish(file), or
 * onError, to the callback on the main thread. Installing the file is left to the caller.
 */
package com.king.app.updater;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.king.app.updater.callback.AppUpdateCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdater {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppUpdateCallback callback = new AppUpdateCallback();

    public AppUpdater(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public AppUpdater setUpdateCallback(AppUpdateCallback callback) {
        this.callback = callback == null ? new AppUpdateCallback() : callback;
        return this;
    }

    /**
     * Downloads directly through OkHttp from the caller; the real AppUpdater runs its download in
     * a service that shows a notification.
     */
    public void start() {
        final AppUpdateCallback cb = callback;
        cb.onStart(url);
        cb.onDownloading(true);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            cb.onError(e);
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(context.getFilesDir(), name == null || name.isEmpty() ? "update.apk" : name);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> cb.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    int total = (int) body.contentLength();
                    int progress = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            progress += read;
                            int percent = total > 0 ? (int) (progress * 100L / total) : -1;
                            boolean isChange = percent != lastPercent;
                            lastPercent = percent;
                            final int done = progress;
                            mainHandler.post(() -> cb.onProgress(done, total, isChange));
                        }
                    }
                    // Only reports the finished file; the real AppUpdater, by default, also starts
                    // installing the APK itself.
                    mainHandler.post(() -> cb.onFinish(file));
                } catch (IOException e) {
                    mainHandler.post(() -> cb.onError(e));
                }
            }
        });
    }
}
