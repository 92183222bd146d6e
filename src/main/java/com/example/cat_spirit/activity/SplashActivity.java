/*
 * Shows a two-second splash and then opens the next screen based on the stored login state.
 * onCreate lets the window draw under a transparent status bar and schedules one delayed message.
 * The handler then picks the screen and finishes this one.
 */
package com.example.cat_spirit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cat_spirit.utils.SpUtils;

/**
 * 闪屏页
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Built with the activity on the main thread, so handleMessage runs there. With no token it
     * opens LoginActivity; with a token and isZhiwen true it opens ZhiwenActivity; otherwise it
     * opens HomeActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(SplashActivity.this, TextUtils.isEmpty(SpUtils.getToken()) ?
                    LoginActivity.class : SpUtils.isZhiwen() ? ZhiwenActivity.class : HomeActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        init();
    }

    private void init() {
        // The message code 0 is not read; the delayed message alone triggers navigation after 2000
        // ms.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onDestroy() {
        // Left within the 2 s (back): the next screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
