/*
 * Loads an extractable amount from the server, shows it, and lets the user submit an extraction of
 * a typed amount after entering a payment password. onCreate wires the views in initView before
 * getMoney starts the request, because the reply writes into tv_money. The money field is shared:
 * getMoney sets it, and tv_all copies it into the input. tv_but opens PaymentPwdDialog, whose
 * result goes to collect together with the current input text.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.cat_spirit.model.ConfirmOrderModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

public class CurrencyPayActivity extends BaseActivity {

    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_coin_type;
    private TextView tv_coin;
    private TextView tv_all;
    private TextView tv_money;
    private TextView tv_but;
    private EditText et_num;
    private ImageView iv_change;
    /**
     * Amount string from the extract-home reply, shown in tv_money and copied by tv_all; null
     * until getMoney gets a code 200 reply.
     */
    private String money;

    /**
     * Starts the screen with no extras; nothing here reads the Intent.
     */
    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, CurrencyPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_currency_pay);
        setWhiteStatusBar(true);
        initView();
        // Runs after initView because its callback writes to tv_money, which initView assigns.
        getMoney();
    }

    private void getMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_PRODUCT_EXTRACTHOME)
                .execute(new CommonCallBack<ConfirmOrderModel>() {
                    @Override
                    public void onSuccess(ConfirmOrderModel confirmOrderModel) {
                        // Only a code 200 reply updates money and the label; any other code leaves
                        // both as they were.
                        if (confirmOrderModel.code == 200) {
                            money = confirmOrderModel.data;
                            tv_money.setText(money + getString(R.string.hmoda));
                        }

                    }
                });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_xianhuo_jiaoyi));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(view -> finishActivity());

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_coin_type = findViewById(R.id.tv_coin_type);
        tv_coin = findViewById(com.ex.cat.R.id.tv_coin);
        tv_all = findViewById(com.ex.cat.R.id.tv_all);
        tv_money = findViewById(com.ex.cat.R.id.tv_money);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        et_num = findViewById(com.ex.cat.R.id.et_num);
        iv_change = findViewById(R.id.iv_change);

        // The password typed in the dialog is handed straight to collect; nothing is sent until
        // the dialog returns one.
        tv_but.setOnClickListener(view -> {
            new PaymentPwdDialog(CurrencyPayActivity.this).show((pwd) -> {
                collect(pwd);
            });
        });

        // Copies the fetched amount into the input as is; before the reply arrives money is null
        // and the field is left empty.
        tv_all.setOnClickListener(v -> {
            et_num.setText(money);
        });

    }

    /**
     * Sends the password and the input text exactly as typed, so an empty field sends an empty
     * amount. On code 200 the screen closes; the server message is toasted for every reply, so
     * rejections are shown as well.
     */
    private void collect(String pwd) {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_PRODUCT_EXTRACT)
                .params("password", pwd)
                .params("amount", et_num.getText().toString())
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel successModel) {
                        if (successModel.code == 200) {
                            finishActivity();
                        }
                        ToastUtils.toastShort(successModel.msg);
                    }
                });

    }
}
