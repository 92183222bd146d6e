/*
 * Serves as the account hub screen. It wires each menu row to its own screen and shows the stored
 * user id. It also asks the server for the level table to show the user's tier. The tier is the
 * last level in the returned list whose min_performance threshold is at or below the user's own
 * min_performance value. That index maps to one of five level strings. Logout posts to the server,
 * and on a 200 response it closes every activity, opens the login screen and clears the "user"
 * preferences.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.UserLevelModel;
import com.example.cat_spirit.utils.AppManager;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

public class UserCenterActivity extends BaseActivity {
    /**
     * Index of the matched level. It stays -1 until some threshold matches, and getLevelText turns
     * -1 into empty text.
     */
    private int position=-1;


    private ImageView iv_back;
    private TextView tv_level;
    private FrameLayout fl_content;
    private TextView tv_uid;
    private FrameLayout fl_1;
    private FrameLayout fl_2;
    private FrameLayout fl_3;
    private FrameLayout fl_4;
    private FrameLayout fl_5;
    private FrameLayout fl_6;
    private FrameLayout fl_8;
    private FrameLayout fl_9;
    private FrameLayout fl_10;
    private FrameLayout fl_11;
    private TextView tv_logout;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        setWhiteStatusBar(true);
        initView();
        getUserInfo();
    }

    /**
     * Uses a plain execute with no loading dialog. The result only fills the level label.
     */
    private void getUserInfo() {
        OkGoHttpUtils.post(UrlConstant.URL_LEVELS).execute(new CommonCallBack<UserLevelModel>() {
            @Override
            public void onSuccess(UserLevelModel data) {
                if (data.code == 200) {
                   // An empty user value skips the whole calculation, and the label keeps whatever
                   // the layout set.
                   if (!TextUtils.isEmpty(data.data.min_performance)){
                       double min_performance = Double.parseDouble(data.data.min_performance);
                       // The loop does not break, so a later match overwrites an earlier one. For
                       // a user value of 1500 with thresholds 0, 1000 and 5000, index 0 matches,
                       // then index 1 matches, and 5000 fails. Position ends at 1, which shows the
                       // second level string.
                       for (int i = 0; i < data.data.levels.size(); i++) {
                           if (min_performance >= Double.parseDouble(data.data.levels.get(i).min_performance)) {
                                    position=i;
                           }
                       }
                       tv_level.setText(getLevelText(position));
                   }

                }
            }
        });
    }

    /**
     * Only indexes 0 to 4 have a label. Any other index, including -1, returns the empty string.
     */
    private String getLevelText(int position) {
        String levelText = "";
        switch (position) {
            case 0:
                levelText = Utils.getString(R.string.string_putong_kuanggong);
                break;
            case 1:
                levelText = Utils.getString(R.string.string_chuji_kuanggong);
                break;
            case 2:
                levelText = Utils.getString(R.string.string_zhongji_kuanggong);
                break;
            case 3:
                levelText = Utils.getString(R.string.string_gaoji_kuanggong);
                break;
            case 4:
                levelText = Utils.getString(R.string.string_chaoji_kuanggong);
                break;
        }
        return levelText;
    }


    private void initView() {
        iv_back = findViewById(com.ex.cat.R.id.iv_back);
        tv_level = findViewById(R.id.tv_level);
        fl_content = findViewById(R.id.fl_content);
        tv_uid = findViewById(R.id.tv_uid);
        fl_1 = findViewById(R.id.fl_1);
        fl_2 = findViewById(R.id.fl_2);
        fl_3 = findViewById(R.id.fl_3);
        fl_4 = findViewById(R.id.fl_4);
        fl_5 = findViewById(R.id.fl_5);
        fl_6 = findViewById(R.id.fl_6);
        fl_8 = findViewById(R.id.fl_8);
        fl_9 = findViewById(R.id.fl_9);
        fl_10 = findViewById(R.id.fl_10);
        fl_11 = findViewById(R.id.fl_11);
        tv_logout = findViewById(R.id.tv_logout);
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(view -> {
            finishActivity();
        });
        // Each row starts its target screen with this activity as the context. This screen stays
        // on the back stack underneath.
        fl_1.setOnClickListener(view -> {
            UserLevelActivity.openActivityForValue(this);
        });

        fl_2.setOnClickListener(view -> {
            UserTeamActivity.openActivityForValue(this);
        });

        fl_3.setOnClickListener(view -> {
            UserDeviceActivity.openActivityForValue(this);
        });


        fl_4.setOnClickListener(view -> {
            UserRewardActivity.openActivityForValue(this);
        });

        fl_5.setOnClickListener(view -> {
            UserOrderActivity.openActivityForValue(this);
        });


        fl_6.setOnClickListener(view -> {
            UserSafeActivity.openActivityForValue(this);
        });

        fl_8.setOnClickListener(view -> {
            UserFeedBackActivity.openActivityForValue(this);
        });

        fl_9.setOnClickListener(view -> {
            UserInviteActivity.openActivityForValue(this);
        });

        fl_10.setOnClickListener(view -> {
            AboutUsActivity.openActivityForValue(this);
        });

        fl_11.setOnClickListener(view -> {
            UserSettingActivity.openActivityForValue(this);
        });

        // Logout goes through the server first. Nothing local is cleared unless the server answers
        // 200.
        tv_logout.setOnClickListener(view -> {
            logout();
        });
        // The id comes from local storage, not from the level request, so it shows even if that
        // request fails.
        tv_uid.setText(SpUtils.getId());
        TextView tv_title = findViewById(com.ex.cat.R.id.tv_title);
        tv_title.setText(Utils.getString(R.string.string_zhanghu_guanli));
    }

    private void logout() {
        OkGoHttpUtils.post(UrlConstant.URL_LOGOUT).loadingExecute(this, new CommonCallBack<SuccessModel>() {
            @Override
            public void onSuccess(SuccessModel data) {
                if (data.code == 200) {
                    // All open activities are finished before the login screen starts, so pressing
                    // back from login cannot return to a logged-in screen.
                    AppManager.getAppManager().finishAllActivity();
                    Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Clearing the "user" preferences wipes the stored login data. apply writes it
                    // asynchronously.
                    MyApplication.getInstance().user.edit().clear().apply();
                }
                ToastUtils.toastShort(data.msg);
            }
        });
    }
}
