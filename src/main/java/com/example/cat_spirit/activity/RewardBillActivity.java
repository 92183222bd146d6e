/*
 * Shows a paged list of reward bill entries fetched from the server. initView builds the adapter
 * and its load-more hook, then onCreate calls initData for page 1. Each later page comes from the
 * hook, which raises the shared page counter before calling initData again. Each reply either
 * replaces the list (page 1) or appends to it, and tells the adapter whether more pages remain.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.RewardBillAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.RewardBillModel;
import com.example.cat_spirit.utils.Utils;

/**
 * 奖励账单
 */
public class RewardBillActivity extends BaseActivity {

    /**
     * One-based page number shared by initData and the load-more hook; it is raised before a
     * request and lowered again only when a later page is refused.
     */
    private int page = 1;
    private RecyclerView mRecyclerView;
    private RewardBillAdapter billAdapter;

    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, RewardBillActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_bill);
        setWhiteStatusBar(true);
        initView();
        initData();
    }

    private void initData() {
        // The same fixed type list goes with every request, so only the page value differs between
        // pages.
        OkGoHttpUtils.post(UrlConstant.URL_SITE_BILL_PROMOTE)
                .params("type", "15,16,17,18")
                .params("page", page)
                .execute(new CommonCallBack<RewardBillModel>() {
                    @Override
                    public void onSuccess(RewardBillModel model) {
                        if (model.code == 200) {
                            // Page 1 replaces the adapter's data, which starts as null; pages 2, 3
                            // and so on are appended after it.
                            if (page == 1) {
                                billAdapter.setNewData(model.data.data);
                            } else {
                                billAdapter.addData(model.data.data);
                            }
                            // has_more chooses between rearming load-more (loadMoreComplete) and
                            // marking the list as ended (loadMoreEnd).
                            if (model.data.has_more) {
                                billAdapter.loadMoreComplete();
                            } else {
                                billAdapter.loadMoreEnd();
                            }
                        } else if (page > 1) {
                            // A refused page is asked for again when the list's end shows next.
                            page--;
                            billAdapter.loadMoreComplete();
                        }
                    }
                });

    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);

        tv_title.setText(Utils.getString(R.string.string_jiangli_zhangdan));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        mRecyclerView = findViewById(R.id.mRecyclerView);

        billAdapter = new RewardBillAdapter(R.layout.layout_text_4, null);
        mRecyclerView.setAdapter(billAdapter);
        // Each load-more event moves to the next page before fetching; e.g. with page 2 shown, the
        // event sets page to 3 and requests page 3.
        billAdapter.setOnLoadMoreListener(() -> {
            page++;
            initData();
        }, mRecyclerView);
    }
}
