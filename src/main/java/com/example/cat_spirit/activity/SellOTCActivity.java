/*
 * Lets the user sell an amount at a fixed price against a given plan. openActivityForValue packs
 * the plan id, price, type and coin id into the Intent, and onCreate unpacks them into fields,
 * builds the views and fetches that coin's balance for display. Typing an amount updates two
 * totals live. The button asks for the payment password in a dialog and then sends the order. On
 * success, other screens are notified by EventBus and this one closes.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.PaymentPwdDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.WalletBalanceModel;
import com.example.cat_spirit.utils.BigDecimalUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我要卖出
 */
public class SellOTCActivity extends BaseActivity {
    private TextView tv_order_code;
    private EditText et_num;
    private EditText et_price;
    private TextView tv_all_usdt;
    private TextView tv_all;
    private TextView tv_money;
    private TextView tv_but;
    private int type = 0;
    private int id = 0;
    /**
     * Unit price from the Intent: it is shown read-only and used for the USDT total.
     */
    private String price = "";
    private String coinName = "";
    private String money = "";
    private String coin_money = "";
    private String toCoinId = "";

    public static void openActivityForValue(Context context, String price, String coin_money, int type, int id, String toCoinId) {
        Intent intent = new Intent(context, SellOTCActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("price", price);
        intent.putExtra("coin_money", coin_money);
        intent.putExtra("id", id);
        intent.putExtra("toCoinId", toCoinId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_otc);
        // Suffix appended to every coin amount shown on this screen.
        coinName = getString(R.string.hmoda);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        price = getIntent().getStringExtra("price");
        coin_money = getIntent().getStringExtra("coin_money");
        toCoinId = getIntent().getStringExtra("toCoinId");
        setWhiteStatusBar(true);
        initView();
        getMoney();
    }

    private void getMoney() {
        // The balance is looked up for toCoinId; only a 200 reply updates money and its label.
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE)
                .params("coin_id", toCoinId)
                .execute(new CommonCallBack<WalletBalanceModel>() {
                    @Override
                    public void onSuccess(WalletBalanceModel model) {
                        if (model.code == 200) {
                            money = model.data.money;
                            tv_money.setText(money + coinName);
                        }
                    }
                });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);

        tv_title.setText(Utils.getString(R.string.string_woyao_maichu));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        tv_order_code = findViewById(R.id.tv_order_code);
        et_num = findViewById(R.id.et_num);
        et_price = findViewById(R.id.et_price);
        tv_all_usdt = findViewById(R.id.tv_all_usdt);
        tv_all = findViewById(R.id.tv_all);
        tv_money = findViewById(R.id.tv_money);
        tv_but = findViewById(R.id.tv_but);

        // The price cannot be edited or focused, so every order uses the price the caller passed
        // in.
        et_price.setEnabled(false);
        et_price.setFocusable(false);
        et_price.setText(price);
        // The plan id fills the placeholder of the order number text, e.g. id 42 is inserted as
        // "42".
        tv_order_code.setText(String.format(Utils.getString(R.string.string_dingdan_bianhao_1), String.valueOf(id)));

        // A new dialog is built per tap; buy runs only when the dialog hands back a password.
        tv_but.setOnClickListener(v -> {
            PaymentPwdDialog pwdDialog = new PaymentPwdDialog(this);
            pwdDialog.show(password -> {
                buy(password);
            });
        });

        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input resets both totals to zero instead of passing an empty string to
                // BigDecimalUtils.mul.
                if (TextUtils.isEmpty(s)) {
                    tv_all.setText("0 " + coinName);
                    tv_all_usdt.setText("0USDT");
                } else {
                    // The USDT total comes from BigDecimalUtils.mul on the typed text and the
                    // price, with 4 as its last argument. tv_all echoes the typed text, e.g. "10"
                    // shows as 10 followed by coinName.
                    String u = BigDecimalUtils.mul(s.toString(), price, 4);
                    tv_all.setText(s + coinName);
                    tv_all_usdt.setText(u + "USDT");
                }
            }
        });
    }

    private void buy(String password) {
        // The amount goes exactly as typed, and the reply's code decides the outcome. type is
        // mapped so that 1 sends 2 and any other value (0 by default) sends 1.
        OkGoHttpUtils.post(UrlConstant.URL_BUSINESS_BUY)
                .params("plan_id", id)
                .params("type", type == 1 ? 2 : 1)
                .params("password", password)
                .params("num", et_num.getText().toString())
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            // A plain String event, refresh_plan, is posted before the screen
                            // closes.
                            EventBus.getDefault().post("refresh_plan");
                            finishActivity();
                        }
                        // The server message is toasted on success and failure alike.
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }
}
