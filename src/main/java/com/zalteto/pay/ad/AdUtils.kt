/*
 * Initializes the YdConfig ad SDK singleton with an Application, callable without an AdUtils
 * instance.
 */
package com.zalteto.pay.ad

import android.app.Application

import com.yd.ydsdk.manager.YdConfig

class AdUtils {
    companion object{
        fun initAd(app: Application) {
            YdConfig.getInstance().init(app)
        }
    }
}
