/*
 * Stand-in for the ad SDK's setup (com.yd.ydsdk.manager.YdConfig); the ad service is not
 * rebuilt: init keeps the application.
 */
package com.yd.ydsdk.manager;

import android.app.Application;

public class YdConfig {
    private static final YdConfig INSTANCE = new YdConfig();
    private Application application;

    public static YdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
