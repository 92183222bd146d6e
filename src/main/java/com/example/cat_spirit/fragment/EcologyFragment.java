/*
 * Ecology tab: inflates its layout, binds a banner and a set of feature tiles, and requests the
 * config endpoint to fill the banner with web_banner images. It extends Fragment directly, so
 * there is no lazy loading: initView and then initConfig run on every onViewCreated, including
 * each time the view is recreated. One tile opens the mall in a WebViewActivity with the stored
 * token in its URL, and the rest only show a toast.
 */
package com.example.cat_spirit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.WebViewActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.ConfigModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class EcologyFragment extends Fragment {
    private Banner mViewPager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_third,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initConfig, because its callback uses mViewPager.
        initView(view);
        initConfig();
    }

    private void initConfig() {
        OkGoHttpUtils
                .post(UrlConstant.URL_CONFIG)
                .params("token", SpUtils.getToken())
                .execute(new CommonCallBack<ConfigModel>() {
                    @Override
                    public void onSuccess(ConfigModel response) {
                        // A non-200 code leaves the banner empty and unstarted.
                        if (response.code == 200){
                            // Uses the same slide delay and Glide-based loader as the device tab.
                            mViewPager.setDelayTime(5000);
                            mViewPager.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object path, ImageView imageView) {
                                    GlideImageUtils
                                            .load((String)path)
                                            .into(imageView);
                                }
                            });
                            // Writes the same shared-preferences key as the device tab, so
                            // whichever config response arrives last sets "wechat_url".
                            SpUtils.put("wechat_url",response.data.cs_wechat_qrcode);
                            List<String> urlList = new ArrayList<>();
                            // Takes web_banner, not device_banner, from the same config payload.
                            for (ConfigModel.DataBean.AppBannerBean bean:response.data.web_banner){
                                urlList.add(bean.image);
                            }
                            mViewPager.setImages(urlList);
                            mViewPager.start();
                        }
                    }
                });
    }

    private void initView(View view) {
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        mViewPager = view.findViewById(R.id.mViewPager);
        TextView tv_img = view.findViewById(R.id.tv_img);
        TextView tv_video = view.findViewById(R.id.tv_video);
        TextView tv_audio = view.findViewById(R.id.tv_audio);
        TextView tv_file = view.findViewById(R.id.tv_file);
        TextView tv_upload = view.findViewById(R.id.tv_upload);
        TextView tv_download = view.findViewById(R.id.tv_download);
        TextView tv_space = view.findViewById(R.id.tv_space);
        TextView tv_manage = view.findViewById(R.id.tv_manage);
        TextView tv_mall = view.findViewById(R.id.tv_mall);
        TextView tv_game = view.findViewById(R.id.tv_game);
        TextView tv_global = view.findViewById(R.id.tv_global);
        TextView tv_node = view.findViewById(R.id.tv_node);
        // Eleven tiles share this handler body, a short toast of one string resource; tv_mall is
        // wired separately below.
        tv_img.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_video.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_audio.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_file.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_upload.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_download.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_space.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_manage.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_game.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_global.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        tv_node.setOnClickListener(view1 -> ToastUtils.toastShort(Utils.getString(R.string.string_zanweikaifang_11)));
        // Top padding equal to the status bar height keeps the content clear of the status bar.
        ll_content.setPadding(0,Utils.getStatusHeight(),0,0);
        tv_mall.setOnClickListener(view1 -> {
            // The URL joins the base address, a fixed port and path, and the token read when the
            // tile is tapped, so a token saved after the view was built is still used.
            WebViewActivity.openActivityForValue(getActivity(),getString(R.string.string_maoling_shangcheng),
                    UrlConstant.URL_MAIN_BASE + ":8082/newLogin?token="+ SpUtils.getToken(),true);
        });
    }

    /**
     * Returns a new instance with no arguments.
     */
    public static EcologyFragment getInstance(){
        return new EcologyFragment();
    }
}
