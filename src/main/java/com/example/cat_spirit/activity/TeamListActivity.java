/*
 * Shows two lists of team members from one request and switches between them with two radio
 * buttons. initView sets up the header cells and an empty adapter. initData fetches both lists and
 * stores them in fields, then registers the switch listener. Only after that does it check the
 * button chosen by the caller's type.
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
import com.example.cat_spirit.adapter.TeamListAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.TeamListModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

/**
 * 团队列表页
 */
public class TeamListActivity extends BaseActivity {

    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private RecyclerView mRecyclerView;
    private TeamListAdapter listAdapter;
    private RadioGroup rg_type;
    private RadioButton rb_1;
    private RadioButton rb_2;
    /**
     * Initial tab from the Intent: 0 checks rb_1 (one_users), and any other value checks rb_2
     * (two_users).
     */
    private int type = 0;
    /**
     * Kept from the reply, so switching tabs reuses them without another request.
     */
    private List<TeamListModel.DataBean.OneUsersBean> one_users;
    private List<TeamListModel.DataBean.OneUsersBean> two_users;

    public static void openActivityForValue(Context context, int type) {
        Intent intent = new Intent(context, TeamListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        setWhiteStatusBar(true);
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();

    }

    private void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SITE_TEAM_LISTS).execute(new CommonCallBack<TeamListModel>() {
            @Override
            public void onSuccess(TeamListModel model) {
                if (model.code == 200) {
                    one_users = model.data.one_users;
                    two_users = model.data.two_users;
                    // Shown before any button is checked, so the first list appears even when rb_1
                    // is already checked and setChecked raises no change event.
                    listAdapter.setNewData(one_users);

                    // Registered only after data arrives, so taps before the reply leave the list
                    // empty. Any checked id other than rb_1 shows two_users.
                    rg_type.setOnCheckedChangeListener((group, i) -> {
                        if (R.id.rb_1 == i) {
                            listAdapter.setNewData(one_users);
                        } else {
                            listAdapter.setNewData(two_users);
                        }
                    });
                    // Checking comes after registration, so that e.g. type 1 checks rb_2 and the
                    // listener swaps in two_users.
                    if (type == 0) {
                        rb_1.setChecked(true);
                    } else {
                        rb_2.setChecked(true);
                    }
                }
            }
        });
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);

        tv_title.setText(Utils.getString(R.string.string_tuandui_liebiao));
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        // Four header cells: the first is the literal "UID" and the rest come from string
        // resources.
        tv_1.setText("UID");
        tv_2.setText(Utils.getString(R.string.string_jibie));
        tv_3.setText(Utils.getString(R.string.string_gerensuanli));
        tv_4.setText(Utils.getString(R.string.string_tuanduisuanli));

        mRecyclerView = findViewById(R.id.mRecyclerView);
        rg_type = findViewById(R.id.rg_type);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        // Vertical linear layout; the adapter starts with no data until the reply fills it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new TeamListAdapter(R.layout.layout_text_4, null);
        mRecyclerView.setAdapter(listAdapter);
    }
}
