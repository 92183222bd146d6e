/*
 * Handles sign-up with a phone number or an email address. The user enters the account, the
 * password twice, an invitation code and a verification code, chooses a country, and submits. The
 * country starts as a default with area code "0086" and id "35"; tapping the country opens
 * ChoiceAreaCodeActivity, and any Country object received on EventBus replaces the choice. Whether
 * the account contains "@" decides between email and mobile, both when sending the code and when
 * registering. A successful registration stores the returned token and opens the home screen.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.Country;
import com.example.cat_spirit.model.LoginModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.LanguageType;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description (注册)
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_account, et_pwd, et_agin_pwd, et_code, et_sms;
    private ImageView iv_delete;
    private TextView tv_send, tv_pact, tv_register, tv_login, tv_country;
    /**
     * The selected country; its id and area code go into both the code request and the
     * registration request.
     */
    private Country country = new Country();
    /**
     * Field values captured when a button is tapped and read later by register and sendSms.
     */
    private String account, pwd, agin_pwd, code, sms;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // Registered here and unregistered in onDestroy, so getCountry receives Country events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        country.setArea_code("0086");
        country.setId("35");
        // The default uses the localized China string for all three name fields, so setCountryView
        // shows a name whatever the stored language is.
        country.setName_cn(getString(R.string.china));
        country.setName_en(getString(R.string.china));
        country.setName_kr(getString(R.string.china));
        setCountryView();
    }

    private void initView() {
        et_account = findViewById(R.id.et_account);
        iv_delete = findViewById(R.id.iv_delete);
        et_pwd = findViewById(R.id.et_pwd);
        et_agin_pwd = findViewById(R.id.et_agin_pwd);
        et_code = findViewById(R.id.et_code);
        et_sms = findViewById(R.id.et_sms);
        tv_send = findViewById(R.id.tv_send);
        tv_pact = findViewById(R.id.tv_pact);
        tv_register = findViewById(R.id.tv_register);
        tv_login = findViewById(R.id.tv_login);
        tv_country = findViewById(R.id.tv_country);
        iv_delete.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_pact.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_country.setOnClickListener(this);
        setText();
    }

    /**
     * Greys the part of the login prompt up to and including the first "?". indexOf returns -1
     * rather than throwing when there is no "?", so the span becomes 0..0 and nothing is coloured.
     */
    private void setText() {
        int start = 0;
        String string = tv_login.getText().toString();//获取放在TextView中的字符串
        //开始设置格式
        SpannableString span = new SpannableString(string);//新建一个spannablestring对象
        try {
            start = string.indexOf("?");//查找问号的位置
        } catch (Exception e) {
            start = 0;
            e.printStackTrace();
        }

        // For a text such as "Have an account? Log in", start is 15, so characters 0 through 15
        // are grey and the rest keep their colour.
        span.setSpan(new ForegroundColorSpan(Utils.getColor(R.color.color_AAAAAA)), 0, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体颜色
        tv_login.setText(span);//将最新设置好格式的span设置进TextView;
    }

    /**
     * Chooses the English or Korean name when the stored language matches, and the Chinese name
     * otherwise. The label is the name followed by the area code in parentheses, for example
     * name(0086).
     */
    private void setCountryView() {
        String s;
        String language = SpUtils.getLanguage(MyApplication.getAppContext());
        if (LanguageType.ENGLISH.getLanguage().equals(language)) {
            s = country.getName_en();
        } else if (LanguageType.KOREA.getLanguage().equals(language)) {
            s = country.getName_kr();
        } else {
            s = country.getName_cn();
        }
        tv_country.setText(s + "(" + country.getArea_code() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                et_account.setText("");
                break;
            case R.id.tv_country:
                startActivity(new Intent(this, ChoiceAreaCodeActivity.class));
                break;
            case R.id.tv_login:
                LoginActivity.openActivityForValue(this);
                break;
            case R.id.tv_pact:
                // Only the exact code "cn" selects the Chinese agreement page; every other
                // language gets the English page.
                String language = SpUtils.getLanguage(this);
                String url;
                if (language.equals("cn")) {
                    url = "http://app.shop.example/agreement.html";
                } else {
                    url = "http://app.shop.example/agreement_en.html";
                }
                WebViewActivity.openActivityForValue(this, Utils.getString(R.string.string_yonghuxieyi), url, false);
                break;
            case R.id.tv_register:
                // Checks run in order: account, password, confirmation, invitation code and
                // verification code, then the two passwords must match. The first failed check
                // shows its toast and stops.
                account = et_account.getText().toString();
                pwd = et_pwd.getText().toString();
                agin_pwd = et_agin_pwd.getText().toString();
                code = et_code.getText().toString();
                sms = et_sms.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_shuru_shouji_youxiang));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_shuru_denglu_mima));
                    return;
                }
                if (TextUtils.isEmpty(agin_pwd)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_pls_zaici_pwd));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_shiyong_yaoqingma));
                    return;
                }
                if (TextUtils.isEmpty(sms)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_pls_yanzma));
                    return;
                }
                if (!pwd.equals(agin_pwd)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_mima_buyizhi));
                    return;
                }
                register();
                break;
            case R.id.tv_send:
                // A code can be requested with only the account filled in; the selected country is
                // sent with it.
                account = et_account.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_shuru_shouji_youxiang));
                    return;
                }
                sendSms(account);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it updates tv_country.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountry(Country country) {
        this.country = country;
        setCountryView();
    }

    private void register() {
        OkGoHttpUtils.post(UrlConstant.URL_USER_REGISTER)
                .params("account", account)
                .params("password", pwd)
                .params("refer_code", code)
                .params("country", country.getId())
                .params("area_code", country.getArea_code())
                .params("reg_type", account.contains("@") ? "email" : "mobile")
                .params("code", sms)
                .loadingExecute(this, new CommonCallBack<LoginModel>() {
                    @Override
                    public void onSuccess(LoginModel model) {
                        if (model.code == 200) {
                            // Stores the returned token through SpUtils, then opens the home
                            // screen and closes this one.
                            SpUtils.setToken(model.data.token);
                            HomeActivity.openActivityForValue(RegisterActivity.this);
                            finishActivity();
                        }
                        // The server message is shown as a toast whether or not registration
                        // succeeded.
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }

    private void sendSms(String account) {
        OkGoHttpUtils.post(UrlConstant.URL_SMS_REGISTER)
                .params("type", account.contains("@") ? "email" : "mobile")
                .params("account", account)
                .params("country", country.getId())
                .params("area_code", country.getArea_code())
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            // Utils.showCount is applied to the send button only after the server
                            // has accepted the request.
                            Utils.showCount(tv_send);
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
