/*
 * Drives the home screen by firing four independent HTTP posts when the fragment lazily loads,
 * each filling its own part of the views bound in findView. The config request fills the banner
 * and the announcement flipper, caches a QR code URL and may start the update flow. The user-info
 * request caches the profile or forces a logout. The usernature request sets the newbie flag, and
 * the site-home request fills the stats and the list. Pull-to-refresh repeats only the stats
 * request, and taps on the header icon and eight tiles route to other activities, with the sign-in
 * tile gated by the newbie flag.
 */
package com.example.cat_spirit.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.CheckInDailyActivity;
import com.example.cat_spirit.activity.CommunityRewardsActivity;
import com.example.cat_spirit.activity.LoginActivity;
import com.example.cat_spirit.activity.MinerRevenueActivity;
import com.example.cat_spirit.activity.UserCenterActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.activity.UserInviteActivity;
import com.example.cat_spirit.activity.UserPlanActivity;
import com.example.cat_spirit.activity.UserRewardActivity;
import com.example.cat_spirit.activity.WebViewActivity;
import com.example.cat_spirit.activity.ZeroPlanActivity;
import com.example.cat_spirit.adapter.HomeFirstAdapter;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.ConfigModel;
import com.example.cat_spirit.model.HomeFirstModel;
import com.example.cat_spirit.model.RespBase;
import com.example.cat_spirit.model.UseNature;
import com.example.cat_spirit.model.UserInfoModel;
import com.example.cat_spirit.utils.AppManager;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.AppUpdateCallback;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_info;
    private TextView tv_income;
    private TextView tv_miner;
    private TextView tv_num;
    private TextView tv_power;
    private TextView tv_remaining;
    private TextView tv_height;
    private ViewFlipper mViewFlipper;
    private TextView tv_type_1;
    private TextView tv_type_2;
    private TextView tv_type_3;
    private TextView tv_type_4;
    private Banner mViewPager;
    private RecyclerView mRecyclerView;
    /**
     * Created with no data in findView and filled by initData through setNewData.
     */
    private HomeFirstAdapter fristAdapter;
    private LinearLayout ll_content;
    private SwipeRefreshLayout mSwipe;
    /**
     * Holds the dialog returned by builder.show() so both button lambdas can dismiss it.
     */
    private AlertDialog show;
    /**
     * Last user payload from a 200 response, read by saveUserInfo right after it is assigned.
     */
    private UserInfoModel.DataBean data;

    /**
     * Starts true, so the sign-in tile opens check-in until a 200 usernature response says
     * otherwise; a failed request leaves it true.
     */
    private boolean isNewbie = true;

    /**
     * Built in findView and shown only by the update callback in showWarnDialog.
     */
    ProgressDialog pDialog;
    /**
     * Last percentage pushed to pDialog; as a field it keeps its value across downloads and starts
     * at 0.
     */
    int prs;
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initConfig();
        getUserInfo();
        getInfo();
        initData();
    }

    /**
     * On 200 the profile is cached; otherwise a stored token means the session is rejected and the
     * app resets to login, while a non-200 with an empty token changes nothing.
     */
    private void getUserInfo() {
        OkGoHttpUtils.post(UrlConstant.URL_UCENTER_INFO).execute(new CommonCallBack<UserInfoModel>() {
            @Override
            public void onSuccess(UserInfoModel response) {
                if (response.code == 200) {
                    data = response.data;
                    saveUserInfo();
                } else if (!SpUtils.getToken().isEmpty()) {
                    // Closes every tracked activity, wipes the user preferences with an
                    // asynchronous apply, then opens login and shows the server message.
                    AppManager.getAppManager().finishAllActivity();
                    MyApplication.getInstance().user.edit().clear().apply();
                    LoginActivity.openActivityForValue(getContext());
                    ToastUtils.toastShort(response.msg);
                }
            }
        });
    }

    /**
     * Assumes data is non-null, which holds because it is called only after a 200 response sets
     * it.
     */
    private void saveUserInfo(){
        SpUtils.setEmail(data.email);
        SpUtils.setMobile(data.mobile);
        SpUtils.setId(data.id);
        SpUtils.setNickname(data.show_name);
        SpUtils.setRefer_code(data.refer_code);
        SpUtils.setPaymentPwd(data.payment_password);
        SpUtils.setUsername(data.realname);
        SpUtils.setEmail(data.email_open);
        SpUtils.setMobail(data.mobile_open);
    }

    /**
     * Sends the stored token, and only a 200 response changes the UI; any other code leaves the
     * banner and flipper empty.
     */
    private void initConfig() {
        OkGoHttpUtils.post(UrlConstant.URL_CONFIG).params("token", SpUtils.getToken()).execute(new CommonCallBack<ConfigModel>() {
            @Override
            public void onSuccess(ConfigModel response) {
                if (response.code == 200) {
                    // Slides change every 5000 ms; the loader is set before setImages and start so
                    // every slide is drawn with corners rounded to the px14 dimension.
                    mViewPager.setDelayTime(5000);
                    mViewPager.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            GlideImageUtils.loadToRound((String) path, Utils.getDimension(R.dimen.px14)).into(imageView);
                        }
                    });
                    SpUtils.put("wechat_url", response.data.cs_wechat_qrcode);
                    // Banner images keep the order of app_banner.
                    List<String> mlist = new ArrayList<>();
                    for (ConfigModel.DataBean.AppBannerBean banner : response.data.app_banner) {
                        mlist.add(banner.image);
                    }
                    mViewPager.setImages(mlist);
                    mViewPager.start();
                    // addView appends without clearing the flipper, so each call to initConfig
                    // adds one row per announcement.
                    for (ConfigModel.DataBean.AnnouncementBean announcement : response.data.announcement) {
                        View view = View.inflate(getContext(), R.layout.home_activity_horn_text, null);
                        TextView tv_content = view.findViewById(R.id.tv_content);
                        TextView tv_but = view.findViewById(R.id.tv_but);
                        // Tapping the text opens the announcement's own link, while the button
                        // opens a fixed notice page in Chinese or English depending on the stored
                        // language.
                        tv_content.setOnClickListener(v -> WebViewActivity.openActivityForValue(getContext(), Utils.getString(R.string.string_gonggao), announcement.links, true));
                        tv_but.setOnClickListener(v -> WebViewActivity.openActivityForValue(getContext(), Utils.getString(R.string.string_xitong_gonggao), SpUtils.getLanguage(getContext()).equals("cn") ? "http://app.example/zdesk/home.html?lang=cn" : "http://app.example/zdesk/home.html?lang=en", true));
                        tv_content.setText(announcement.title);
                        mViewFlipper.addView(view);
                    }
                    try {
                        PackageInfo pack = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                        // Any string difference triggers the prompt, not only an older local
                        // version; a local "1.3" against a server "1.2" still asks to update.
                        if (!pack.versionName.equals(response.data.version)) {
                            showWarnDialog(response.data);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Confirm downloads from download_url and closes the prompt, and the negative button has an
     * empty label and only closes it.
     */
    private void showWarnDialog(ConfigModel.DataBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(Utils.getString(R.string.string_tixing));
        builder.setMessage(Utils.getString(R.string.string_hint_context));
        //确定键
        builder.setPositiveButton(getString(R.string.string_confirm), (dialog, which) -> {
            AppUpdater updter = new AppUpdater(getContext(), data.download_url);
            updter.setUpdateCallback(new AppUpdateCallback() {
                @Override
                public void onDownloading(boolean isDownloading) {
                    super.onDownloading(isDownloading);
                    // Max is set to 100 so the bar shows whole percentages computed in onProgress.
                    pDialog.show();
                    pDialog.setMax(100);
                }

                @Override
                public void onProgress(int progress, int total, boolean isChanged) {
                    // Step is bytes per percent: total 2,500,000 gives step 25,000, and progress
                    // 1,000,000 gives 40. Any total below 100, including -1 for an unknown size,
                    // gives step 0 because of integer division.
                    int step = total / 100;
                    // Too small or unknown total size: no percentage can be computed
                    if (step <= 0) {
                        return;
                    }
                    int current = progress / step;
                    // The dialog is updated only when the percentage changes, not on every byte
                    // callback.
                    if (prs != current) {
                        prs = current;
                        pDialog.setProgress(prs);
                    }
                }

                @Override
                public void onFinish(File file) {
                    // Hides the non-cancelable progress dialog once the file is downloaded.
                    pDialog.cancel();
                }
            });
            updter.start();
            show.dismiss();
        });
        //取消键
        builder.setNegativeButton("", (dialog, which) -> show.dismiss());

        // Builds and shows the dialog in one call.
        show = builder.show();
    }

    private void initData() {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_HOME).execute(new CommonCallBack<HomeFirstModel>() {
            @Override
            public void onSuccess(HomeFirstModel response) {
                // The spinner stops on every delivered response, whatever its code, so a failed
                // refresh does not leave it spinning.
                mSwipe.setRefreshing(false);
                if (response.code == 200) {

                    tv_income.setText(response.data.income);
                    tv_miner.setText(response.data.num);
                    tv_num.setText(response.data.amount);
                    // Shows the sum of two BigDecimal values; toPlainString avoids exponent form,
                    // so 1E+3 prints as 1000.
                    tv_power.setText(response.data.my_power.add(response.data.old_power).toPlainString());
                    tv_height.setText(response.data.block);
                    tv_remaining.setText(response.data.total);
                    // Replaces the list contents rather than appending, so a refresh does not
                    // duplicate rows.
                    fristAdapter.setNewData(response.data.list);
                }
            }
        });
    }

    /**
     * On 200 the flag is replaced with the server value; other codes keep the previous value.
     */
    private void getInfo() {
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/signin/usernature").execute(new CommonCallBack<RespBase<UseNature>>() {
            @Override
            public void onSuccess(RespBase<UseNature> response) {
                if (response.code == 200) {
                    isNewbie = response.data.isUse_nature();
                }
            }
        });
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        iv_info = view.findViewById(R.id.iv_info);
        tv_income = view.findViewById(R.id.tv_income);
        tv_miner = view.findViewById(R.id.tv_miner);
        tv_num = view.findViewById(R.id.tv_num);
        tv_power = view.findViewById(R.id.tv_power);
        tv_remaining = view.findViewById(R.id.tv_remaining);
        tv_height = view.findViewById(R.id.tv_height);
        mViewFlipper = view.findViewById(R.id.mViewFlipper);
        tv_type_1 = view.findViewById(R.id.tv_type_1);
        tv_type_2 = view.findViewById(R.id.tv_type_2);
        tv_type_3 = view.findViewById(R.id.tv_type_3);
        tv_type_4 = view.findViewById(R.id.tv_type_4);
        mViewPager = view.findViewById(R.id.mViewPager);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        ll_content = view.findViewById(R.id.ll_content);
        mSwipe = view.findViewById(R.id.mSwipe);
        // Refresh reloads only the stats and list; the config, banner and user info stay as first
        // loaded.
        mSwipe.setOnRefreshListener(() -> {
            initData();
        });
        // Top padding equal to the status bar height keeps the content below it.
        ll_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fristAdapter = new HomeFirstAdapter(R.layout.adapter_home_first, null);
        mRecyclerView.setAdapter(fristAdapter);
        iv_info.setOnClickListener(this);
        tv_type_1.setOnClickListener(this);
        tv_type_2.setOnClickListener(this);
        tv_type_3.setOnClickListener(this);
        tv_type_4.setOnClickListener(this);
        // Tiles 5 to 8 are not kept in fields; they are only looked up to attach the shared click
        // handler.
        view.findViewById(R.id.tv_type_5).setOnClickListener(this);
        view.findViewById(R.id.tv_type_6).setOnClickListener(this);
        view.findViewById(R.id.tv_type_7).setOnClickListener(this);
        view.findViewById(R.id.tv_type_8).setOnClickListener(this);

        // Determinate, horizontal and not cancelable, so a user cannot dismiss it while a download
        // runs.
        pDialog = new ProgressDialog(getContext());
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setTitle(Utils.getString(R.string.app_name));
        pDialog.setMessage(Utils.getString(R.string.string_now_loading));
        pDialog.setIcon(R.mipmap.ic_launcher);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
    }

    /**
     * Each call returns a new fragment with no arguments.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public void onClick(View v) {
        // Routing differs by tile: some use a static openActivityForValue, some doIntent, and some
        // a plain Intent.
        switch (v.getId()) {
            case R.id.iv_info:
                UserCenterActivity.openActivityForValue(getContext());
                break;
            case R.id.tv_type_1:
                UserDeviceActivity.openActivityForValue(getContext());
                break;
            case R.id.tv_type_2:// mining income
                MinerRevenueActivity.openActivityForValue(getContext());
                break;
            case R.id.tv_type_3:
                doIntent(ZeroPlanActivity.class);
                break;
            case R.id.tv_type_4:
                UserInviteActivity.openActivityForValue(getContext());
                break;
            case R.id.tv_type_5:
                startActivity(new Intent(getContext(), UserPlanActivity.class));
                break;
            case R.id.tv_type_6:// Community Rewards
                startActivity(new Intent(getContext(), CommunityRewardsActivity.class));
                break;
            case R.id.tv_type_7:// sign in
                // Opens check-in only while isNewbie is true; otherwise a toast with the newbie
                // hint is shown.
                if (isNewbie){
                    doIntent(CheckInDailyActivity.class);
                } else {
                    showToastMessage(R.string.newbie_hint);
                }
                break;
            case R.id.tv_type_8:
                UserRewardActivity.openActivityForValue(getContext());
                break;
        }
    }

    /**
     * Left empty, since views are bound and wired in findView.
     */
    @Override
    public void initView() {

    }

    @Override
    protected int setContentViewId() {
        // Layout that the base fragment inflates and passes to findView.
        return R.layout.fragment_home_first;
    }

}
