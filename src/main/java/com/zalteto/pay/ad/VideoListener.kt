/*
 * Callback interface that is told when an ad is shown and when a video reward is earned.
 */
package com.zalteto.pay.ad

interface VideoListener {
    fun onVideoReward()//   视频奖励
    fun onAdShow()// 广告展示回调
}
