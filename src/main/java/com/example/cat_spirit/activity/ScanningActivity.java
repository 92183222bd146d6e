/*
 * Reads a QR code either from a live camera view or from one picked gallery image. initView embeds
 * the scanning fragment wired to the shared analyzeCallback, and it makes the title bar's right
 * text open the image picker. The picker's result arrives in onActivityResult, which decodes the
 * first chosen image and reuses analyzeCallback on success. analyzeCallback posts the text on
 * EventBus and also sets it as this screen's result before closing.
 */
package com.example.cat_spirit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.event.PostQRCode;
import com.example.cat_spirit.utils.PictureSelectorConfig;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫描二维码
 */
public class ScanningActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        setWhiteStatusBar(true);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; any other result is ignored after the super
        // call.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // 取原图path
                List<String> pathList = new ArrayList<>();
                // Every chosen item's path is collected, but only the first one is decoded below;
                // an empty selection does nothing.
                for (LocalMedia media : selectList) {
                    pathList.add(media.getPath());
                }
                if (pathList.size() > 0) {
                    // An exception thrown while starting the decode is printed, and the screen
                    // stays open.
                    try {
                        CodeUtils.analyzeBitmap(pathList.get(0), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                // A decoded gallery image is handled as a live scan: posted as
                                // PostQRCode, set as the result, and the screen closes. A failed
                                // decode shows a toast and keeps the screen open.
                                try {
                                    analyzeCallback.onAnalyzeSuccess(mBitmap, result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                ToastUtils.toastShort(Utils.getString(R.string.string_parsing_fail));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_right = findViewById(R.id.tv_right);
        TextView tv_title = findViewById(R.id.tv_title);

        tv_title.setText(Utils.getString(R.string.string_scanning_qr));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);

        tv_right.setText(Utils.getString(R.string.string_xianngce));
        // Opens the image picker as an alternative to pointing the camera at a code.
        tv_right.setOnClickListener(v -> PictureSelectorConfig.initMultiConfig(this, 1, false, false, false));

        iv_back.setOnClickListener(v -> {
            finishActivity();
        });

        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // Live scan results go to the same callback that gallery images use on success, so both
        // paths end the same way.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }


    /**
     * Field initialized when the activity object is built, so it already exists when onCreate's
     * initView hands it to the fragment. Both outcomes return RESULT_OK and close the screen. A
     * caller tells them apart by the RESULT_TYPE extra (RESULT_SUCCESS or RESULT_FAILED), not by
     * the result code.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The bundle uses CodeUtils' own key constants, so a caller can read it with those
            // same constants.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, result);
            resultIntent.putExtras(bundle);
            //发送扫描结果
            EventBus.getDefault().post(new PostQRCode(result));
            //传递给Activity
            setResult(RESULT_OK, resultIntent);
            // The text reaches both EventBus subscribers and any caller reading the activity
            // result before the screen closes.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            // A failed live scan still closes the screen, with an empty string as the result text.
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            ScanningActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    };
}
