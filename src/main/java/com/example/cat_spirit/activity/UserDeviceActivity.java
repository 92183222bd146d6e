/*
 * Shows the user's device list and an income summary, loaded from one GET request in initData.
 * Loading runs on every onResume, on swipe-to-refresh, and when EventBus posts the string
 * "refresh_user_device". The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. Two buttons open DepositHomeActivity with mode 0 or 1.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.UserDeviceAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.UserDeviceListModel;
import com.example.cat_spirit.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDeviceActivity extends BaseActivity {

    private TextView tv_income;
    private TextView tv_t;
    private TextView tv_moda;
    private TextView tv_collect;
    private TextView tv_but;
    private RecyclerView mRecyclerView;
    private UserDeviceAdapter deviceAdapter;
    private SwipeRefreshLayout mSwipe;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, UserDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_device);
        // Registration lasts until onDestroy, so the event refreshes the list even while this
        // screen is in the background.
        EventBus.getDefault().register(this);
        setWhiteStatusBar(true);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this covers the first load as well as every
        // return to the screen.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check makes unregistering a no-op when the activity is not registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String event posted on the default bus, on the main thread. Only the matching
     * text triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String stringEvent) {
        if ("refresh_user_device".equals(stringEvent)) {
            initData();
        }
    }


    private void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SITE_PRODUCT_ORDERS)
                .execute(new CommonCallBack<UserDeviceListModel>() {
                    @Override
                    public void onSuccess(UserDeviceListModel data) {
                        // The spinner is stopped before the code check, so a non-200 response also
                        // ends the refresh animation.
                        mSwipe.setRefreshing(false);
                        if (data.code == 200) {
                            // setNewData replaces the whole list rather than appending, so
                            // repeated reloads do not duplicate rows.
                            deviceAdapter.setNewData(data.data.data);
                            tv_income.setText(data.data.info.yest_income);
                            // Adds a "T" unit to the raw value. For example, "12" is shown as
                            // "12T".
                            tv_t.setText(data.data.info.deposit_power + "T");
                            tv_moda.setText(data.data.info.income);
                        }
                    }
                });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_wode_shebei));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(view -> {
            finishActivity();
        });
        tv_income = findViewById(R.id.tv_income);
        tv_t = findViewById(R.id.tv_t);
        tv_moda = findViewById(R.id.tv_moda);
        tv_collect = findViewById(R.id.tv_collect);
        tv_but = findViewById(com.ex.cat.R.id.tv_but);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mSwipe = findViewById(R.id.mSwipe);
        // Pull-to-refresh calls the same initData, and the success callback stops the spinner.
        mSwipe.setOnRefreshListener(this::initData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data until the first response fills it.
        deviceAdapter = new UserDeviceAdapter(R.layout.adapter_user_device, null);
        mRecyclerView.setAdapter(deviceAdapter);
        // The two buttons share one target screen and differ only in the mode, 0 here and 1 for
        // tv_collect.
        tv_but.setOnClickListener(view -> {
            DepositHomeActivity.openActivityForValue(this, 0);
        });
        tv_collect.setOnClickListener(view -> {
            DepositHomeActivity.openActivityForValue(this, 1);
        });
    }
}
