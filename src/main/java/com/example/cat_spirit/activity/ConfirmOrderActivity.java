/*
 * Confirms the purchase of one product passed in as a serializable extra. It shows the product at
 * quantity 1, loads the shipping addresses and preselects the first one. The + and - buttons
 * change the disabled quantity field, and a watcher recomputes the total in mul. Submitting posts
 * an order, and on success a pay dialog collects a password and posts the payment for the returned
 * order id, closing the screen if it succeeds. Address objects posted on EventBus replace the
 * selection, and the address rows open AddressListActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.ProductPayDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.AddressListModel;
import com.example.cat_spirit.model.ConfirmOrderModel;
import com.example.cat_spirit.model.ProductDetailsModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.BigDecimalUtils;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends BaseActivity {

    private LinearLayout ll_empty;
    private LinearLayout ll_address;
    private TextView tv_account;
    private TextView tv_address;
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_num;
    private EditText et_num;
    private ImageView iv_add;
    private ImageView iv_less;
    private TextView tv_type;
    private TextView tv_all_num;
    private TextView tv_all;
    private TextView tv_but;

    /**
     * Product from the intent. If it is null, initView wires no listeners, so nothing on the
     * screen can submit.
     */
    private ProductDetailsModel.DataBean data;

    private List<AddressListModel.DataBeanX.DataBean> dataList;
    private AddressListModel.DataBeanX.DataBean dataBean;

    private int addressId;
    /**
     * Order total as a string, first the unit price and then price times quantity. It is shown in
     * tv_all and handed to the pay dialog.
     */
    private String mul;

    /**
     * data travels as a Serializable extra and is read back with getSerializableExtra in onCreate.
     */
    public static void openActivityForValue(Context context, ProductDetailsModel.DataBean data) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Subscribes forResult to address events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setWhiteStatusBar(true);
        data = (ProductDetailsModel.DataBean) getIntent().getSerializableExtra("data");
        initView();
        initAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * On code 200 the first address is selected. If the list is not empty, this replaces any
     * address that arrived by event before the response; an empty list leaves dataBean as it was.
     */
    private void initAddress() {
        OkGoHttpUtils.get(UrlConstant.URL_SHOP_ADDRESS_SHIPPINGADDRESS)
                .execute(new CommonCallBack<AddressListModel>() {
                    @Override
                    public void onSuccess(AddressListModel data) {
                        if (data.code == 200) {
                            dataList = data.data.data;
                            if (dataList != null && dataList.size() > 0) {
                                ll_empty.setVisibility(View.GONE);
                                ll_address.setVisibility(View.VISIBLE);
                                dataBean = dataList.get(0);
                            } else {
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_address.setVisibility(View.GONE);
                            }
                            setAddress();
                        }
                    }
                });
    }

    /**
     * Switches between the empty prompt and the filled address row. The receiver and mobile are
     * joined by two spaces.
     */
    private void setAddress() {
        if (dataBean != null) {
            // addressId holds the chosen address id and is sent as address_id. It
            // stays 0 if no address is ever set.
            addressId = dataBean.id;
            ll_empty.setVisibility(View.GONE);
            ll_address.setVisibility(View.VISIBLE);
            tv_account.setText(dataBean.receiver + "  " + dataBean.mobile);
            tv_address.setText(dataBean.receiving_area);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.GONE);
        }
    }

    /**
     * Any address DataBean posted on EventBus while this screen is registered becomes the
     * selection and updates addressId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forResult(AddressListModel.DataBeanX.DataBean data) {
        this.dataBean = data;
        setAddress();
    }


    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);

        int statusHeight = Utils.getStatusHeight();
        fl_content.setPadding(0, statusHeight, 0, 0);

        iv_back.setOnClickListener(view -> finishActivity());
        tv_title.setText(Utils.getString(R.string.string_queren_dingdan));

        ll_empty = findViewById(R.id.ll_empty);
        ll_address = findViewById(R.id.ll_address);
        tv_account = findViewById(R.id.tv_account);
        tv_address = findViewById(R.id.tv_address);
        iv_img = findViewById(R.id.iv_img);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_num = findViewById(R.id.tv_num);
        et_num = findViewById(R.id.et_num);
        iv_add = findViewById(R.id.iv_add);
        iv_less = findViewById(R.id.iv_less);
        tv_type = findViewById(R.id.tv_type);
        tv_all_num = findViewById(R.id.tv_all_num);
        tv_all = findViewById(R.id.tv_all);
        tv_but = findViewById(R.id.tv_but);

        if (data != null) {
            GlideImageUtils.loadToRound(data.image, Utils.getDimension(R.dimen.px14))
                    .into(iv_img);
            tv_name.setText(data.title);
            tv_price.setText("$ " + data.coin_price);
            tv_num.setText("X 1");
            // The quantity field can't be typed into, so only the + and - buttons change it. If it
            // is empty, both buttons do nothing and the watcher treats it as quantity 1.
            et_num.setEnabled(false);

            iv_add.setOnClickListener(view -> {
                String text = et_num.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int num = Integer.parseInt(text);
                    et_num.setText(String.valueOf(num + 1));
                }
            });
            iv_less.setOnClickListener(view -> {
                String text = et_num.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int num = Integer.parseInt(text);
                    // Keeps the quantity at 1 or more.
                    if (num > 1) {
                        et_num.setText(String.valueOf(num - 1));
                    }
                }
            });

            // The starting total is the unit price for quantity 1, set before the watcher has run.
            mul = data.coin_price;
            tv_all.setText("$ " + mul);
            tv_all_num.setText(String.format(Utils.getString(R.string.string_zhongji_ds_1),1));
            et_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        tv_num.setText("X 1");
                        tv_all_num.setText(String.format(Utils.getString(R.string.string_zhongji_ds_1), 1));
                        mul = data.coin_price;
                        tv_all.setText("$ " + mul);
                    } else {
                        tv_num.setText("X " + s.toString());
                        tv_all_num.setText(String.format(Utils.getString(R.string.string_zhongji_ds_1), s));
                        // Multiplies unit price by quantity through BigDecimalUtils.mul with 2
                        // passed; for example, price 12.5 and quantity 3 give a product of 37.5
                        // before formatting.
                        mul = BigDecimalUtils.mul(data.coin_price, s.toString(), 2);
                        tv_all.setText("$ " + mul);
                    }
                }
            });

            tv_but.setOnClickListener(view -> sendData());
            ll_empty.setOnClickListener(view -> AddressListActivity.openActivityForValue(this));
            ll_address.setOnClickListener(view -> AddressListActivity.openActivityForValue(this));
        }
    }

    /**
     * Places the order with the raw quantity text, an empty message and addressId, which is 0 if
     * no address was set. On code 200, data.data is used as the order id for payment, and the
     * server message is shown either way.
     */
    private void sendData() {
        OkGoHttpUtils.post(UrlConstant.URL_SHOP_ORDER_SLAPORDER)
                .params("product_id", data.id)
                .params("message", "")
                .params("num", et_num.getText().toString())
                .params("address_id", addressId)
                .loadingExecute(this, new CommonCallBack<ConfirmOrderModel>() {
                    @Override
                    public void onSuccess(ConfirmOrderModel data) {
                        if (data.code == 200) {
                            // The dialog shows the total as it stands when the order response
                            // arrives.
                            ProductPayDialog productPayDialog = new ProductPayDialog(ConfirmOrderActivity.this, mul);
                            productPayDialog.show(password -> {
                                sendPay(data.data,password);
                            });
                        }

                        ToastUtils.toastShort(data.msg);
                    }
                });
    }

    /**
     * Pays with execute rather than loadingExecute, so no loading indicator is passed. The screen
     * closes only on code 200, and the message is shown in both cases.
     */
    private void sendPay(String orderNo,String password){
        OkGoHttpUtils.post(UrlConstant.URL_SHOP_ORDER_PAY)
                .params("order_id",orderNo)
                .params("password",password)
                .execute(new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel data) {
                        if (data.code==200){
                            finishActivity();
                        }
                        ToastUtils.toastShort(data.msg);
                    }
                });
    }
}
