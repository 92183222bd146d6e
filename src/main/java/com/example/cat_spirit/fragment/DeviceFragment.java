/*
 * Device tab: fills a banner from the config endpoint and a list from the product-list endpoint,
 * beside a grid of tiles that only show a toast. BaseFragment sets the order: findView binds views
 * and creates the list adapter, initView registers with EventBus, and lazyLoad fires both requests
 * the first time the fragment is visible. A "refresh_device" string posted on EventBus reloads the
 * list, and the registration ends in onDestroy.
 */
package com.example.cat_spirit.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.DeviceInfoActivity;
import com.example.cat_spirit.activity.UserDeviceActivity;
import com.example.cat_spirit.adapter.DeviceListAdapter;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.ConfigModel;
import com.example.cat_spirit.model.DeviceListModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends BaseFragment{
    private Banner mViewPager;
    private LinearLayout ll_content;

    /**
     * Created in findView with no data; the first load and every later refresh replace its
     * contents through setNewData.
     */
    private DeviceListAdapter listAdapter;
    @Override
    public void initView() {
        // the view can be recreated while the fragment stays registered
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    /**
     * Receives every String event posted on the default bus, on the main thread; any value other
     * than "refresh_device" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String event){
        if ("refresh_device".equals(event)){
            initData();
        }
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initData();
        initConfig();
    }

    private void initConfig(){
        OkGoHttpUtils
                .post(UrlConstant.URL_CONFIG)
                .params("token", SpUtils.getToken())
                .execute(new CommonCallBack<ConfigModel>() {
                    @Override
                    public void onSuccess(ConfigModel response) {
                        // Any code other than 200 leaves the banner unstarted and the stored
                        // wechat URL untouched.
                        if (response.code == 200){
                            mViewPager.setDelayTime(5000);
                            // Banner items are image URL strings, so the loader casts each path
                            // back to String before handing it to Glide.
                            mViewPager.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    GlideImageUtils
                                            .load((String)path)
                                            .into(imageView);
                                }
                            });
                            // Stored under the "wechat_url" key so the value outlives this
                            // response.
                            SpUtils.put("wechat_url",response.data.cs_wechat_qrcode);
                            List<String> urlList = new ArrayList<>();
                            // Only the image field of each device_banner entry is used; for
                            // example, three entries give a three-image banner.
                            for (ConfigModel.DataBean.AppBannerBean bean:response.data.device_banner){
                                urlList.add(bean.image);
                            }
                            mViewPager.setImages(urlList);
                            mViewPager.start();
                        }
                    }
                });
    }
    private void initData() {
        OkGoHttpUtils
                .get(UrlConstant.URL_SITE_PRODUCT_LISTS)
                .execute(new CommonCallBack<DeviceListModel>() {
                    @Override
                    public void onSuccess(DeviceListModel response) {
                        // On a non-200 code the adapter keeps whatever data it already had.
                        if (response.code == 200){
                            listAdapter.setNewData(response.data.data);
                        }
                    }
                });
    }

    @Override
    public void findView(View v) {
        ll_content = v.findViewById(R.id.ll_content);
        mViewPager = v.findViewById(R.id.mViewPager);
        TextView tv_wireless = v.findViewById(R.id.tv_wireless);
        TextView tv_internet = v.findViewById(R.id.tv_internet);
        TextView tv_connection = v.findViewById(R.id.tv_connection);
        TextView tv_limit = v.findViewById(R.id.tv_limit);
        TextView tv_lan = v.findViewById(R.id.tv_lan);
        TextView tv_dhcp = v.findViewById(R.id.tv_dhcp);
        TextView tv_password = v.findViewById(R.id.tv_password);
        TextView tv_system = v.findViewById(R.id.tv_system);
        ImageView iv_miner = v.findViewById(R.id.iv_miner);
        RecyclerView mRecyclerView = v.findViewById(R.id.mRecyclerView);
        // Top padding equal to the status bar height keeps the content below the status bar.
        ll_content.setPadding(0,Utils.getStatusHeight(),0,0);
        iv_miner.setOnClickListener(view -> UserDeviceActivity.openActivityForValue(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Null initial data means the list starts empty until initData's response arrives.
        listAdapter = new DeviceListAdapter(R.layout.adapter_device_list,null);
        mRecyclerView.setAdapter(listAdapter);
        // This tile and the seven below it all show the same string resource as a short toast and
        // do nothing else.
        tv_wireless.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_internet.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_connection.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_limit.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_lan.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_dhcp.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_password.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_system.setOnClickListener(view -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        // Opens the detail screen and passes it the model object of the tapped row.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's data.
            DeviceListModel.DataBeanX.DataBean bean = listAdapter.getData().get(position);
            DeviceInfoActivity.openActivityForValue(getContext(),bean);
        });
    }

    /**
     * Creates a fragment with no arguments.
     */
    public static DeviceFragment getInstance(){
        return new DeviceFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded to match the conditional registration in initView. Because it happens in
        // onDestroy rather than onDestroyView, the subscription lasts as long as the fragment
        // instance, across view recreation.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.fragment_home_second;
    }

}
