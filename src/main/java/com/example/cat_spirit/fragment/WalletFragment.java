/*
 * Shows the account's total dollar value and a list of coin balances, loaded through
 * pull-to-refresh. lazyLoad and later visibility changes both call autoRefresh on the refresh
 * layout, whose listener, set in findView, runs getCoinList. A 200 response fills the total and
 * the list; any other code ends all activities, clears the stored user preferences and opens the
 * login screen. onComplete stops the refresh animation. Tapping a coin opens its record screen,
 * and the two frame buttons open the two pay screens.
 */
package com.example.cat_spirit.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CoinPayActivity;
import com.example.cat_spirit.activity.CoinRecordActivity;
import com.example.cat_spirit.activity.CurrencyPayActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.adapter.CoinListAdapter;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.AccountCoinListModel;
import com.example.cat_spirit.utils.AppManager;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WalletFragment extends BaseFragment{

    private TextView tv_money;
    private RecyclerView mRecyclerView;
    private CoinListAdapter listAdapter;
    private SmartRefreshLayout mSwipe;
    
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        startRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes again only when the fragment becomes visible, isFirst is false and
        // isViewCreated is true; mSwipe is assigned in findView, so a refresh needs the view to
        // exist.
        if (isVisibleToUser&&!isFirst&&isViewCreated){
            startRefresh();
        }
    }

    private void startRefresh(){
        // Goes through autoRefresh rather than calling getCoinList directly, so the refresh
        // animation shows and the onRefresh listener does the fetch.
        mSwipe.autoRefresh();
    }

    private void getCoinList(){
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_ACCOUNT)
                .execute(new CommonCallBack<AccountCoinListModel>() {
                    @Override
                    public void onSuccess(AccountCoinListModel model) {
                        if (model.code == 200){
                            tv_money.setText(model.data.sum_dollar);
                            listAdapter.setNewData(model.data.coins);
                        } else {
                            // Any code other than 200 is handled as a logout: finish all
                            // activities, clear the saved user data, then open login and show the
                            // server message.
                            AppManager.getAppManager().finishAllActivity();
                            MyApplication.getInstance().user.edit().clear().apply();
                            LoginActivity.openActivityForValue(getContext());
                            ToastUtils.toastShort(model.msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Ends the refresh started by autoRefresh or by a pull, so the spinner
                        // does not stay on screen.
                        mSwipe.finishRefresh();
                    }
                });
    }

    @Override
    public void initView() {

    }

    public static WalletFragment getInstance() {
        return new WalletFragment();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.fragment_home_forth;
    }

    @Override
    public void findView(View view) {
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        FrameLayout fl_1 = view.findViewById(R.id.fl_1);
        FrameLayout fl_2 = view.findViewById(R.id.fl_2);
        tv_money= view.findViewById(R.id.tv_money);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mSwipe = view.findViewById(R.id.mSwipe);

        mSwipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCoinList();
            }
        });
        ll_content.setPadding(0, Utils.getStatusHeight(),0,0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; getCoinList replaces its data on each successful refresh.
        listAdapter = new CoinListAdapter(R.layout.adapter_coin_list,null);
        mRecyclerView.setAdapter(listAdapter);


        fl_1.setOnClickListener(view1 -> CoinPayActivity.openActivityForValue(getContext()));

        fl_2.setOnClickListener(view1 -> CurrencyPayActivity.openActivityForValue(getContext()));
        listAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Sends the tapped coin's name, id, balance, frozen amount and CNY total to the record
            // screen.
            AccountCoinListModel.DataBean.CoinsBean coinsBean = listAdapter.getData().get(position);
            CoinRecordActivity.openActivityForValue(getContext(),coinsBean.coin_name,coinsBean.id,coinsBean.money,coinsBean.freeze,coinsBean.sum_cny);
        });
    }
}
