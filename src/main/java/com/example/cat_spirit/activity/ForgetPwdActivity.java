/*
 * Starts password recovery in two requests that share the account field. sendSms asks the server
 * to send a verification code to the entered account. getPwd posts the account and the entered
 * code, and on success opens ResetLoginPwdActivity with the returned verify_token and closes this
 * screen. Both methods re-read the account from the input each time, so the account can change
 * between the two requests.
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
import com.example.cat_spirit.model.ForgetPwdModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    private EditText et_account;
    private EditText et_sms;
    private TextView tv_send;
    private TextView tv_but;
    /**
     * Overwritten from the input at the start of both sendSms and getPwd; no other method reads
     * it.
     */
    private String account;

    public static void openActivityForValue(Context mContext) {
        Intent intent = new Intent(mContext, ForgetPwdActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setWhiteStatusBar(true);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_wangji_mima));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        et_account = findViewById(R.id.et_account);
        et_sms = findViewById(R.id.et_sms);
        tv_send = findViewById(R.id.tv_send);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        tv_send.setOnClickListener(v -> sendSms());
        tv_but.setOnClickListener(v -> getPwd());
    }

    private void getPwd() {
        account = et_account.getText().toString();
        String code = et_sms.getText().toString();

        // Only the account is required. An empty code is still posted, and the field's hint text
        // doubles as the prompt message.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShort(et_account.getHint().toString());
            return;
        }

        OkGoHttpUtils.post(UrlConstant.URL_USER_FORGET)
                .params("type", account.contains("@") ? "email" : "mobile")
                .params("account", account)
                .params("code", code)
                .loadingExecute(this, new CommonCallBack<ForgetPwdModel>() {
                    @Override
                    public void onSuccess(ForgetPwdModel model) {
                        if (model.code == 200) {
                            // The verify_token from the reply is passed forward, and the next
                            // screen uses it instead of the code.
                            ResetLoginPwdActivity.openActivityForValue(ForgetPwdActivity.this, model.data.verify_token);
                            finishActivity();
                        }
                        // The server message is toasted after success as well as failure.
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }

    private void sendSms() {
        account = et_account.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShort(et_account.getHint().toString());
            return;
        }

        // This request sends only the account, with no type field, unlike getPwd.
        OkGoHttpUtils.post(UrlConstant.URL_SMS_FORGET)
                .params("account", account)
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            // showCount is applied to the send button only after the server has
                            // accepted the request.
                            Utils.showCount(tv_send);
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }
}
