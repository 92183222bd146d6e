/*
 * Sets a new login password in the forgot-password flow. The caller passes a verify_token, the
 * user types the new password twice, and a POST sends the token together with the password. The
 * screen closes only on code 200, and the server message is shown as a toast either way.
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
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * @Description (重置登录密码)
 */
public class ResetLoginPwdActivity extends BaseActivity {

    /**
     * Token passed in by the previous step and sent unchanged with the new password; null if the
     * extra is missing.
     */
    private String verify_token;
    private EditText et_pwd, et_agin_pwd;
    private TextView tv_but;

    public static void openActivityForValue(Context context, String verify_token) {
        Intent intent = new Intent(context, ResetLoginPwdActivity.class);
        intent.putExtra("verify_token", verify_token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_pwd);
        verify_token = getIntent().getStringExtra("verify_token");
        setWhiteStatusBar(true);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_shezhi_mima));
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
        et_pwd = findViewById(R.id.et_pwd);
        et_agin_pwd = findViewById(R.id.et_agin_pwd);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        tv_but.setOnClickListener(v -> {
            sendData();
        });
    }

    private void sendData() {
        String pwd = et_pwd.getText().toString();
        String agin_pwd = et_agin_pwd.getText().toString();
        // One check covers both cases. An empty first field and a mismatch show the same message:
        // "abc" and "abd" fail the match test, and two empty fields fail the empty test.
        if (TextUtils.isEmpty(pwd) || !pwd.equals(agin_pwd)) {
            ToastUtils.toastShort(Utils.getString(R.string.string_liangci_buyizhi));
            return;
        }
        OkGoHttpUtils.post(UrlConstant.URL_USER_FORGET_RESET)
                .params("verify_token", verify_token)
                .params("password", pwd)
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            finishActivity();
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }
}
