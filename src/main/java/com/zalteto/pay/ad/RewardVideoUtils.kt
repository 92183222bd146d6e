package com.zalteto.pay.ad

import android.content.Context
import android.util.Log
import com.yd.activity.third.HDADManager
import com.yd.config.exception.YdError

/**
 * Plays a rewarded video through the ad SDK and tells the listener when it shows and when it has
 * earned its reward.
 */
class RewardVideoUtils(private val context: Context, private var listener: VideoListener?) {

    /** key names the ad slot of the video. */
    fun showVideo(key: String) {
        HDADManager.getInstance().showVideo(context, null, object : HDADManager.OnVideoListener {
            override fun onAdFailed(error: YdError?) {
                Log.e("RewardVideoUtils", "video $key failed: $error")
            }

            override fun onVideoPrepared() {
                listener?.onAdShow()
            }

            override fun onVideoReward() {
                listener?.onVideoReward()
            }

            override fun onAdClose() {
            }
        })
    }

    /** Drops the listener: a video still answering after the screen closed reaches nobody. */
    fun onDestroy() {
        listener = null
    }
}
