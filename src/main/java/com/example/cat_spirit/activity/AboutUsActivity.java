/*
 * Shows the about screen. It reads the installed app's version name from the package manager and
 * displays it. Tapping the version row posts the saved token to the config endpoint. Tapping the
 * agreement row opens a web page whose address depends on the saved language. The title, the back
 * button and the status-bar padding are set up the same way as on the other screens.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.ConfigModel;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {

    private String versionName;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setWhiteStatusBar(true);
        // initView can throw NameNotFoundException from getPackageInfo. If it does, the failure is
        // only logged, and the version text and both row listeners are left unset, because they
        // come after the lookup.
        try {
            initView();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void initView() throws PackageManager.NameNotFoundException {
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ImageView iv_back = (ImageView) findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = (TextView) findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_guanyu_women));
        // Top padding equal to the status bar height pushes the content below the status bar.
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        // 返回
        iv_back.setOnClickListener(v -> finishActivity());
        FrameLayout fl_version = (FrameLayout) findViewById(R.id.fl_version);
        FrameLayout fl_xieyi = (FrameLayout) findViewById(R.id.fl_xieyi);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        PackageManager pm = getPackageManager();
        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
        // Kept in a field, but it is only written and shown here.
        versionName = pi.versionName;
        tv_version.setText(versionName);
        fl_version.setOnClickListener(v -> getConfig());
        // A saved language of exactly "cn" picks the Chinese agreement page; any other value picks
        // the English one.
        fl_xieyi.setOnClickListener(v -> WebViewActivity.openActivityForValue(this, Utils.getString(R.string.string_yonghuxieyi),
                SpUtils.getLanguage(this).equals("cn") ? "http://app.shop.example/agreement.html" : "http://app.shop.example/agreement_en.html", false));
    }

    private void getConfig() {
        // Sends the stored token as a POST parameter, and the reply is parsed into ConfigModel.
        OkGoHttpUtils.post(UrlConstant.URL_CONFIG)
                .params("token", SpUtils.getToken())
                .execute(new CommonCallBack<ConfigModel>() {
                    @Override
                    public void onSuccess(ConfigModel configModel) {
                    }
                });
    }
}
