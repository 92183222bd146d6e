/*
 * Shows the user's reward bill list, filtered by a radio group, with load-more paging. initData
 * posts the current type and page fields. The radio listener swaps in another comma-separated type
 * list and resets to page 1, while load-more increments page. Responses for page 1 replace the
 * list; later pages are appended.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.UserRewardAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.RewardBillModel;
import com.example.cat_spirit.utils.Utils;

/**
 * 用户奖励账单
 */
public class UserRewardActivity extends BaseActivity {

    /**
     * Opens the reward bill page with a plain intent and no extras.
     */
    public static void openActivityForValue(Context context){
        context.startActivity(new Intent(context,UserRewardActivity.class));
    }

    private RecyclerView mRecyclerView;
    private UserRewardAdapter rewardAdapter;
    private RadioGroup rg_type;
    private RadioButton rb_1,rb_2,rb_3;
    private int page = 1;
    /**
     * Sent unchanged as one comma-separated string. The default matches the list set for rb_1, so
     * the first load agrees with that button.
     */
    private String type = "1,2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reward);
        setWhiteStatusBar(true);
        initView();
        initData();
    }

    private void initData(){
        OkGoHttpUtils.post(UrlConstant.URL_SITE_BILL_PROMOTE)
                .params("type",type).params("page",page)
                .execute(new CommonCallBack<RewardBillModel>() {
                    @Override
                    public void onSuccess(RewardBillModel rewardBillModel) {
                        if(rewardBillModel.code == 200){
                            // A page-1 response replaces the rows; filter changes depend on this
                            // to drop rows of the old type.
                            if(page == 1){
                                rewardAdapter.setNewData(rewardBillModel.data.data);
                            }else {
                                rewardAdapter.addData(rewardBillModel.data.data);
                            }
                            // has_more lets load-more fire again; otherwise the adapter shows its
                            // end state.
                            if(rewardBillModel.data.has_more){
                                rewardAdapter.loadMoreComplete();
                            }else {
                                rewardAdapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_wode_zhangdan));
        fl_content.setPadding(0,Utils.getStatusHeight(),0,0);
        iv_back.setOnClickListener(v->{finishActivity();});
        rg_type = findViewById(R.id.rg_type);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        rewardAdapter = new UserRewardAdapter(R.layout.layout_text_3,null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(rewardAdapter);
        // Increments page before calling initData, so the response is appended to the current
        // rows.
        rewardAdapter.setOnLoadMoreListener(()->{
            page++;
            initData();
        }, mRecyclerView);

        // rb_1 and rb_2 pick their own lists; any other checked id, such as rb_3, falls through to
        // the last list.
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_1){
                type = "1,2";
            }else if(checkedId == R.id.rb_2){
                type = "5,10";
            }else {
                type = "15,16,17,18";
            }
            // The page goes back to 1 so the new filter's first page replaces the old rows.
            page = 1;
            initData();
        });
    }

}
