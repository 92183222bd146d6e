/*
 * Lists the user's product orders under five status tabs, with pull-to-refresh and load-more
 * paging. Every load goes through initData, which builds the request from the shared page and
 * status fields. So each trigger (swipe, tab change, load-more and the EventBus refresh event)
 * first sets those fields and then calls it. The callback replaces the list for page 1 and appends
 * for any later page. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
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
import com.example.cat_spirit.adapter.UserOrderAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.UserOrderModel;
import com.example.cat_spirit.utils.IconUtils;
import com.example.cat_spirit.utils.Utils;
import com.example.cat_spirit.view.MyTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户订单
 */
public class UserOrderActivity extends BaseActivity {

    /**
     * Opens the order list with a plain intent; nothing is passed in.
     */
    public static void openActivityForValue(Context context){
        context.startActivity(new Intent(context,UserOrderActivity.class));
    }

    /**
     * Pages start at 1, like the other lists. Only a response while page is 1 replaces the list;
     * any other page is appended.
     */
    private int page = 1;
    /**
     * Holds the selected tab's position. 0 is the first tab, which sends no status parameter; tabs
     * 1 to 4 send their position as status.
     */
    private int status = 0;
    private MyTabLayout tablayout;
    private RecyclerView mRecyclerView;
    private UserOrderAdapter orderAdapter;
    private SwipeRefreshLayout sw_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        setWhiteStatusBar(true);
        // Registered for the whole life of the page so refreshData can reload the list while it is
        // open.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister runs only for a registered subscriber.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads only on the string event "refresh_product_order", from page 1 of the current
     * status. Other strings posted on the bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String event){
        if("refresh_product_order".equals(event)){
            page = 1;
            initData();
        }
    }

    private void initData(){
        OkGoHttpUtils okGoHttpUtils = OkGoHttpUtils.get(UrlConstant.URL_PRODUCT_ORDERS);
        // For example, choosing the fourth tab sets status 3 and page 1, so the request carries
        // status=3 and page=1; the first tab sends only page.
        if(status != 0){
            okGoHttpUtils.params("status",status);
        }
        okGoHttpUtils.params("page",page);
        okGoHttpUtils.execute(new CommonCallBack<UserOrderModel>() {
            @Override
            public void onSuccess(UserOrderModel userOrderModel) {
                // The refresh spinner stops on every success callback, even when code is not 200.
                sw_refresh.setRefreshing(false);
                if(userOrderModel.code == 200){
                    // has_more decides whether load-more may fire again or shows its end state.
                    if(userOrderModel.data.has_more){
                        orderAdapter.loadMoreComplete();
                    }else {
                        orderAdapter.loadMoreEnd();
                    }
                    if(page == 1){
                        orderAdapter.setNewData(userOrderModel.data.data);
                    }else {
                        orderAdapter.addData(userOrderModel.data.data);
                    }
                }
            }
        });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_wode_dingdan));
        fl_content.setPadding(0,Utils.getStatusHeight(),0,0);
        iv_back.setOnClickListener(v->{finishActivity();});
        tablayout = findViewById(R.id.mTable);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        sw_refresh = findViewById(R.id.sw_refresh);

        // The order of these five tabs sets the status values 0 to 4 sent to the server.
        tablayout.addCustomView(Utils.getString(R.string.string_all),true);
        tablayout.addCustomView(Utils.getString(R.string.string_daiwukuan),false);
        tablayout.addCustomView(Utils.getString(R.string.string_daifahuo),false);
        tablayout.addCustomView(Utils.getString(R.string.string_daishouhuo),false);
        tablayout.addCustomView(Utils.getString(R.string.string_yiwancheng),false);

        // A pull resets to page 1 so the response replaces the list rather than appending to it.
        sw_refresh.setOnRefreshListener(()->{
            page = 1;
            initData();
        });

        // Selecting a tab highlights its text and underline, resets to page 1 and reloads with the
        // tab's position as status.
        tablayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) Objects.requireNonNull(tab.getCustomView())).setTextColor(Utils.getColor(R.color.color_C45856));
                IconUtils.setTvButIcon((TextView) tab.getCustomView(),R.drawable.shape_c45856_w43_h6);
                page =1;
                status = tab.getPosition();

                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) Objects.requireNonNull(tab.getCustomView())).setTextColor(Utils.getColor(R.color.color_AAAAAA));
                IconUtils.setTvButIcon((TextView) tab.getCustomView(),R.drawable.shape_tran_w43_h6);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        orderAdapter = new UserOrderAdapter(R.layout.adapter_user_order,null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(orderAdapter);

        // Increments page before the request, so the callback sees page above 1 and appends the
        // new orders.
        orderAdapter.setOnLoadMoreListener(()->{
            page++;
            initData();
        },mRecyclerView);
    }
}
