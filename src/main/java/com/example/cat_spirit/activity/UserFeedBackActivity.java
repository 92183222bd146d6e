/*
 * Serves as the contact and feedback screen. It loads a QR image from the URL stored under
 * "wechat_url" and lets the user submit a title and content. A top-right icon opens the list of
 * past feedback. A 200 response clears both fields. The server message is toasted in every case.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

public class UserFeedBackActivity extends BaseActivity {

    private EditText et_title;
    private EditText et_content;
    private String title;
    private String content;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, UserFeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        setWhiteStatusBar(true);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_right = findViewById(R.id.tv_right);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_lianxi_kefu));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        // The top-right text view gets an icon background and acts as the button that opens
        // FeedbackListActivity.
        tv_right.setBackgroundResource(R.drawable.icon_hide);
        iv_back.setOnClickListener(view -> {
            finishActivity();
        });
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        TextView but = findViewById(R.id.but);
        TextView tv_wx = findViewById(R.id.tv_wx);
        ImageView iv_qr_code = findViewById(R.id.iv_qr_code);
        // The image URL comes from local storage, so what this shows depends on whatever was saved
        // under that key earlier.
        GlideImageUtils.load(SpUtils.get("wechat_url")).into(iv_qr_code);
        but.setOnClickListener(view -> {
            // The text is not trimmed here. Input made only of spaces counts as non-empty and is
            // sent.
            title = et_title.getText().toString();
            content = et_content.getText().toString();
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                // An empty title or content stops the submit silently, with no toast.
                return;
            }
            feebvack();
        });

        tv_right.setOnClickListener(view -> {
            FeedbackListActivity.openActivityForValue(this);
        });
    }

    /**
     * Reads the title and content fields set by the click handler just before this call.
     */
    private void feebvack() {
        OkGoHttpUtils.post(UrlConstant.URL_FEEDBACK_CREATE)
                .params("title", title)
                .params("content", content)
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel data) {
                        if (data.code == 200) {
                            // The fields are cleared only on success. After a failure the user
                            // keeps the typed text and can retry.
                            et_title.setText("");
                            et_content.setText("");
                        }
                        ToastUtils.toastShort(data.msg);
                    }
                });
    }
}
