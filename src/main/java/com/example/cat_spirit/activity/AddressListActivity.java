/*
 * Lists the user's shipping addresses and lets the user pick one. The list is fetched on every
 * resume and again whenever the string "refresh_address" is posted on the default EventBus.
 * Tapping a row posts that address bean on the bus and closes the screen, so whichever screen
 * subscribes to the bean type receives the choice. A footer button opens the edit screen to add an
 * address. Bus registration happens in onCreate and is undone in onDestroy.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.AddressListAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.AddressListModel;
import com.example.cat_spirit.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private AddressListAdapter listAdapter;
    private TextView tv_add;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // Registration is needed for the @Subscribe method refreshData to receive events. It is
        // done here and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setWhiteStatusBar(true);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only while still registered, so destroy does nothing extra if registration
        // is already gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well. It reloads
        // after returning from the edit screen too.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String message) {
        // Every String posted on the default bus arrives here; any value other than
        // "refresh_address" is ignored.
        if ("refresh_address".equals(message)) {
            initData();
        }
    }

    public void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SHOP_ADDRESS_SHIPPINGADDRESS)
                .execute(new CommonCallBack<AddressListModel>() {
                    @Override
                    public void onSuccess(AddressListModel addressListModel) {
                        // Only code 200 replaces the list, and it replaces all rows at once
                        // because there is no paging. Any other code leaves the current rows on
                        // screen.
                        if (addressListModel.code == 200) {
                            listAdapter.setNewData(addressListModel.data.data);
                        }

                    }
                });
    }


    private void initView() {
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ImageView iv_back = (ImageView) findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = (TextView) findViewById(com.ex.cat.R.id.tv_title);
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
        tv_title.setText(Utils.getString(R.string.string_deizhi_shezhi));
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; initData fills the list later.
        listAdapter = new AddressListAdapter(R.layout.adapter_address_list, null);
        mRecyclerView.setAdapter(listAdapter);

        View view = View.inflate(this, R.layout.sopping_text_but, null);
        tv_add = view.findViewById(com.ex.cat.R.id.tv_add);
        // The add button lives in a separately inflated footer, so it stays below the last address
        // row.
        listAdapter.setFooterView(view);

        listAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The clicked position indexes straight into the adapter's data list to find the
            // chosen address.
            AddressListModel.DataBeanX.DataBean dataBean = listAdapter.getData().get(position);
            // The chosen address is handed back through the bus instead of an activity result, and
            // the screen then finishes.
            EventBus.getDefault().post(dataBean);
            finish();
        });
        // Opens the edit screen with null as its address argument.
        tv_add.setOnClickListener(v -> EditAddressActivity.openActivityForValue(this,null));
    }
}
