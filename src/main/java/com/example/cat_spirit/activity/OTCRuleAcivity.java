/*
 * Shows the OTC rules screen: a title bar with a back button over the activity_otc_rule layout,
 * and no data loading.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.utils.Utils;

/**
 * OTC规则
 */
public class OTCRuleAcivity extends BaseActivity {
    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, OTCRuleAcivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_rule);
        setWhiteStatusBar(true);
        initView();
    }

    private void initView() {
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ImageView iv_back = (ImageView) findViewById(com.ex.cat.R.id.iv_back);
        TextView tv_title = (TextView) findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_otc_rule_shuomin));
        // The top padding equals the status bar height, so the header sits below the white status
        // bar set in onCreate.
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
    }
}
