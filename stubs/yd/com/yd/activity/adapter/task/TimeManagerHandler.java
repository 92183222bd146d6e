/*
 * Stand-in for the task centre's countdown timer (com.yd.activity.adapter.task.TimeManagerHandler):
 * counts a time down under a tag, once a second on the main thread, telling the listener the time
 * left as HH:mm:ss and, at 0, the end.
 */
package com.yd.activity.adapter.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yd.activity.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

public class TimeManagerHandler extends Handler {
    private final Map<String, Long> remaining = new HashMap<>();
    private OnTimeListener listener;

    public TimeManagerHandler() {
        super(Looper.getMainLooper());
    }

    public void setOnTimeListener(OnTimeListener listener) {
        this.listener = listener;
    }

    /** Counts timeMs down under tag; a new count under the same tag replaces the running one. */
    public void start(long timeMs, String tag) {
        removeMessages(0, tag);
        remaining.put(tag, timeMs);
        sendMessageDelayed(obtainMessage(0, tag), 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        String tag = (String) msg.obj;
        Long before = remaining.get(tag);
        if (before == null) {
            return;
        }
        long left = before - 1000;
        if (left <= 0) {
            remaining.remove(tag);
            if (listener != null) {
                listener.end(tag);
            }
            return;
        }
        remaining.put(tag, left);
        if (listener != null) {
            listener.next(tag, DataUtil.formatTime((int) (left / 1000)), left);
        }
        sendMessageDelayed(obtainMessage(0, tag), 1000);
    }

    public interface OnTimeListener {
        void next(String tag, String time, long times);

        void end(String tag);
    }
}
