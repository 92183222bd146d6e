/*
 * Stand-in for AppUpdater's AppUpdateCallback (com.king.app.updater.callback): what AppUpdater tells
 * about a download, on the main thread. Every method does nothing unless overridden.
 */
package com.king.app.updater.callback;

import java.io.File;

public class AppUpdateCallback {
    public void onDownloading(boolean isDownloading) {
    }

    public void onStart(String url) {
    }

    /**
     * progress: bytes received so far; total: the file's length in bytes, -1 when the server does not
     * say; isChange: whether the whole percentage moved since the last call.
     */
    public void onProgress(int progress, int total, boolean isChange) {
    }

    public void onFinish(File file) {
    }

    public void onError(Exception e) {
    }
}
