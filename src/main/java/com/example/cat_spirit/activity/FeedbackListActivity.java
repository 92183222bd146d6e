/*
 * Shows the user's feedback entries page by page in a RecyclerView. initView sets up an empty
 * adapter whose load-more listener increments page and calls initData. initData requests the
 * current page and either replaces the adapter's data (page 1) or appends to it. The page field is
 * the only paging state shared between the two methods. The adapter's own item count, compared
 * with the server's total, decides whether more pages are offered.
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
import com.example.cat_spirit.adapter.FeedbackListAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.FeedbackListModel;
import com.example.cat_spirit.utils.Utils;

/**
 * 反馈列表
 */


public class FeedbackListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private FeedbackListAdapter listAdapter;
    /**
     * One-based page number. It starts at 1 so the first request replaces the list, and it is only
     * ever increased, by the load-more listener.
     */
    private int page = 1;

    public static void openActivityForValue(Context mContext) {
        Intent intent = new Intent(mContext, FeedbackListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        setWhiteStatusBar(true);
        initView();
        initData();
    }

    private void initData() {
        OkGoHttpUtils.post(UrlConstant.URL_FEEDBACK_LIST)
                .params("page", page)
                .execute(new CommonCallBack<FeedbackListModel>() {
                    @Override
                    public void onSuccess(FeedbackListModel feedbackListModel) {
                        // A non-200 reply changes neither the list nor the load-more state.
                        if (feedbackListModel.code == 200) {
                            if (page == 1) {
                                listAdapter.setNewData(feedbackListModel.data.data);
                            } else {
                                listAdapter.addData(feedbackListModel.data.data);
                            }
                            // The footer is driven by the count so far against the server total.
                            // If 20 of 25 items are loaded, loading stays open; once 25 are
                            // loaded, loadMoreEnd stops further requests.
                            if (listAdapter.getData().size() < feedbackListModel.data.total) {
                                listAdapter.loadMoreComplete();
                            } else {
                                listAdapter.loadMoreEnd();
                            }

                        }
                    }
                });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_fankui_liebiao));

        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the first reply fills it through setNewData.
        listAdapter = new FeedbackListAdapter(R.layout.adapter_feedback_list, null);
        mRecyclerView.setAdapter(listAdapter);
        // The listener is bound to mRecyclerView and drives paging: each trigger moves to the next
        // page before requesting it.
        listAdapter.setOnLoadMoreListener(() -> {
            page++;
            initData();
        }, mRecyclerView);
    }
}
