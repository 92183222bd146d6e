/*
 * Lets the user bind a phone number or an email address to the account, then verify it with a
 * code. The integer "type" extra picks the mode: 0 is phone and any other value is email. That
 * mode sets the screen's labels and the "mobile"/"email" request parameter. The send button asks
 * the server for a code for the entered account, and the confirm button submits the account with
 * the code. The click handlers fill the account and code fields just before sendSms or bind reads
 * them. On a 200 response, sending calls Utils.showCount on the send button and binding closes the
 * screen. The server message is toasted in every case.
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

public class UserBindDataActivity extends BaseActivity {

    /**
     * Mode read once in onCreate. It selects the labels in initView and the "type" value sent by
     * both requests.
     */
    private int type;
    /**
     * Holds the trimmed input, refreshed by each click handler before a request is made, so a
     * request never sends stale text.
     */
    private String account;
    private String code;
    private TextView tv_type;
    private EditText et_type;
    private TextView tv_sms;
    private EditText et_code;
    private TextView tv_but;

    /**
     * Callers pass 0 for phone binding. Any other number, for example 1, opens email binding.
     */
    public static void openActivityForValue(Context context, int type) {
        Intent intent = new Intent(context, UserBindDataActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_data);
        setWhiteStatusBar(true);
        // A launch without the extra falls back to 0, so the screen opens in phone mode.
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        // Moves the content down by the status bar height so the header sits below the status bar.
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(view -> {
            finishActivity();
        });

        tv_type = findViewById(com.ex.cat.R.id.tv_type);
        tv_sms = findViewById(R.id.tv_sms);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        et_type = findViewById(R.id.et_type);
        et_code = findViewById(R.id.et_code);
        if (type == 0) {
            tv_title.setText(Utils.getString(R.string.string_phone_verification));
            tv_type.setText(Utils.getString(R.string.string_shouji));
            et_type.setHint(Utils.getString(R.string.string_pls_shuru_shouji));
        } else {
            tv_type.setText(Utils.getString(R.string.string_youxiang));
            tv_title.setText(Utils.getString(R.string.string_email_verification));
            et_type.setHint(Utils.getString(R.string.string_pls_shuru_youxiang));
        }
        tv_sms.setOnClickListener(view -> {
            account = et_type.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                // The field's hint doubles as the error message, so the toast matches the current
                // mode.
                ToastUtils.toastShort(et_type.getHint().toString());
                return;
            }
            sendSms();
        });

        tv_but.setOnClickListener(view -> {
            account = et_type.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.toastShort(et_type.getHint().toString());
                return;
            }
            // The code is checked only after the account passes, so an empty account is reported
            // first.
            code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShort(et_code.getHint().toString());
                return;
            }
            bind();
        });
    }

    private void bind() {
        OkGoHttpUtils.post(UrlConstant.URL_UCENTER_BIND)
                .params("account", account)
                .params("code", code)
                .params("type", type == 0 ? "mobile" : "email")
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel data) {
                        // Only a 200 code closes the screen. Otherwise the user stays and can
                        // correct the input after reading the toast.
                        if (data.code == 200) {
                            finishActivity();
                        }
                        ToastUtils.toastShort(data.msg);
                    }
                });
    }


    private void sendSms() {
        OkGoHttpUtils.post(UrlConstant.URL_SMS_BIND)
                .params("account", account)
                .params("type", type == 0 ? "mobile" : "email")
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel data) {
                        if (data.code == 200) {
                            // The countdown starts only after the server accepted the send
                            // request.
                            Utils.showCount(tv_sms);
                        }
                        ToastUtils.toastShort(data.msg);
                    }
                });
    }

}
