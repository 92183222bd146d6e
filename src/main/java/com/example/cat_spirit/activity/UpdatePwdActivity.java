/*
 * Changes either the login password (type 0) or the payment password (any other type), using codes
 * sent to the phone and/or email. initView chooses the title, the input style and which code rows
 * show. The code buttons call sendSms, and the submit button calls update. A successful
 * login-password change ends the stored session and opens the login screen, while a
 * payment-password change just closes this screen.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.AppManager;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * 更改密码
 */
public class UpdatePwdActivity extends BaseActivity {

    /**
     * Set by the caller; both requests send "login" for 0 and "payment" for any other value.
     */
    private int type = 0;
    private EditText et_pwd;
    private EditText et_agin_pwd;
    private EditText et_sms;
    private EditText et_ems;

    public static void openActivityForValue(Context context, int type) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        setWhiteStatusBar(true);

        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);

        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        FrameLayout fl_email = findViewById(R.id.fl_email);
        FrameLayout fl_phone = findViewById(R.id.fl_phone);
        et_pwd = findViewById(R.id.et_pwd);
        et_agin_pwd = findViewById(R.id.et_agin_pwd);
        et_sms = findViewById(R.id.et_sms);
        et_ems = findViewById(R.id.et_ems);
        TextView tv_sms = findViewById(R.id.tv_sms);
        TextView tv_ems = findViewById(R.id.tv_ems);
        TextView tv_but = findViewById(R.id.tv_but);

        if (type == 0) {
            tv_title.setText(Utils.getString(R.string.string_denglu_mima));
        } else {
            tv_title.setText(Utils.getString(R.string.string_zijin_mima));
            // The payment password accepts digits only and is masked.
            et_pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            et_agin_pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        // Each code row shows only when SpUtils.isMobail or SpUtils.isEmail is true; a hidden
        // row's field stays empty.
        fl_phone.setVisibility(SpUtils.isMobail() ? View.VISIBLE : View.GONE);
        fl_email.setVisibility(SpUtils.isEmail() ? View.VISIBLE : View.GONE);

        // Each button requests a code for its own channel and passes itself so that
        // Utils.showCount can act on it after success.
        tv_sms.setOnClickListener(v -> sendSms("mobile", tv_sms));
        tv_ems.setOnClickListener(v -> sendSms("email", tv_ems));
        tv_but.setOnClickListener(v -> update());
    }

    /**
     * 更改密码
     */
    private void update() {
        String pwd = et_pwd.getText().toString();
        String apwd = et_agin_pwd.getText().toString();
        // Empty or mismatched input stops here with no request, e.g. "abc" against "abd", or both
        // fields empty.
        if (TextUtils.isEmpty(pwd) || !pwd.equals(apwd)) {
            ToastUtils.toastShort(Utils.getString(R.string.string_liangci_buyizhi));
            return;
        }

        // Both code fields go with every request, whichever rows are visible; a hidden one is sent
        // as an empty string.
        OkGoHttpUtils.post(UrlConstant.URL_UCENTER_SETPASSWORD)
                .params("password", pwd)
                .params("mobile_code", et_sms.getText().toString())
                .params("email_code", et_ems.getText().toString())
                .params("type", type == 0 ? "login" : "payment")
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            // For the login password, all open activities are finished and the
                            // user preferences cleared before LoginActivity opens, so no old
                            // stored data carries over.
                            if (type == 0) {
                                AppManager.getAppManager().finishAllActivity();
                                MyApplication.getInstance().user.edit().clear().apply();
                                LoginActivity.openActivityForValue(UpdatePwdActivity.this);
                            } else {
                                finishActivity();
                            }
                        }
                        // The server message is toasted whether or not the change succeeded.
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }

    private void sendSms(String account_type, TextView tv_sms) {
        // The code request names the password kind and the channel ("mobile" or "email"); only a
        // 200 reply calls Utils.showCount on the tapped text.
        OkGoHttpUtils.post(UrlConstant.URL_SMS_SETPASSWORD)
                .params("type", type == 0 ? "login" : "payment")
                .params("account_type", account_type)
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            Utils.showCount(tv_sms);
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }
}
