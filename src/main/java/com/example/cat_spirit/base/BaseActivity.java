package com.example.cat_spirit.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cat_spirit.utils.LanguageUtil;
import com.example.cat_spirit.utils.SpUtils;

/**
 * The screens' base: the saved language, a transparent status bar drawn over, and finishActivity.
 * Each screen sets its own content view and pads its title bar by Utils.getStatusHeight().
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, SpUtils.getLanguage(newBase)));
    }

    /** Draws the screen under a transparent status bar; true gives the bar dark icons. */
    public void setWhiteStatusBar(boolean white) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (white) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void finishActivity() {
        finish();
    }
}
