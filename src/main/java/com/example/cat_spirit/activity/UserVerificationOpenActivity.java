/*
 * Screen for turning phone or email verification on or off. The launcher passes type: 0 for phone,
 * anything else for email. onCreate reads it before initView, which fills the title, account and
 * button text from SpUtils. A code row appears only when that account is stored. Each send link
 * requests a code for its channel and starts a countdown on success. The button submits both code
 * fields and the chosen type; on code 200 the screen closes, and the server message is toasted
 * either way.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * 用户开启验证
 */
public class UserVerificationOpenActivity extends BaseActivity {

    private TextView tv_type;
    private TextView tv_account;
    private EditText et_sms;
    private EditText et_ems;
    private TextView tv_ems;
    private TextView tv_sms;
    private TextView tv_but;
    private FrameLayout fl_phone;
    private FrameLayout fl_email;
    /**
     * Read from the launching intent, defaulting to 0 (phone) when the extra is absent.
     */
    private int type;

    public static void openActivityForValue(Context context, int type) {
        Intent intent = new Intent(context, UserVerificationOpenActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verification_open);
        // Must be set before initView, which branches on it.
        type = getIntent().getIntExtra("type", 0);
        setWhiteStatusBar(true);
        initView();
    }


    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
        tv_type = findViewById(com.ex.cat.R.id.tv_type);
        tv_account = findViewById(R.id.tv_account);
        et_sms = findViewById(R.id.et_sms);
        et_ems = findViewById(R.id.et_ems);
        tv_ems = findViewById(R.id.tv_ems);
        tv_sms = findViewById(R.id.tv_sms);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        fl_phone = findViewById(R.id.fl_phone);
        fl_email = findViewById(R.id.fl_email);

        if (type == 0) {
            tv_title.setText(Utils.getString(R.string.string_phone_verification));
            tv_type.setText(Utils.getString(R.string.string_shouji));
            tv_account.setText(SpUtils.getMobile());
            // The button reads "close" when the matching SpUtils flag is on and "open" otherwise;
            // the request sent by openButton carries only the type, not an on or off value.
            tv_but.setText(SpUtils.isMobail() ? Utils.getString(R.string.string_guanbi) : Utils.getString(R.string.string_kaiqi));
        } else {
            tv_title.setText(Utils.getString(R.string.string_email_verification));
            tv_type.setText(Utils.getString(R.string.string_youxiang));
            tv_account.setText(SpUtils.getEmail());
            tv_but.setText(SpUtils.isEmail() ? Utils.getString(R.string.string_guanbi) : Utils.getString(R.string.string_kaiqi));
        }

        // Each code row depends only on whether that account is stored, not on type. For example,
        // with no email bound, only the SMS code row shows.
        fl_phone.setVisibility(TextUtils.isEmpty(SpUtils.getMobile()) ? View.GONE : View.VISIBLE);
        fl_email.setVisibility(TextUtils.isEmpty(SpUtils.getEmail()) ? View.GONE : View.VISIBLE);

        // The tags sent to the server name the code's purpose and channel; the tapped view is
        // passed so the countdown runs on that view.
        tv_sms.setOnClickListener(v -> sendSms("switch_mobile", "mobile", tv_sms));
        tv_ems.setOnClickListener(v -> sendSms("switch_email", "email", tv_ems));
        tv_but.setOnClickListener(v -> openButton());
    }

    private void openButton() {
        OkGoHttpUtils.post(UrlConstant.URL_UCENTER_VERIFYSWITCH)
                .params("mobile_code", et_sms.getText().toString())
                .params("email_code", et_ems.getText().toString())
                .params("type", type == 0 ? "mobile" : "email")
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel successModel) {
                        if (successModel.code == 200) {
                            // When this was opened from UserSafeActivity, finishing returns there,
                            // and its onResume refetches the profile and updates the labels.
                            finishActivity();
                        }
                        ToastUtils.toastShort(successModel.msg);
                    }
                });
    }

    /**
     * The tv_sms parameter shadows the field, so the countdown runs on whichever view was tapped,
     * SMS or email.
     */
    private void sendSms(String verify_type, String account_type, TextView tv_sms) {
        OkGoHttpUtils.post(UrlConstant.URL_SMS_VERIFYSWITCH)
                .params("verify_type", verify_type)
                .params("account_type", account_type)
                .loadingExecute(UserVerificationOpenActivity.this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel successModel) {
                        if (successModel.code == 200) {
                            // The countdown starts only after a successful send; the server
                            // message is toasted in both cases.
                            Utils.showCount(tv_sms);
                        }
                        ToastUtils.toastShort(successModel.msg);
                    }
                });
    }
}
