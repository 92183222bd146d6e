/*
 * Stand-in for the task centre's client of the ad service (com.yd.activity.helper.HDHttpDataStorage),
 * which is not rebuilt. A red packet draw is granted (its result carries no further wait); the
 * time-reward status can't be had without the service and answers an error. Answers come on the
 * main thread after the call returns.
 */
package com.yd.activity.helper;

import android.os.Handler;
import android.os.Looper;

import com.yd.activity.pojo.TimeRewardPoJo;
import com.yd.activity.pojo.sign.EventSuccessPoJo;

import java.io.IOException;

public class HDHttpDataStorage {
    public void requestTimeRewardStatus(final OnHttpDataListener<TimeRewardPoJo> listener) {
        post(() -> listener.error(new IOException("no ad service to ask for the time reward")));
    }

    public void requestNewDrawRedPackage(String openId, final OnHttpDataListener<EventSuccessPoJo> listener) {
        post(() -> listener.resort(new EventSuccessPoJo()));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public interface OnHttpDataListener<T> {
        void resort(T data);

        void error(Exception e);
    }
}
