/*
 * Stand-in for the ad SDK's rewarded video (com.yd.activity.third.HDADManager); the ad service is
 * not rebuilt. showVideo answers as a video that was shown, watched to the end and closed: on the
 * main thread, after the call returns, onVideoPrepared, onVideoReward, then onAdClose.
 */
package com.yd.activity.third;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yd.activity.pojo.ad.AdPoJo;
import com.yd.config.exception.YdError;

public class HDADManager {
    private static final HDADManager INSTANCE = new HDADManager();

    public static HDADManager getInstance() {
        return INSTANCE;
    }

    /** Shows the rewarded video of adPoJo (null for the default one) over context. */
    public void showVideo(Context context, AdPoJo adPoJo, final OnVideoListener listener) {
        Log.i("HDADManager", "rewarded video shown");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoPrepared();
            listener.onVideoReward();
            listener.onAdClose();
        });
    }

    public interface OnVideoListener {
        void onAdFailed(YdError error);

        void onVideoPrepared();

        void onVideoReward();

        void onAdClose();
    }
}
