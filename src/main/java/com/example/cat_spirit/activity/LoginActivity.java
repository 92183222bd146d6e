/*
 * Runs the login screen. onCreate sends the user straight to HomeActivity when a token is already
 * stored. Otherwise the login button checks that both fields are filled and posts them. A 200
 * reply saves the token and starts getUserInfo, which caches the profile in SpUtils, opens
 * HomeActivity and finishes. The screen also toggles password visibility, switches the app
 * language through LanguageDialog and links to the forgot-password and register screens.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.LanguageDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.LoginModel;
import com.example.cat_spirit.model.UserInfoModel;
import com.example.cat_spirit.utils.LanguageType;
import com.example.cat_spirit.utils.LanguageUtil;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_content;
    private TextView tv_yuyan;
    private ImageView iv_back;
    private EditText et_account;
    private ImageView iv_delete;
    private EditText et_pwd;
    private CheckBox cb_shut;
    private TextView tv_forget;
    private TextView tv_login;
    private TextView tv_register;
    private LanguageDialog languageDialog;
    private List typeList;


    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setWhiteStatusBar(true);
        //跳转首页
        if (!TextUtils.isEmpty(SpUtils.getToken())) {
            HomeActivity.openActivityForValue(this);
            finishActivity();
        }
        initView();
    }


    private void initView() {
        tv_yuyan = (TextView) findViewById(R.id.tv_yuyan);
        iv_back = (ImageView) findViewById(com.ex.cat.R.id.iv_back);
        et_account = (EditText) findViewById(R.id.et_account);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        cb_shut = (CheckBox) findViewById(R.id.iv_shut);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_register = (TextView) findViewById(R.id.tv_register);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        // Checked shows the password as plain text. Unchecked masks it again.
        cb_shut.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        typeList = new ArrayList();
        typeList.add(Utils.getString(R.string.string_phone_verification));
        typeList.add(Utils.getString(R.string.string_email_verification));

        //按钮监听
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_yuyan.setOnClickListener(this);

        setText();
    }

    /**
     * Greys the register label from its start through the first '?'. For example, "No account?
     * Register" has '?' at 10, so the span covers 0 to 11, "No account?". It then labels the
     * language button from the saved setting.
     */
    private void setText() {
        String content = tv_register.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        int position = 0;
        try {
            // indexOf gives -1 when there is no '?', so the span end becomes 0 and nothing is
            // greyed.
            position = content.indexOf("?");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Utils.getColor(R.color.color_AAAAAA));
        spannableString.setSpan(colorSpan, 0, position + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_register.setText(spannableString);

        // Anything that is neither the English nor the Korean code, an unset value included, shows
        // the Chinese label.
        String lan = SpUtils.getLanguage(this);
        if (LanguageType.ENGLISH.getLanguage().equals(lan)) {
            tv_yuyan.setText(getString(R.string.english));
        } else if (LanguageType.KOREA.getLanguage().equals(lan)) {
            tv_yuyan.setText(getString(R.string.korean));
        } else {
            tv_yuyan.setText(getString(R.string.chinese));
        }
    }

    @Override
    public void onClick(View view) {
        // iv_back is looked up with the com.ex.cat R class, which is why its case uses that id and
        // not this app's R.
        switch (view.getId()) {
            case com.ex.cat.R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_delete:
                et_account.setText("");
                break;
            case R.id.tv_forget:
                ForgetPwdActivity.openActivityForValue(LoginActivity.this);
                break;
            case R.id.tv_login:

                String account = et_account.getText().toString();
                String pwd = et_pwd.getText().toString();

                // The account is checked before the password, so with both empty only the account
                // message shows.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_shuru_shouji_youxiang));
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.toastShort(Utils.getString(R.string.string_shuru_denglu_mima));
                    return;
                }

                login(account, pwd);
                break;
            case R.id.tv_register:
                RegisterActivity.openActivityForValue(LoginActivity.this);
                break;
            case R.id.tv_yuyan:
                LanguageDialog dialog = new LanguageDialog(this, null);
                // The dialog closes first. Rows 0, 1 and 2 pick Chinese, English and Korean, and
                // any other row changes nothing.
                dialog.show((parent, view1, position, id) -> {
                    dialog.dismiss();
                    if (position == 0) {
                        changeLanguage(LanguageType.CHINESE.getLanguage());
                    } else if (position == 1) {
                        changeLanguage(LanguageType.ENGLISH.getLanguage());
                    } else if (position == 2) {
                        changeLanguage(LanguageType.KOREA.getLanguage());
                    }
                });


                break;
        }
    }

    //切换语言
    private void changeLanguage(String language) {
        // The choice is saved before the switch, so setText and later starts read the new code.
        SpUtils.setLanguage(language);
        LanguageUtil.changeAppLanguage(language, LoginActivity.class.getName());
    }

    /**
     * 登录
     *
     * @param account
     * @param pwd
     */
    private void login(String account, String pwd) {
        OkGoHttpUtils.post(UrlConstant.URL_USER_LOGIN).params("account", account).params("password", pwd).loadingExecute(this, new CommonCallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                // The token is saved only on code 200, but the server's msg is toasted whatever
                // the code.
                if (model.code == 200) {
                    SpUtils.setToken(model.data.token);
                    getUserInfo();
                }
                ToastUtils.toastShort(model.msg);
            }
        });
    }

    //获取用户详情
    private void getUserInfo() {
        // Runs only after a token has been saved. On any code but 200 the user stays on this
        // screen and gets no message.
        OkGoHttpUtils.post(UrlConstant.URL_UCENTER_INFO).execute(new CommonCallBack<UserInfoModel>() {
            @Override
            public void onSuccess(UserInfoModel model) {
                if (model.code == 200) {
                    saveUserInfo(model.data);
                    // Home opens only after the profile is cached, so its tabs can read SpUtils
                    // right away.
                    HomeActivity.openActivityForValue(LoginActivity.this);
                    finishActivity();

                }
            }
        });
    }

    //缓存用户数据
    private void saveUserInfo(UserInfoModel.DataBean data) {
        SpUtils.setEmail(data.email);
        SpUtils.setMobile(data.mobile);
        SpUtils.setId(data.id);
        SpUtils.setNickname(data.show_name);
        SpUtils.setRefer_code(data.refer_code);
        // HomeActivity reads this through SpUtils.isPaymentPwd to decide whether the fourth tab
        // prompts for a payment password.
        SpUtils.setPaymentPwd(data.payment_password);
        SpUtils.setUsername(data.realname);
        SpUtils.setEmail(data.email_open);
        SpUtils.setMobail(data.mobile_open);
    }

}
