/*
 * Hosts the main screen: a NoSlipViewPager of five fragments whose pages are picked by a bottom
 * RadioGroup. onCreate inflates the layout, builds the pager in initView, then asks for storage
 * and phone-state permissions. All page changes go through onCheckedChanged, which maps each radio
 * id to a page index. onNewIntent reuses that path by clicking a radio child. The fourth tab also
 * prompts for a payment password when SpUtils reports none, but switches page either way.
 */
package com.example.cat_spirit.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.HomeFragmentAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.WarnDialog2;
import com.example.cat_spirit.fragment.DeviceFragment;
import com.example.cat_spirit.fragment.EcologyFragment;
import com.example.cat_spirit.fragment.HomeFragment;
import com.example.cat_spirit.fragment.NewOtcFragment;
import com.example.cat_spirit.fragment.WalletFragment;
import com.example.cat_spirit.utils.PermissionUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;
import com.example.cat_spirit.view.NoSlipViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private NoSlipViewPager mViewPager;
    private RadioGroup rg_home_bot;
    private RadioButton rb_1, rb_2, rb_3, rb_4, rb_5;
    private HomeFragmentAdapter adapter;

    public static void openActivityForValue(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    /**
     * The "position" extra is read back in onNewIntent as an index into the bottom RadioGroup's
     * children, so 0 picks the first tab.
     */
    public static void openActivityForValue(Context context, int position) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setWhiteStatusBar(true);
        initView();
        PermissionUtils.with(this)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_PHONE_STATE).initPermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no extra the default 0 selects the first tab. performClick checks the button, which
        // fires onCheckedChanged. If that button is already checked, the group reports no change
        // and the page stays as it is.
        int position = intent.getIntExtra("position", 0);
        rg_home_bot.getChildAt(position).performClick();
    }

    private void initView() {
        mViewPager = (NoSlipViewPager) findViewById(R.id.mViewPager);
        rg_home_bot = (RadioGroup) findViewById(R.id.rg_home_bot);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        rb_5 = (RadioButton) findViewById(R.id.rb_5);

        // The order of this list fixes the page indices used in onCheckedChanged: rb_1 maps to 0,
        // rb_2 to 1, the default branch to 2, rb_4 to 3 and rb_5 to 4.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.getInstance());
        fragments.add(DeviceFragment.getInstance());
        fragments.add(EcologyFragment.getInstance());
        fragments.add(new NewOtcFragment());
        fragments.add(WalletFragment.getInstance());
        adapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
        //viewpager 允许缓存5个fragment
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(adapter);
        // The listener is attached only after the adapter is set, so any check event always finds
        // pages to switch to.
        rg_home_bot.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each setCurrentItem passes false, so the pager jumps without a scroll animation.
        switch (checkedId) {
            case R.id.rb_1:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_2:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_4:
                // The dialog does not block the switch below, so the fourth page opens behind it.
                // Its confirm action opens UpdatePwdActivity with 1 and dismisses the dialog.
                if (!SpUtils.isPaymentPwd()){
                    WarnDialog2 dialog = new WarnDialog2(this, Utils.getString(R.string.string_tixing), Utils.getString(R.string.string_pls_shezhi_pay_pwd), Utils.getString(R.string.string_qushezhi), Utils.getString(R.string.string_cancel));
                    dialog.show(view -> {
                        UpdatePwdActivity.openActivityForValue(this,1);
                        dialog.dismiss();
                    });
                }
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.rb_5:
                mViewPager.setCurrentItem(4, false);
                break;
            // Every id not listed above, rb_3 included, lands on page 2.
            default:
                mViewPager.setCurrentItem(2, false);
                break;
        }

    }
}
