/*
 * Creates a new shipping address, or edits one passed in the launching Intent, and posts the form
 * to the same address endpoint in both cases. With no item passed, LocationUtils fills the region
 * text from the device location once checkPermission has access. With an item passed, the item's
 * stored fields prefill the form and location is never requested. Tapping the region row opens an
 * AddressDialog, and its choice overwrites the same region text that sendData later reads. The
 * fields adminArea, latLongString and subLocality carry the located values into that dialog.
 */
package com.example.cat_spirit.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.AddressDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.AddressListModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.LocationUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseActivity {
    private LinearLayout llLocation;
    private TextView tvRealName;
    private EditText etName;
    private EditText etPhone;
    private EditText etDesc;
    private TextView tvAdd;
    /**
     * Only created in add mode. checkPermission and onRequestPermissionsResult call it, and the
     * permission request is only made from that mode.
     */
    private LocationUtils locationUtils;
    private String adminArea;
    private String latLongString;
    private String subLocality;
    private AddressDialog dialog;
    /**
     * A null item means add mode. A non-null item means edit mode and supplies the id sent back to
     * the server.
     */
    private AddressListModel.DataBeanX.DataBean dataBean;

    public static void openActivityForValue(Context context, AddressListModel.DataBeanX.DataBean dataBean) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        setWhiteStatusBar(true);
        dataBean = (AddressListModel.DataBeanX.DataBean) getIntent().getSerializableExtra("dataBean");
        initView();
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        llLocation = findViewById(R.id.ll_location);
        tvRealName = findViewById(R.id.tv_real_name);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etDesc = findViewById(R.id.et_desc);
        tvAdd = findViewById(com.ex.cat.R.id.tv_add);
        if (dataBean != null) {
            tv_title.setText(Utils.getString(R.string.string_edit_address));
            tvRealName.setText(dataBean.receiving_area);
            etName.setText(dataBean.receiver);
            etPhone.setText(dataBean.mobile);
            etDesc.setText(dataBean.address);
        } else {
            tv_title.setText(Utils.getString(R.string.string_add_address));

            // Each location result is stored in the three fields and shown joined by single
            // spaces, for example "A B C".
            locationUtils = new LocationUtils(this, (adminArea1, latLongString1, subLocality1) -> {
                adminArea = adminArea1;
                latLongString = latLongString1;
                subLocality = subLocality1;
                tvRealName.setText(adminArea + " " + latLongString + " " + subLocality);
            });
            checkPermission();
        }
        llLocation.setOnClickListener(v -> {
            // The dialog is built on the first tap with the location values known at that moment
            // and reused on later taps, so values that arrive afterwards do not reach it.
            if (dialog == null) {
                dialog = new AddressDialog(this, adminArea, latLongString, subLocality, (province, city, county) -> {
                    tvRealName.setText(province + " " + city + " " + county);
                });
                dialog.show();
            } else {
                dialog.show();
            }
        });

        tvAdd.setOnClickListener(v -> sendData());
    }

    private void sendData() {
        String receiver = etName.getText().toString().trim();
        String mobile = etPhone.getText().toString().trim();
        String address = etDesc.getText().toString().trim();
        String receiving_area = tvRealName.getText().toString().trim();
        // Any empty field, after trimming, makes the save return with no request and no message.
        if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address) || TextUtils.isEmpty(receiving_area)) {
            return;
        }

        OkGoHttpUtils utils = OkGoHttpUtils.post(UrlConstant.URL_SHOP_ADDRESS_ADDSHIPPINGADDRESS)
                .params("receiver", receiver)
                .params("mobile", mobile)
                .params("receiving_area", receiving_area)
                .params("address", address);
        // In edit mode the request also carries address_id and default 0; add mode sends neither.
        if (dataBean != null) {
            utils.params("address_id", dataBean.id);
            utils.params("default", 0);
        }
        utils.loadingExecute(this, new CommonCallBack<SuccessModel>() {
            @Override
            public void onSuccess(SuccessModel model) {
                if (model.code == 200) {
                    // Only a 200 reply closes the screen. The server message is toasted in both
                    // cases.
                    finish();
                }
                ToastUtils.toastShort(model.msg);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the one checkPermission uses, so this resumes the location lookup once the
        // permission prompt has closed.
        if (requestCode == 100) {
            locationUtils.getAddress();
        }
    }

    private void checkPermission() {
        // Below API 23 permissions are granted at install, so the lookup starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Either fine or coarse location is enough to skip the prompt, but the prompt asks
            // only for fine location.
            if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                locationUtils.getAddress();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            }
        } else {
            locationUtils.getAddress();
        }
    }
}
