/*
 * Shows one device item passed in through the launching Intent, fetches the wallet balance for
 * that item's coin, and lets the user buy the item after entering a payment password.
 * openActivityForValue stores the item under the "dataBean" extra, and onCreate reads it back
 * under the same key. Only when the item is present does onCreate build the views and then call
 * getMoney. initView must run before getMoney because the callback writes into the fee, total and
 * balance views that initView looks up and keeps in fields. A purchase goes from the button
 * through PaymentPwdDialog to send, which notifies listeners through EventBus and closes the
 * screen when the server answers 200.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.PaymentPwdDialog;
import com.example.cat_spirit.dialog.WarnDialog2;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.DeviceListModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.WalletBalanceModel;
import com.example.cat_spirit.utils.BigDecimalUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备信息
 */
public class DeviceInfoActivity extends BaseActivity {
    private DeviceListModel.DataBeanX.DataBean dataBean;
    private EditText tv_address;
    private EditText et_mobile;
    private TextView tvFee;
    private TextView tv_all;
    private TextView tv_money;
    private String payCoinId;
    private String money;

    /**
     * The item goes in as an extra and onCreate casts getSerializableExtra("dataBean"), so the key
     * here and the item's Serializable form must match that read.
     */
    public static void openActivityForValue(Context mContext, DeviceListModel.DataBeanX.DataBean dataBean) {
        Intent intent = new Intent(mContext, DeviceInfoActivity.class);
        intent.putExtra("dataBean", dataBean);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        dataBean = (DeviceListModel.DataBeanX.DataBean) getIntent().getSerializableExtra("dataBean");
        setWhiteStatusBar(true);
        // Both initView and getMoney dereference dataBean, so without an item neither runs and no
        // request is sent.
        if (dataBean != null) {
            initView();
            getMoney();
        }
    }

