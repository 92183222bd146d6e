/*
 * Shows the account security screen: phone and email verification status, login and payment
 * password rows, and the fingerprint toggle. initView binds the views once in onCreate. Every
 * onResume then refetches the profile from the server and rereads the fingerprint flag from
 * SpUtils, so returning from a child screen refreshes the labels. A code-200 response is stored in
 * data, written to SpUtils, and used by saveUserInfo to pick each row's label and click target.
 * Any other code finishes every activity, clears the user preferences and opens the login screen.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.UserInfoModel;
import com.example.cat_spirit.utils.AppManager;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * 用户安全中心
 */
public class UserSafeActivity extends BaseActivity {

    /**
     * These four rows get their click listeners only in saveUserInfo, so tapping them does nothing
     * until the first successful profile response arrives.
     */
    private FrameLayout fl_phone;
    private FrameLayout fl_email;
    private FrameLayout fl_login_pwd;
    private FrameLayout fl_pay_pwd;
    private TextView tv_phone;
    private TextView tv_email;
    private TextView tv_payment;
    /**
     * Last profile received; null until the first code-200 response, and saveUserInfo reads it
     * without a null check, so saveUserInfo must run only after this is assigned.
     */
    private UserInfoModel.DataBean data;
    /**
     * Unlike the other rows, the fingerprint row gets its listener once in initView.
     */
    private FrameLayout fl_zhiwen;
    private TextView tv_zhiwen;

    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, UserSafeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe);
        setWhiteStatusBar(true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is asynchronous: the fingerprint label below is set at once, while the
        // profile labels change only when the response arrives.
        getUserInfo();
        // Read from local storage on every resume too, so the label follows KaiqizhiwenActivity.
        if (SpUtils.isZhiwen()) {
            tv_zhiwen.setText(Utils.getString(R.string.string_yikaiqi));
        } else {
            tv_zhiwen.setText(Utils.getString(R.string.string_weikaiqi));
        }
    }

    private void getUserInfo() {
        OkGoHttpUtils.post(UrlConstant.URL_UCENTER_INFO)
                .execute(new CommonCallBack<UserInfoModel>() {
                    @Override
                    public void onSuccess(UserInfoModel userInfoModel) {
                        // Any code other than 200 is handled as a lost session: all activities are
                        // finished, the user preferences are emptied, and login is opened from
                        // this activity's context before the server message is shown.
                        if (userInfoModel.code == 200) {
                            data = userInfoModel.data;
                            saveUserInfo();
                        } else {
                            AppManager.getAppManager().finishAllActivity();
                            MyApplication.getInstance().user.edit().clear().apply();
                            LoginActivity.openActivityForValue(UserSafeActivity.this);
                            ToastUtils.toastShort(userInfoModel.msg);
                        }
                    }
                });
    }

    /**
     * Writes the profile to SpUtils before updating the UI, so screens opened from here see the
     * new values, such as UserVerificationOpenActivity, which reads SpUtils.getMobile and
     * SpUtils.isMobail.
     */
    private void saveUserInfo() {
        SpUtils.setEmail(data.email);
        SpUtils.setMobile(data.mobile);
        SpUtils.setId(data.id);
        SpUtils.setNickname(data.show_name);
        SpUtils.setRefer_code(data.refer_code);
        SpUtils.setPaymentPwd(data.payment_password);
        SpUtils.setUsername(data.realname);
        SpUtils.setEmail(data.email_open);
        SpUtils.setMobail(data.mobile_open);

        // An empty or null mobile means no phone is bound: the row shows the unverified label and
        // opens the binding screen with type 0. Otherwise it shows whether verification is on and
        // opens the toggle screen with type 0.
        if (TextUtils.isEmpty(data.mobile)) {
            tv_phone.setText(Utils.getString(R.string.string_weirenzheng));
            fl_phone.setOnClickListener(v -> UserBindDataActivity.openActivityForValue(UserSafeActivity.this, 0));
        } else {
            if (data.mobile_open) {
                tv_phone.setText(Utils.getString(R.string.string_yikaiqi));
            } else {
                tv_phone.setText(Utils.getString(R.string.string_weikaiqi));
            }
            fl_phone.setOnClickListener(v -> UserVerificationOpenActivity.openActivityForValue(UserSafeActivity.this, 0));
        }

        // Same choice for email, with type 1 passed to both target screens.
        if (TextUtils.isEmpty(data.email)) {
            tv_email.setText(Utils.getString(R.string.string_weirenzheng));
            fl_email.setOnClickListener(v -> UserBindDataActivity.openActivityForValue(UserSafeActivity.this, 1));
        } else {
            if (data.email_open) {
                tv_email.setText(Utils.getString(R.string.string_yikaiqi));
            } else {
                tv_email.setText(Utils.getString(R.string.string_weikaiqi));
            }
            fl_email.setOnClickListener(v -> UserVerificationOpenActivity.openActivityForValue(UserSafeActivity.this, 1));
        }

        // payment_password is a flag, not the password: true labels the row for changing it, false
        // labels it for setting one.
        if (data.payment_password) {
            tv_payment.setText(Utils.getString(R.string.string_quxiugai));
        } else {
            tv_payment.setText(Utils.getString(R.string.string_qushezhi));
        }
        // Type 0 opens UpdatePwdActivity for the login password and type 1 for the payment
        // password.
        fl_login_pwd.setOnClickListener(v -> UpdatePwdActivity.openActivityForValue(UserSafeActivity.this, 0));
        fl_pay_pwd.setOnClickListener(v -> UpdatePwdActivity.openActivityForValue(UserSafeActivity.this, 1));

    }


    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_anquan_zhongx));
        // Pushes the content down by the status bar height so it starts below the bar.
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
        fl_phone = findViewById(R.id.fl_phone);
        fl_email = findViewById(R.id.fl_email);
        fl_login_pwd = findViewById(R.id.fl_login_pwd);
        fl_pay_pwd = findViewById(R.id.fl_pay_pwd);

        tv_phone = findViewById(R.id.tv_phone);
        tv_email = findViewById(R.id.tv_email);
        tv_payment = findViewById(R.id.tv_payment);

        fl_zhiwen = findViewById(R.id.fl_zhiwen);
        tv_zhiwen = findViewById(R.id.tv_zhiwen);

        fl_zhiwen.setOnClickListener(v -> KaiqizhiwenActivity.openActivityForValue(UserSafeActivity.this));

    }
}
