/*
 * Shows a team summary screen with income, power and member counts for two team levels, fetched
 * once at creation. initView binds the labels and wires navigation to the reward bill, each
 * level's member list and the invite screen. initData then sends a GET and copies the response
 * fields into the labels when code is 200. Any other code leaves the layout's text in place and
 * shows nothing.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.UserTeamModel;
import com.example.cat_spirit.utils.Utils;

/**
 * 用户团队
 */
public class UserTeamActivity extends BaseActivity {

    /**
     * Share button; opens the invite screen.
     */
    private TextView tv_share;
    private TextView tv_usdt;
    private TextView tv_moda;
    private TextView tv_lj_sq;
    private TextView tv_lj_tg;
    private TextView tv_dq_xq;
    private TextView tv_dq_team;
    private TextView tv_leiji_m2;
    private TextView tv_leiji_m1;
    private TextView tv_zt_m2;
    private TextView tv_zt_m1;
    private TextView tv_m2_num;
    private TextView tv_m1_num;
    /**
     * Rows for the first and second levels; tapping opens TeamListActivity with 0 or 1
     * respectively.
     */
    private LinearLayout ll_m1;
    private LinearLayout ll_m2;

    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, UserTeamActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_team);
        setWhiteStatusBar(true);
        initView();
        // initView must run first, because the response callback writes into the views that
        // initView assigns.
        initData();
    }

    private void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SITE_TEAM_HOME)
                .execute(new CommonCallBack<UserTeamModel>() {
                    @Override
                    public void onSuccess(UserTeamModel userTeamModel) {
                        if (userTeamModel.code == 200) {
                            tv_usdt.setText(userTeamModel.data.lottery_income);
                            tv_moda.setText(userTeamModel.data.promote_income);
                            tv_lj_sq.setText(userTeamModel.data.com_income);
                            tv_lj_tg.setText(userTeamModel.data.promote_income);
                            // Power values get a " T" suffix by string concatenation, so a value
                            // of 12.5 displays as "12.5 T".
                            tv_dq_xq.setText(userTeamModel.data.min_power + " T");
                            tv_dq_team.setText(userTeamModel.data.power + " T");
                            tv_leiji_m2.setText(userTeamModel.data.two_income);
                            tv_leiji_m1.setText(userTeamModel.data.one_income);
                            // The amounts for each level get the same " T" suffix; the income and
                            // count fields above and below are shown without one.
                            tv_zt_m2.setText(userTeamModel.data.two_amount + " T");
                            tv_zt_m1.setText(userTeamModel.data.one_amount + " T");
                            tv_m2_num.setText(userTeamModel.data.two_num);
                            tv_m1_num.setText(userTeamModel.data.one_num);
                        }
                    }
                });
    }


    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_right = findViewById(R.id.tv_right);
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_wode_team));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        // The top-right text view works as an icon button through its background drawable and
        // opens RewardBillActivity.
        tv_right.setBackgroundResource(R.drawable.icon_top_order);
        iv_back.setOnClickListener(v -> finishActivity());
        tv_share = findViewById(R.id.tv_share);
        tv_usdt = findViewById(R.id.tv_usdt);
        tv_moda = findViewById(R.id.tv_moda);
        tv_lj_sq = findViewById(R.id.tv_lj_sq);
        tv_lj_tg = findViewById(R.id.tv_lj_tg);
        tv_dq_xq = findViewById(R.id.tv_dq_xq);
        tv_dq_team = findViewById(R.id.tv_dq_team);
        tv_leiji_m2 = findViewById(R.id.tv_leiji_m2);
        tv_leiji_m1 = findViewById(R.id.tv_leiji_m1);
        tv_zt_m2 = findViewById(R.id.tv_zt_m2);
        tv_zt_m1 = findViewById(R.id.tv_zt_m1);
        tv_m2_num = findViewById(R.id.tv_m2_num);
        tv_m1_num = findViewById(R.id.tv_m1_num);
        ll_m1 = findViewById(R.id.ll_m1);
        ll_m2 = findViewById(R.id.ll_m2);
        tv_right.setOnClickListener(v -> RewardBillActivity.openActivityForValue(UserTeamActivity.this));
        ll_m1.setOnClickListener(v -> TeamListActivity.openActivityForValue(UserTeamActivity.this,0));
        ll_m2.setOnClickListener(v -> TeamListActivity.openActivityForValue(UserTeamActivity.this,1));
        tv_share.setOnClickListener(v -> UserInviteActivity.openActivityForValue(UserTeamActivity.this));
    }
}