    /**
     * Asks for the balance of the item's coin_id and fills three views from the reply, so it
     * depends on initView having assigned tvFee, tv_all and tv_money.
     */
    private void getMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE)
                .params("coin_id", dataBean.coin_id)
                .execute(new CommonCallBack<WalletBalanceModel>() {
                    @Override
                    public void onSuccess(WalletBalanceModel model) {
                        // Replies with any other code leave the fee, total and balance views
                        // untouched.
                        if (model.code == 200) {
                            // The fee is exchange_coin_price times device_rate, and the total is
                            // that fee plus exchange_coin_price. For example, a price of 100 and a
                            // rate that converts to BigDecimal 0.05 show a fee of 5.00 and a total
                            // of 105.00, each followed by the coin name from the reply.
                            BigDecimal bd = dataBean.exchange_coin_price.multiply(new BigDecimal(dataBean.device_rate));
                            tvFee.setText(bd.toPlainString() + model.data.coin_name);
                            tv_all.setText(bd.add(dataBean.exchange_coin_price).toPlainString() + model.data.coin_name);
                            money = model.data.money;
                            tv_money.setText(money + model.data.coin_name);
                        }
                    }
                });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_shebei_xiangqing));
        // Pads the content by the status-bar height so that it starts below the status bar.
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());


        // Kept in a field, not a local, because the getMoney callback writes to it later.
        tvFee = findViewById(com.ex.cat.R.id.tv_fee);

        TextView tv_name = findViewById(com.ex.cat.R.id.tv_name);
        TextView tv_desc = findViewById(com.ex.cat.R.id.tv_desc);
        TextView tv_suanli = findViewById(com.ex.cat.R.id.tv_suanli);
        TextView tv_price = findViewById(com.ex.cat.R.id.tv_price);
        ProgressBar mProgressBar = findViewById(com.ex.cat.R.id.mProgressBar);
        TextView tv_yishou = findViewById(com.ex.cat.R.id.tv_yishou);
        TextView tv_shouyi = findViewById(com.ex.cat.R.id.tv_shouyi);
        TextView tv_num = findViewById(com.ex.cat.R.id.tv_num);
        ImageView iv_less = findViewById(com.ex.cat.R.id.iv_less);
        ImageView iv_add = findViewById(com.ex.cat.R.id.iv_add);
        TextView et_num = findViewById(com.ex.cat.R.id.et_num);
        tv_address = findViewById(R.id.tv_address);
        et_mobile = findViewById(R.id.et_mobile);

        TextView tv_coin = findViewById(com.ex.cat.R.id.tv_coin);
        tv_all = findViewById(com.ex.cat.R.id.tv_all);
        tv_money = findViewById(com.ex.cat.R.id.tv_money);
        TextView but = findViewById(com.ex.cat.R.id.tv_but);

        if (dataBean != null) {
            tv_name.setText(dataBean.title);
            tv_desc.setText(String.format(Utils.getString(R.string.string_xinghao_1), dataBean.pattern));
            tv_suanli.setText(dataBean.power + "T");
            tv_price.setText(dataBean.price + "USDT");

            // Both values must be integer strings, because parseInt throws on anything else. When
            // either value is empty, the sold label shows "0%" and the counter and progress bar
            // keep their layout values.
            if (!TextUtils.isEmpty(dataBean.total) && !TextUtils.isEmpty(dataBean.total_num)) {
                int t1 = Integer.parseInt(dataBean.total);
                int t2 = Integer.parseInt(dataBean.total_num);
                // When total_num is zero or less, the division is skipped and "0%" is shown.
                if (t2 > 0) {
                    // The text passed to getPercent is built by BigDecimalUtils.sub and div from
                    // total_num and total, with 6 and 4 as their last arguments.
                    String s = BigDecimalUtils.div(BigDecimalUtils.sub(dataBean.total_num, dataBean.total, 6), dataBean.total_num, 4);
                    String format = BigDecimalUtils.getPercent(s);
                    tv_yishou.setText(String.format(Utils.getString(R.string.string_yishou_1), format));
                } else {
                    tv_yishou.setText(String.format(Utils.getString(R.string.string_yishou_1), "0%"));
                }
                // With total_num 200 and total 50, tv_num shows 50, the bar maximum is 200, and
                // the progress is 200 - 50 = 150.
                tv_num.setText(t1 + "");

                mProgressBar.setMax(Integer.parseInt(dataBean.total_num));
                mProgressBar.setProgress(t2 - t1);

            } else {
                tv_yishou.setText(String.format(Utils.getString(R.string.string_yishou_1), "0%"));
            }

            tv_shouyi.setText(dataBean.day_income + "HMODA/T");
            // The quantity field is display-only; the purchase request carries no quantity.
            et_num.setEnabled(false);

            but.setOnClickListener(v -> {
                // The password entered in the dialog is handed to send, so a purchase is only made
                // through this dialog.
                new PaymentPwdDialog(this).show(DeviceInfoActivity.this::send);
            });
        }


        // The check runs on every creation of the screen. The listener given to show opens
        // UpdatePwdActivity with 1 and then dismisses the warning.
        if (SpUtils.isPaymentPwd() == false) {
            WarnDialog2 dialog = new WarnDialog2(this, Utils.getString(R.string.string_tixing),
                    Utils.getString(R.string.string_pls_shezhi_pay_pwd), Utils.getString(R.string.string_qushezhi), Utils.getString(R.string.string_cancel));
            dialog.show(v -> {
                UpdatePwdActivity.openActivityForValue(this, 1);
                dialog.dismiss();
            });
        }
    }


    /**
     * Posts coin_id, product_id and the entered password. On 200 it broadcasts the string
     * "refresh_device" on the default EventBus before closing, so subscribers can reload their
     * device data. The server message is toasted on both success and failure.
     */
    private void send(String password) {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_PRODUCT_BUY)
                .params("coin_id", dataBean.coin_id)
                .params("product_id", dataBean.id)
                .params("password", password)
                .loadingExecute(this, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            EventBus.getDefault().post("refresh_device");
                            finishActivity();
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }
}
