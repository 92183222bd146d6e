/*
 * Stand-in for the news SDK's download listener (com.yd.em.http.EmHttpCallbackBytesListener);
 * called on the main thread.
 */
package com.yd.em.http;

public interface EmHttpCallbackBytesListener {
    void onSuccess(byte[] data);

    void onError(Exception e);
}
