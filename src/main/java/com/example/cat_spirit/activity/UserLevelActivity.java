/*
 * Shows the user's level page. onCreate binds the views, then posts one request to the levels
 * endpoint. Its callback fills the current-level header, a progress bar between two level
 * thresholds and a five-column grid of level icons. The level index found in the callback is
 * stored in the position field. Three switch helpers turn that index into a label, a large icon
 * and a small icon; an index outside 0 to 4 gives an empty string or resource id 0. The back
 * button closes the page and the invite text opens UserInviteActivity.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.UserLevelIconAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.UserLevelModel;
import com.example.cat_spirit.utils.Utils;

import java.math.BigDecimal;

/**
 * 用户等级
 */
public class UserLevelActivity extends BaseActivity {

    /**
     * Starts the page with a plain intent and no extras, so everything shown comes from the
     * request in getUserInfo.
     */
    public static void openActivityForValue(Context context){
        context.startActivity(new Intent(context,UserLevelActivity.class));
    }

    private ImageView iv_back,iv_level_max,iv_now,iv_next;
    private TextView tv_level,tv_now_num,tv_next_num,tv_fore,tv_now,tv_next,tv_invite;
    private FrameLayout fl_content;
    private ProgressBar mProgressBar;
    private UserLevelIconAdapter iconAdapter;
    private  TextView tvOldPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);
        setWhiteStatusBar(true);
        // initView must run before getUserInfo, because the callback writes into the views and the
        // adapter that initView assigns.
        initView();
        getUserInfo();
    }

    /**
     * 获取个人等级
     */
    private int position = -1;
    private RecyclerView mRecyclerView;
    /**
     * Works out the level index from the response and drives every view from it. position starts
     * at -1 and changes only when a threshold is reached. Its three branches cover the top level,
     * a middle level, and no level reached. Nothing is updated when code is not 200.
     */
    private void getUserInfo() {
        OkGoHttpUtils.post(UrlConstant.URL_LEVELS).execute(new CommonCallBack<UserLevelModel>() {
            @Override
            public void onSuccess(UserLevelModel userLevelModel) {
                if(userLevelModel.code == 200){
                    // Old power is compared as a BigDecimal and shown only when it is above zero;
                    // otherwise tvOldPower keeps its layout text.
                    if(new BigDecimal(userLevelModel.data.old_power).compareTo(BigDecimal.ZERO)>0){
                        tvOldPower.setText(String.format(getString(R.string.with_old_pledge), userLevelModel.data.old_power));
                    }
                    double performance = 0;
                    // With no min_performance, performance stays 0 and the loop is skipped. The
                    // header text is cleared, and background resource 0 removes the large icon.
                    if(TextUtils.isEmpty(userLevelModel.data.min_performance)){
                        tv_level.setText("");
                        iv_level_max.setBackgroundResource(0);
                        tv_now.setText(String.format(Utils.getString(R.string.string_dangqian_xiaoqu_1),0));
                    }else {
                        performance = Double.parseDouble(userLevelModel.data.min_performance);
                        // The loop has no break, so position ends as the last index whose
                        // threshold is at or below performance. With thresholds 0, 10, 50, 100,
                        // 500 and performance 60, indexes 0 to 2 match and position is 2.
                        for(int i = 0; i<userLevelModel.data.levels.size(); i++){
                            if(performance >= Double.parseDouble(userLevelModel.data.levels.get(i).min_performance)){
                                position = i;
                            }
                        }
                        tv_level.setText(getLevelText(position));
                        iv_level_max.setBackgroundResource(getMaxLevelIcon(position));
                        tv_now.setText(String.format(Utils.getString(R.string.string_dangqian_xiaoqu_1),userLevelModel.data.min_performance));
                    }
                    // At the last level there is no next level. The row instead shows the previous
                    // level on the left and the current one on the right, and the bar is scaled to
                    // the current threshold.
                    if(position == userLevelModel.data.levels.size()-1){
                        UserLevelModel.DataBean.LevelsBean now = userLevelModel.data.levels.get(position);
                        UserLevelModel.DataBean.LevelsBean fore = userLevelModel.data.levels.get(position-1);
                        tv_now_num.setText(fore.min_performance+"T");
                        tv_next_num.setText(now.min_performance+"T");
                        iv_now.setBackgroundResource(getMinLevelIcon(position-1));
                        iv_next.setBackgroundResource(getMinLevelIcon(position));
                        tv_fore.setText(getLevelText(position-1));
                        tv_next.setText(getLevelText(position));
                        // The cast drops the fraction, so a threshold of "100.5" gives a bar max
                        // of 100.
                        double max = Double.parseDouble(now.min_performance);
                        mProgressBar.setMax((int) max);
                    }else if(position != -1){
                        UserLevelModel.DataBean.LevelsBean now = userLevelModel.data.levels.get(position);
                        UserLevelModel.DataBean.LevelsBean next = userLevelModel.data.levels.get(position+1);
                        tv_next_num.setText(next.min_performance+"T");
                        tv_now_num.setText(now.min_performance+"T");
                        iv_next.setBackgroundResource(getMinLevelIcon(position+1));
                        iv_now.setBackgroundResource(getMinLevelIcon(position));
                        tv_fore.setText(getLevelText(position));
                        double max = Double.parseDouble(next.min_performance);
                        mProgressBar.setMax((int) max);
                        tv_next.setText(getLevelText(position+1));
                    }else{
                        UserLevelModel.DataBean.LevelsBean next = userLevelModel.data.levels.get(position+1);
                        tv_next_num.setText(next.min_performance+"T");
                        tv_now_num.setText("0.000T");
                        iv_next.setBackgroundResource(getMinLevelIcon(position+1));
                        iv_now.setBackgroundResource(getMinLevelIcon(position));
                        tv_fore.setText(getLevelText(position));
                        tv_next.setText(getLevelText(position+1));
                        double max = Double.parseDouble(next.min_performance);
                        mProgressBar.setMax((int) max);
                    }

                    // Progress is the performance truncated to int, so 12.7 shows as 12
                    // against the max set above.
                    mProgressBar.setProgress((int) performance);

                    // The grid always receives the whole levels list, whatever the user's
                    // position.
                    iconAdapter.setNewData(userLevelModel.data.levels);
                }
            }
        });
    }

    /**
     * Maps indexes 0 to 4 to the five level name strings; any other index, including -1, returns
     * an empty string.
     */
    private String getLevelText(int position) {
        switch (position){
            case 0:
                return Utils.getString(R.string.string_putong_kuanggong);
            case 1:
                return Utils.getString(R.string.string_chuji_kuanggong);
            case 2:
                return Utils.getString(R.string.string_zhongji_kuanggong);
            case 3:
                return Utils.getString(R.string.string_gaoji_kuanggong);
            case 4:
                return Utils.getString(R.string.string_chaoji_kuanggong);
        }
        return "";
    }

    private void initView() {
        iv_back = findViewById(com.ex.cat.R.id.iv_back);
        fl_content = findViewById(R.id.fl_content);
        iv_level_max = findViewById(R.id.iv_level_max);
        tv_level = findViewById(R.id.tv_level);
        tv_now_num = findViewById(R.id.tv_now_num);
        tv_next_num = findViewById(R.id.tv_next_num);
        tv_fore = findViewById(R.id.tv_fore);
        tv_now = findViewById(R.id.tv_now);
        tv_next = findViewById(R.id.tv_next);
        tv_invite = findViewById(R.id.tv_invite);
        mProgressBar = findViewById(com.ex.cat.R.id.mProgressBar);
        iv_now = findViewById(R.id.iv_now);
        iv_next = findViewById(R.id.iv_next);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tvOldPower = findViewById(R.id.tv_old_power);
        // Five columns, so each row of the grid holds five level icons.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,5));
        // Starts with no data; the list is supplied in getUserInfo's callback.
        iconAdapter = new UserLevelIconAdapter(R.layout.adapter_level_icon,null);
        mRecyclerView.setAdapter(iconAdapter);
        iv_back.setOnClickListener(v->{finishActivity();});
        tv_invite.setOnClickListener(v->{UserInviteActivity.openActivityForValue(this);});
        // Top padding equal to the status bar height keeps the content below the status bar.
        fl_content.setPadding(0,Utils.getStatusHeight(),0,0);
    }

    /**
     * Large icons for the header. Index 0 to 4 picks an icon; any other index returns 0, which
     * setBackgroundResource treats as no background.
     */
    private int getMaxLevelIcon(int position){
        int id = 0;
        switch (position){
            case 0:
                id = R.drawable.icon_max_level_1;
                break;
            case 1:
                id = R.drawable.icon_max_level_2;
                break;
            case 2:
                id = R.drawable.icon_max_level_3;
                break;
            case 3:
                id = R.drawable.icon_max_level_4;
                break;
            case 4:
                id = R.drawable.icon_max_level_5;
                break;
        }
        return id;
    }
    /**
     * Small icons for the two ends of the progress row. It uses the same index range as
     * getMaxLevelIcon and also returns 0 outside it.
     */
    private int getMinLevelIcon(int position){
        int id = 0;
        switch (position){
            case 0:
                id = R.drawable.icon_min_level_1;
                break;
            case 1:
                id = R.drawable.icon_min_level_2;
                break;
            case 2:
                id = R.drawable.icon_min_level_3;
                break;
            case 3:
                id = R.drawable.icon_min_level_4;
                break;
            case 4:
                id = R.drawable.icon_min_level_5;
                break;
        }
        return id;
    }

}
