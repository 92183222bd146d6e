/*
 * Coin mall screen with a banner, category tabs and a two-column product grid. onCreate builds the
 * views and then starts three independent requests: the first product page, the category list and
 * the banner images. The categories become tabs after a leading "all" tab. Selecting a tab sets
 * goods_type and reloads from page 1. Scrolling to the end asks for the next page; page 1 results
 * replace the grid and later pages are appended. If no payment password is recorded, a dialog
 * offers to set one.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.MallProductListAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.dialog.WarnDialog2;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.MallBannerModel;
import com.example.cat_spirit.model.MallProductListModel;
import com.example.cat_spirit.model.MallProductTypeModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.IconUtils;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.Utils;
import com.example.cat_spirit.view.MyTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CoinMallActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_search;
    private EditText et_search;
    private MyTabLayout mTable;
    private Banner mViewPager;
    private RecyclerView mRecyclerView;
    private MallProductListAdapter listAdapter;
    private LinearLayout ll_content;
    /**
     * Categories in server order. Tab i (for i ≥ 1) maps to element i−1, because tab 0 is "all".
     */
    private List<MallProductTypeModel.DataBean> typedata;
    /**
     * -1 means no category filter, and in that case the goods_type parameter is left out of the
     * request.
     */
    private int goods_type = -1;
    /**
     * Page numbers start at 1. Tab selection resets the page to 1, and load-more increments it.
     */
    private int page = 1;

    public static void openActivityForValue(Context context) {
        Intent intent = new Intent(context, CoinMallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_mall);
        setWhiteStatusBar(true);
        initView();
        // Runs before the categories arrive, so the first request has goods_type -1 and is
        // unfiltered.
        initData();
        initType();
        initBanner();
    }

    private void initBanner() {
        OkGoHttpUtils.get(UrlConstant.URL_SHOP_PRODUCT_BANNER)
                .execute(new CommonCallBack<MallBannerModel>() {
                    @Override
                    public void onSuccess(MallBannerModel mallBannerModel) {
                        if (mallBannerModel.code == 200) {
                            // Delay in milliseconds between banner pages: 5000 means five seconds.
                            mViewPager.setDelayTime(5000);
                            mViewPager.setImageLoader(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, Object o, ImageView imageView) {
                                    // Each banner item is one of the String URLs put into
                                    // imageList below, which is what makes the cast hold.
                                    GlideImageUtils.loadToRound((String) o).into(imageView);
                                }
                            });
                            List<String> imageList = new ArrayList<>();
                            // Only each entry's image field is kept, in server order.
                            for (MallBannerModel.DataBean bean : mallBannerModel.data) {
                                imageList.add(bean.image);
                            }
                            mViewPager.setImages(imageList);
                            mViewPager.start();
                        }
                    }
                });
    }

    private void initType() {
        OkGoHttpUtils.get(UrlConstant.URL_SHOP_PRODUCT_CATEGORY)
                .execute(new CommonCallBack<MallProductTypeModel>() {
                    @Override
                    public void onSuccess(MallProductTypeModel typeModel) {
                        // Set before setType runs, so the tab listener registered there always
                        // sees the loaded list.
                        typedata = typeModel.data;
                        setType();
                    }
                });
    }

    private void setType() {
        // The "all" tab is added first and marked selected, so it sits at position 0 and every
        // category tab is shifted by one.
        mTable.addCustomView(Utils.getString(R.string.string_all), true);

        for (MallProductTypeModel.DataBean dataBean : typedata) {
            mTable.addCustomView(dataBean.name, false);
        }

        // Registered after all tabs are added, so the initial selection of "all" happens before
        // this listener exists.
        mTable.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) Objects.requireNonNull(tab.getCustomView())).setTextColor(Utils.getColor(R.color.color_222222));
                IconUtils.setTvButIcon((TextView) tab.getCustomView(), R.drawable.shape_c45856_w43_h6);

                int position = tab.getPosition();
                // Example: position 0 gives -1 (all products); position 2 gives
                // typedata.get(1).id, the second category.
                if (position == 0) {
                    goods_type = -1;
                } else {

                    MallProductTypeModel.DataBean dataBean = typedata.get(position - 1);
                    goods_type = dataBean.id;

                }
                // Resetting to page 1 makes the response replace the grid instead of being
                // appended to the previous category's products.
                page = 1;
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) Objects.requireNonNull(tab.getCustomView())).setTextColor(Utils.getColor(R.color.color_AAAAAA));
                IconUtils.setTvButIcon((TextView) tab.getCustomView(), R.drawable.shape_tran_w43_h6);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    private void initData() {
        // The page number is always sent. The category is sent only when a tab other than "all" is
        // active.
        OkGoHttpUtils okGoHttpUtils = OkGoHttpUtils.get(UrlConstant.URL_SHOP_PRODUCT_LISTS)
                .params("page", page);
        if (goods_type != -1) {
            okGoHttpUtils.params("goods_type", goods_type);
        }
        okGoHttpUtils
                .execute(new CommonCallBack<MallProductListModel>() {
                    @Override
                    public void onSuccess(MallProductListModel productListModel) {
                        if (productListModel.code == 200) {
                            // Page 1 replaces the rows; a higher page adds its rows after the
                            // existing ones.
                            if (page == 1) {
                                listAdapter.setNewData(productListModel.data.data);
                            } else {
                                listAdapter.addData(productListModel.data.data);
                            }
                            // When has_more is true, loadMoreComplete lets the adapter trigger
                            // load-more again. When it is false, loadMoreEnd stops further page
                            // requests.
                            if (productListModel.data.has_more) {
                                listAdapter.loadMoreComplete();
                            } else {
                                listAdapter.loadMoreEnd();
                            }
                        }


                    }
                });

    }

    private void initView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_back = (ImageView) findViewById(com.ex.cat.R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        mTable = (MyTabLayout) findViewById(R.id.mTable);
        mViewPager = (Banner) findViewById(R.id.mViewPager);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        iv_back.setOnClickListener(v -> finishActivity());
        ll_content.setPadding(0, Utils.getStatusHeight(), 0, 0);

        // Two products per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        listAdapter = new MallProductListAdapter(R.layout.adapter_mall_product_list, null);
        mRecyclerView.setAdapter(listAdapter);

        // Increments the page before requesting. For example, after page 1 this sends page=2 with
        // the current goods_type.
        listAdapter.setOnLoadMoreListener(() -> {
            page++;
            initData();
        }, mRecyclerView);

        //支付密码
        if (!SpUtils.isPaymentPwd()) {
            WarnDialog2 warnDialog2 = new WarnDialog2(this, Utils.getString(R.string.string_tixing),
                    Utils.getString(R.string.string_pls_shezhi_pay_pwd), Utils.getString(R.string.string_qushezhi), Utils.getString(R.string.string_cancel));
            warnDialog2.show(view -> {
                UpdatePwdActivity.openActivityForValue(this, 1);
                warnDialog2.dismiss();
            });
        }
        // Making the field non-focusable keeps it from taking focus or raising the keyboard.
        et_search.setFocusable(false);

        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the product details screen using the id of the product at the tapped position.
            ProductDetailsActivity.openActivityForValue(this, listAdapter.getData().get(position).id);
        });
    }


}
