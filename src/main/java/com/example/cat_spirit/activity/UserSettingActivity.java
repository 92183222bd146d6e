/*
 * Shows a settings screen with a language picker and the cache size, which can be cleared.
 * initView labels the current language from SpUtils, measures a cache folder and wires both rows.
 * Picking a language saves it and applies it to the application context. Clearing goes through a
 * confirm dialog. CleanAsy then shows a loading view, deletes the internal cache and Glide's cache
 * off the main thread, and re-measures the external cache dir to refresh the label.
 */
package com.example.cat_spirit.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.dialog.LanguageDialog;
import com.example.cat_spirit.dialog.Loading;
import com.example.cat_spirit.utils.DataCleanUtils;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.LanguageType;
import com.example.cat_spirit.utils.LanguageUtil;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;

import java.io.File;

/**
 * 用户设置
 */
public class UserSettingActivity extends BaseActivity {

    private FrameLayout fl_language;
    private FrameLayout fl_cache;
    private TextView tv_cache;
    /**
     * Created in initView; CleanAsy shows it before the work and cancels it afterwards.
     */
    private Loading loading;
    /**
     * Points at this activity; it is set in initView before the cache measurement and before
     * CleanAsy can run, and both use it.
     */
    private Context context;
    /**
     * Holds the shown dialog so both button handlers can dismiss it.
     */
    private AlertDialog cacheDialog;

    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, UserSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        setWhiteStatusBar(true);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_shezhi));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
        loading = new Loading(this);
        fl_language = findViewById(R.id.fl_language);
        fl_cache = findViewById(R.id.fl_cache);
        tv_cache = findViewById(R.id.tv_cache);
        TextView tv_yuyan = findViewById(R.id.tv_yuyan);
        context = this;

        // Any stored value other than the English or Korean code, including an unset one, is
        // labelled Chinese.
        String language = SpUtils.getLanguage(UserSettingActivity.this);
        if (LanguageType.ENGLISH.getLanguage().equals(language)) {
            tv_yuyan.setText(getString(R.string.english));
        } else if (LanguageType.KOREA.getLanguage().equals(language)) {
            tv_yuyan.setText(getString(R.string.korean));
        } else {
            tv_yuyan.setText(getString(R.string.chinese));
        }

        try {
            String externalStorageState = Environment.getExternalStorageState();
            File file;
            // external cache unless the storage is removable and not mounted
            if (Environment.MEDIA_MOUNTED.equals(externalStorageState) || !Environment.isExternalStorageRemovable()) {
                file = context.getExternalCacheDir();
            } else {
                file = context.getCacheDir();
            }
            // The size string from DataCleanUtils goes straight into the label; if measuring
            // throws, the label keeps its layout text and the screen still opens.
            String cacheSize = DataCleanUtils.getCacheSize(file);
            tv_cache.setText(cacheSize);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        fl_language.setOnClickListener(v -> {
            LanguageDialog languageDialog = new LanguageDialog(this, null);
            languageDialog.show((parent, view, position, id) -> {
                languageDialog.dismiss();
                // Dialog positions map 0 to Chinese, 1 to English and 2 to Korean; any other
                // position only closes the dialog.
                if (position == 0) {
                    changeLanguage(LanguageType.CHINESE.getLanguage());
                } else if (position == 1) {
                    changeLanguage(LanguageType.ENGLISH.getLanguage());
                } else if (position == 2) {
                    changeLanguage(LanguageType.KOREA.getLanguage());
                }
            });

        });

        fl_cache.setOnClickListener(v -> DeleteCacheDialog());
    }

    /**
     * Stores the code in SpUtils first, so the next initView labels it, then applies it through
     * LanguageUtil to the application context rather than to this activity.
     */
    private void changeLanguage(String language) {
        SpUtils.setLanguage(language);
        LanguageUtil.changeAppLanguage(MyApplication.getAppContext(), language);
    }


    /**
     * cacheDialog is assigned when builder.show() returns. Both buttons dismiss through that field, and
     * it is set before any click can reach them.
     */
    private void DeleteCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettingActivity.this);
        builder.setTitle(getString(R.string.string_qingli_huancun));
        builder.setMessage(getString(R.string.string_shujvxiaoshi));
        builder.setPositiveButton(getString(R.string.string_confirm), (dialogInterface, i) -> {
            DeleteCache();
            cacheDialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.string_cancel), (dialogInterface, i) -> cacheDialog.dismiss());
        cacheDialog = builder.show();
    }

    /**
     * Each confirmation creates a new task, since an AsyncTask instance can be executed only once.
     */
    protected void DeleteCache() {
        new CleanAsy().execute();
    }

    /**
     * Inner, non-static class, so it can reach the activity's loading, context and tv_cache
     * fields.
     */
    public class CleanAsy extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.show("");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and deletes the internal cache through the saved context,
            // then Glide's cache.
            DataCleanUtils.cleanInternalCache(context);
            GlideImageUtils.clearCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Runs on the main thread, so it may touch tv_cache; if measuring fails only the
                // label update is skipped, and the loading view is cancelled either way.
                tv_cache.setText(DataCleanUtils.getCacheSize(UserSettingActivity.this.getExternalCacheDir()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loading.cancel();
        }
    }
}
