/*
 * Runs a withdrawal form for one coin. On creation it registers with EventBus, reads the coin_name
 * extra, binds the views and posts for the account's coins, keeping only withdrawable ones in two
 * parallel lists. The selected coin (coinsBean) drives the labels, the fee and the balance check.
 * The amount watcher recomputes the fee and sets canWithdraw, which the submit button reads before
 * posting the withdrawal. A picker dialog swaps coinsBean and re-runs the watcher, verification
 * codes are requested per channel, and PostQRCode events fill the address.
 */
package com.example.cat_spirit.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.LanguageDialog;
import com.example.cat_spirit.event.PostQRCode;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.Constant;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.AccountCoinListModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.BigDecimalUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectCoinActivity extends BaseActivity {

    private FrameLayout fl_select;
    private TextView tv_title;
    private TextView tv_coin_name;
    private LinearLayout ll_lian;
    private RadioGroup rg_type;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private EditText et_address;
    private ImageView tv_qr;
    private EditText et_num;
    private TextView tv_coin;
    private TextView tv_all;
    private TextView tv_fee;
    private TextView tv_money;
    private TextView tv_price;
    private TextView tv_but;

    private EditText et_sms;
    private EditText et_ems;
    private TextView tv_ems;
    private TextView tv_sms;
    private LinearLayout fl_phone;
    private LinearLayout fl_email;

    /**
     * Coin to preselect, taken from the intent extra in onCreate and matched by name in
     * getCoinList.
     */
    private String coin_name;
    /**
     * Balance of the selected coin as a string, set in settingText and copied into the amount by
     * the "all" button; null until a coin is selected.
     */
    private String money;
    private boolean canWithdraw = true;
    /**
     * coins and coinStr are filled together in the same order, so a position picked from coinStr
     * in the dialog indexes the matching coin in coins.
     */
    private List<AccountCoinListModel.DataBean.CoinsBean> coins;
    /**
     * Selected coin; null until the list loads, and stays null if no coin is withdrawable.
     */
    private AccountCoinListModel.DataBean.CoinsBean coinsBean;
    private List<String> coinStr;


    /**
     * data becomes the coin_name extra; if no withdrawable coin has that name, the first
     * withdrawable coin is used instead.
     */
    public static void openActivityForValue(Context context, String data) {
        Intent intent = new Intent(context, CollectCoinActivity.class);
        intent.putExtra("coin_name", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes setTextCode to PostQRCode events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_collect_coin);
        setWhiteStatusBar(true);
        coin_name = getIntent().getStringExtra("coin_name");
        // initView must run first because it assigns the view fields that settingText writes when
        // the coin list response arrives.
        initView();
        getCoinList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids calling unregister on an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Posts to the funds-account endpoint. Only a code 200 response rebuilds coins and coinStr
     * from scratch; otherwise both stay null, and the coin picker does nothing.
     */
    private void getCoinList() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_ACCOUNT)
                .execute(new CommonCallBack<AccountCoinListModel>() {
                    @Override
                    public void onSuccess(AccountCoinListModel data) {
                        if (data.code == 200) {
                            coins = new ArrayList<>();
                            coinStr = new ArrayList<>();
                            if (data.data.coins != null) {
                                for (AccountCoinListModel.DataBean.CoinsBean coin : data.data.coins) {
                                    // Only coins with is_withdraw 1 go into coins and coinStr, and
                                    // only such a coin is matched to the one named in the intent.
                                    if (coin.is_withdraw == 1) {
                                        coins.add(coin);
                                        coinStr.add(coin.coin_name);
                                    }
                                    // The coin_name extra must be set, because equals is called on
                                    // it for every withdrawable coin.
                                    if (coin.is_withdraw == 1 && coin_name.equals(coin.coin_name)) {
                                        coinsBean = coin;
                                    }
                                }
                            }
                            // Falls back to the first withdrawable coin when the requested name
                            // was not matched; with an empty list coinsBean stays null and
                            // settingText changes nothing.
                            if (coinsBean == null) {
                                if (coins != null && coins.size() > 0) {
                                    coinsBean = coins.get(0);
                                }
                            }
                            settingText();
                        }
                    }
                });
    }

    /**
     * Copies the selected coin into the labels with the coin name appended without a space, e.g.
     * withdraw_fee "2" and name "ABC" show "2ABC". In withdrawal_mode 1 the fee label starts at
     * min_withdraw_fee, the floor that the amount watcher uses for the percentage fee; otherwise
     * withdraw_fee is shown as a flat fee.
     */
    private void settingText() {
        if (coinsBean != null) {
            tv_coin_name.setText(coinsBean.coin_name);
            tv_coin.setText(coinsBean.coin_name);
            money = coinsBean.money;
            if (coinsBean.withdrawal_mode == 1) {
                tv_fee.setText(coinsBean.min_withdraw_fee + coinsBean.coin_name);
            } else {
                tv_fee.setText(coinsBean.withdraw_fee + coinsBean.coin_name);
            }
            tv_money.setText(coinsBean.money + coinsBean.coin_name);
            tv_title.setText(String.format(Utils.getString(R.string.string_tibi_1), coinsBean.coin_name));
            et_num.setHint(String.format(Utils.getString(R.string.string_zuixiao_dibi_1), coinsBean.min_withdraw_amount));
        }
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        int statusHeight = Utils.getStatusHeight();
        // Pads the content down by the status bar height so it starts below the status bar.
        fl_content.setPadding(0, statusHeight, 0, 0);

        iv_back.setOnClickListener(view -> finishActivity());

        fl_select = findViewById(R.id.fl_select);
        tv_coin_name = findViewById(R.id.tv_coin_name);
        ll_lian = findViewById(R.id.ll_lian);
        rg_type = findViewById(R.id.rg_type);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        et_address = findViewById(R.id.et_address);
        tv_qr = findViewById(R.id.tv_qr);
        et_num = findViewById(R.id.et_num);
        tv_coin = findViewById(R.id.tv_coin);
        tv_all = findViewById(R.id.tv_all);
        tv_fee = findViewById(R.id.tv_fee);
        tv_money = findViewById(R.id.tv_money);
        tv_price = findViewById(R.id.tv_price);
        tv_but = findViewById(R.id.tv_but);


        et_sms = findViewById(R.id.et_sms);
        et_ems = findViewById(R.id.et_ems);
        tv_ems = findViewById(R.id.tv_ems);
        tv_sms = findViewById(R.id.tv_sms);
        fl_phone = findViewById(R.id.fl_phone);
        fl_email = findViewById(R.id.fl_email);

        // The chain-selection row is hidden on this screen.
        ll_lian.setVisibility(View.GONE);

        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until a withdrawable coin is known there is no fee or balance to check against.
                if (coinsBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    tv_price.setText("0" + coinsBean.coin_name);
                } else {
                    try {
                        // In mode 1, withdraw_fee is a percentage with min_withdraw_fee as the
                        // floor. With withdraw_fee "0.5", a minimum of "1" and an amount of 100,
                        // the rate is 0.005 and gives 0.5, which is below 1, so the fee stays 1.
                        // An amount of 400 gives 2.0, shown as "2". Dividing by 100 always ends in
                        // a finite decimal, so divide needs no rounding mode. In any other mode
                        // withdraw_fee is used as a flat fee.
                        BigDecimal withdraw_fee = new BigDecimal(coinsBean.withdraw_fee);
                        if (coinsBean.withdrawal_mode == 1) {
                            withdraw_fee = new BigDecimal(coinsBean.min_withdraw_fee);
                            BigDecimal div = new BigDecimal(coinsBean.withdraw_fee).divide(new BigDecimal("100"));
                            BigDecimal multiply = div.multiply(new BigDecimal(s.toString()));
                            if (multiply.compareTo(withdraw_fee) >= 0) {
                                withdraw_fee = multiply;
                            }
                            tv_fee.setText(withdraw_fee.stripTrailingZeros().toPlainString() + coinsBean.coin_name);
                        }

                        // Amount plus fee is compared with the balance with a strict greater-than,
                        // so a total equal to the balance passes. For example, amount 99 plus fee
                        // 1 against a balance of 100 is allowed.
                        String add = BigDecimalUtils.add(s.toString(), withdraw_fee.stripTrailingZeros().toPlainString(), 6);
                        if (new BigDecimal(add).compareTo(new BigDecimal(coinsBean.money)) > 0) {
                            tv_price.setText(getString(R.string.balance_insufficient));
                            canWithdraw = false;
                        } else {
                            tv_price.setText(s.toString() + coinsBean.coin_name);
                            canWithdraw = true;
                        }
                    } catch (NumberFormatException e) {
                        tv_price.setText("0" + coinsBean.coin_name);
                        e.printStackTrace();
                    }
                }
            }
        });

        fl_select.setOnClickListener(view -> {
            // Until the coin list arrives there is nothing to pick from.
            if (coinStr == null) {
                return;
            }
            // LanguageDialog is used here as a plain list picker over the coin names.
            LanguageDialog languageDialog = new LanguageDialog(this, coinStr);
            languageDialog.show((parent, view1, position, id) -> {
                coinsBean = coins.get(position);
                settingText();
                // The amount is checked again against the new coin's fee and balance.
                et_num.setText(et_num.getText().toString());
                languageDialog.dismiss();
            });
        });
        // Fills in the whole balance, and the watcher then adds the fee. With a balance of 100 and
        // a fee of 1 the total is 101, so the screen marks the balance as insufficient.
        tv_all.setOnClickListener(view -> {
            et_num.setText(money);
        });
        tv_qr.setOnClickListener(view -> {
            startQrCode();
        });
        tv_but.setOnClickListener(view -> {
            // canWithdraw starts true and only the amount watcher changes it, so submitting before
            // typing an amount is not blocked here. Without a withdrawable coin there is nothing to
            // withdraw.
            if (coinsBean == null) {
                return;
            }
            if (canWithdraw) {
                collect();
            } else {
                ToastUtils.toastShort(getString(R.string.balance_insufficient));
            }
        });
        // Both code buttons call sendSms with their channel name and pass themselves, so the
        // tapped button is the one handed to Utils.showCount.
        tv_sms.setOnClickListener(view -> {
            sendSms("mobile", tv_sms);
        });
        tv_ems.setOnClickListener(view -> {
            sendSms("email", tv_ems);
        });
        // The phone and email code rows show only when a mobile number or email is stored; a
        // hidden row's field stays empty and is still sent by collect.
        fl_phone.setVisibility(TextUtils.isEmpty(SpUtils.getMobile()) ? View.GONE : View.VISIBLE);
        fl_email.setVisibility(TextUtils.isEmpty(SpUtils.getEmail()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Requests a withdraw verification code on the given account_type. Utils.showCount runs only
     * on code 200, but the server message is shown either way.
     */
    private void sendSms(String type, TextView textView) {
        OkGoHttpUtils.post(UrlConstant.URL_SMS_COMMON)
                .params("account_type", type)
                .params("type", "withdraw")
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel data) {
                        if (data.code == 200) {
                            Utils.showCount(textView);
                        }
                        ToastUtils.toastShort(data.msg);
                    }
                });
    }

    /**
     * Sends the raw field texts with the selected coin's id; the screen closes only on code 200,
     * and the server message is shown in every case.
     */
    private void collect() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_WITHDRAW)
                .params("num", et_num.getText().toString())
                .params("address", et_address.getText().toString())
                .params("coin_id", coinsBean.id)
                .params("mobile_code", et_sms.getText().toString())
                .params("email_code", et_ems.getText().toString())
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel data) {
                        if (data.code == 200) {
                            finishActivity();
                        }
                        ToastUtils.toastShort(data.msg);
                    }
                });
    }

    /**
     * Camera permission is checked before storage permission. Each missing one is requested, and
     * the method returns without opening the scanner.
     */
    private void startQrCode() {
        //判断是否有相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constant.REQ_PERM_CAMERA);
            return;
        }
        //判断是否有相册读写权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.REQ_PERM_EXTERNAL_STORAGE);
            return;
        }
        Intent intent = new Intent(this, ScanningActivity.class);
        startActivityForResult(intent, Constant.REQ_QR_CODE);
    }

    /**
     * Runs on the main thread for each PostQRCode event and overwrites the address field with its
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTextCode(PostQRCode code) {
        et_address.setText(code.getCode());
    }
}
