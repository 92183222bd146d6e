/*
 * Lets the user post a sell order. On open it fetches the wallet balance for coin id "1" and the
 * site's trading limits and current price, and shows them as hints. Two text watchers keep a live
 * total, price times amount at scale 4, updated whichever field changes. The submit button checks
 * that both fields are filled, asks for the payment password in a dialog, and posts the plan with
 * type 1. On success it posts "refresh_plan" on EventBus and closes.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.PaymentPwdDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.Constant;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.TransactionModel;
import com.example.cat_spirit.model.WalletBalanceModel;
import com.example.cat_spirit.utils.BigDecimalUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description OTC 发布卖单
 */
public class PublishedOTCActivity extends BaseActivity {

    private TextView tv_hide_1, tv_hide_2, tv_hide_3;
    private TextView tv_money;
    private TextView tv_all;
    private TextView tv_pankou;
    private EditText et_price, et_num;
    private TextView tv_but;
    private TextView tvPayHint;
    /**
     * Balance string from the last successful balance request; null until that request returns.
     */
    private String money;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, PublishedOTCActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulished_otc);
        setWhiteStatusBar(true);
        initView();
        initData();
        // The two requests run independently, and each one fills its own views when it returns.
        getMoney();
    }

    /**
     * Shows the balance with a USDT suffix. A response whose code is not 200 leaves the balance
     * text unchanged.
     */
    private void getMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE)
                .params("coin_id", "1")
                .execute(new CommonCallBack<WalletBalanceModel>() {
                    @Override
                    public void onSuccess(WalletBalanceModel model) {
                        if (model.code == 200) {
                            money = model.data.money;
                            tv_money.setText(money + "USDT");
                        }
                    }
                });
    }

    /**
     * Fetches the max, min and reference prices plus the current market price, and formats each
     * into a localized hint string.
     */
    private void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SITE_TRANSACTION)
                .execute(new CommonCallBack<TransactionModel>() {
                    @Override
                    public void onSuccess(TransactionModel model) {
                        if (model.code == 200) {
                            tv_hide_1.setText(String.format(Utils.getString(R.string.string_fabu_hide_1), model.data.max_price));
                            tv_hide_2.setText(String.format(Utils.getString(R.string.string_fabu_hide_2), model.data.min_price));
                            tv_hide_3.setText(String.format(Utils.getString(R.string.string_fabu_hide_3), model.data.price));
                            tv_pankou.setText(String.format(Utils.getString(R.string.string_dangqian_pankou_1), model.data.now_price));
                        }
                    }
                });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_fabu_maidan));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        tv_hide_1 = findViewById(R.id.tv_hide_1);
        tv_hide_2 = findViewById(R.id.tv_hide_2);
        tv_hide_3 = findViewById(R.id.tv_hide_3);
        tv_pankou = findViewById(R.id.tv_pankou);

        et_price = findViewById(com.ex.cat.R.id.et_price);
        et_num = findViewById(com.ex.cat.R.id.et_num);
        tv_all = findViewById(com.ex.cat.R.id.tv_all);
        tv_money = findViewById(com.ex.cat.R.id.tv_money);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        tvPayHint = findViewById(R.id.tv_pay_hint);

        // Recomputes the total when the amount changes; the price field must also be filled to get
        // a non-zero total.
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the amount resets the total to 0 but leaves the pay hint's visibility
                // as it was.
                if (TextUtils.isEmpty(s)) {
                    tv_all.setText("0 USDT");
                } else {
                    String price = et_price.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        tvPayHint.setVisibility(View.INVISIBLE);
                        tv_all.setText("0 USDT");
                    } else {
                        tvPayHint.setVisibility(View.VISIBLE);
                        // The price and amount strings are multiplied with 4 as the scale
                        // argument; price 1.5 and amount 3 give a total of 4.5.
                        String total = BigDecimalUtils.mul(price, s.toString(), 4);
                        tv_all.setText(total + " USDT");
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Mirrors the amount watcher with the roles swapped, so editing either field refreshes the
        // total.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the price resets the total to 0 and, like the amount watcher, does not
                // hide the pay hint.
                if (TextUtils.isEmpty(s)) {
                    tv_all.setText("0 USDT");
                } else {
                    String num = et_num.getText().toString();
                    if (TextUtils.isEmpty(num)) {
                        tvPayHint.setVisibility(View.INVISIBLE);
                        tv_all.setText("0 USDT");
                    } else {
                        tvPayHint.setVisibility(View.VISIBLE);
                        // The operands are passed in the opposite order from the amount watcher;
                        // the product is the same.
                        String total = BigDecimalUtils.mul(num, s.toString(), 4);
                        tv_all.setText(total + " USDT");
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Checks only that price and amount are not empty; the limits shown in the hints are not
        // compared here.
        tv_but.setOnClickListener(v -> {
            String price = et_price.getText().toString();
            String num = et_num.getText().toString();
            if (TextUtils.isEmpty(price)) {
                // The message is built from two string resources, the field name followed by the
                // "can't be empty" text.
                ToastUtils.toastShort(getString(R.string.price) + getString(R.string.cant_empty));
                return;
            }
            if (TextUtils.isEmpty(num)) {
                ToastUtils.toastShort(getString(R.string.amount) + getString(R.string.cant_empty));
                return;
            }
            // The request is sent only after the dialog returns a password.
            new PaymentPwdDialog(this).show(pwd -> {
                publishedPlan(pwd);
            });

        });

    }

    /**
     * Amount and price are read again from the fields when the password arrives. The coin pair
     * comes from Constant: coin_id is HMODA_COIN_ID and to_coin_id is USDT_COIN_ID.
     */
    private void publishedPlan(String pwd) {
        OkGoHttpUtils.post(UrlConstant.URL_BUSINESS_PLAN)
                .params("type", 1)
                .params("num", et_num.getText().toString())
                .params("coin_id", Constant.HMODA_COIN_ID)
                .params("to_coin_id", Constant.USDT_COIN_ID)
                .params("password", pwd)
                .params("price", et_price.getText().toString())
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            // Posts the plain string "refresh_plan" on the default EventBus before
                            // closing, so any subscriber to String events receives it.
                            EventBus.getDefault().post("refresh_plan");
                            finishActivity();
                        }
                        // The server message is shown as a toast on success and on failure alike.
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }
}
