/*
 * Shows a paged list of miner revenue records. initData posts bill type "18" with the current
 * page. The load-more listener moves page forward and calls initData again. page is the shared
 * state: page 1 replaces the adapter's rows and higher pages append. has_more then tells the
 * adapter whether to keep offering more.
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

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.MinerRevenueAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.RewardBillModel;
import com.example.cat_spirit.utils.Utils;

/**
 * 矿机收益
 */
public class MinerRevenueActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private MinerRevenueAdapter revenueAdapter;
    /**
     * Starts at 1. Each load-more raises it by one before the request goes out.
     */
    private int page = 1;

    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, MinerRevenueActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miner_revenue);
        setWhiteStatusBar(true);
        initView();
        initData();
    }

    private void initData() {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_BILL_PROMOTE)
                .params("type", "18")
                .params("page", page)
                .execute(new CommonCallBack<RewardBillModel>() {
                    @Override
                    public void onSuccess(RewardBillModel model) {
                        // On any other code the rows are left as they are and the adapter's
                        // load-more state is not updated.
                        if (model.code == 200) {
                            if (page == 1) {
                                revenueAdapter.setNewData(model.data.data);
                            } else {
                                revenueAdapter.addData(model.data.data);
                            }

                            // loadMoreComplete keeps load-more active for the next scroll to the
                            // end. loadMoreEnd stops further requests.
                            if (model.data.has_more) {
                                revenueAdapter.loadMoreComplete();
                            } else {
                                revenueAdapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    private void initView() {
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ImageView iv_back = (ImageView) findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = (TextView) findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_kuangji_shouyi));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, so the list stays empty until the first response
        // arrives.
        revenueAdapter = new MinerRevenueAdapter(R.layout.layout_text_3, null);
        mRecyclerView.setAdapter(revenueAdapter);
        // For example, the first scroll to the end sets page to 2, so that reply is appended to
        // the page-1 rows.
        revenueAdapter.setOnLoadMoreListener(() -> {
            page++;
            initData();
        }, mRecyclerView);

    }
}
