/*
 * Shows one shop product. The product id arrives as an intent extra, and a GET request fetches its
 * details. The response fills a banner carousel, the price, title, sales and freight texts, and an
 * image list built from the description. onCreate binds the views before it requests data, so the
 * callback can write into them. The loaded DataBean is kept in a field and passed to the
 * order-confirmation screen when the pay button is tapped.
 */
package com.example.cat_spirit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.StrategyAdapter;
import com.example.cat_spirit.base.BaseActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.ProductDetailsModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * @Description 产品详情
 */
public class ProductDetailsActivity extends BaseActivity {

    /**
     * Read from the "product_id" extra; it is 0 when the extra is absent.
     */
    private int product_id;
    private Banner mBanner;
    private TextView tv_price;
    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_yunfei;
    private RecyclerView mRecyclerView;
    private StrategyAdapter adapter;
    /**
     * Set only by a response with code 200, so it stays null until then; the pay button forwards
     * this value.
     */
    private ProductDetailsModel.DataBean data;

    /**
     * Used by other screens to open this one; the extra key must match the one read in onCreate.
     */
    public static void openActivityForValue(Context context, int product_id) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("product_id", product_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        setWhiteStatusBar(true);
        product_id = getIntent().getIntExtra("product_id", 0);
        // initView must run before initData because the response callback writes into the views
        // and the adapter that initView creates.
        initView();
        initData();
    }

    /**
     * Any response whose code is not 200 is ignored, and the screen keeps its empty views.
     */
    private void initData() {
        OkGoHttpUtils.get(UrlConstant.URL_SHOP_PRODUCT_DETAIL)
                .params("product_id", product_id)
                .execute(new CommonCallBack<ProductDetailsModel>() {
                    @Override
                    public void onSuccess(ProductDetailsModel model) {
                        if (model.code == 200) {
                            data = model.data;
                            setData();
                        }
                    }
                });
    }

    /**
     * Does nothing when the response carried no data object.
     */
    private void setData() {
        if (data != null) {
            // Banner pages advance every 5000 ms.
            mBanner.setDelayTime(5000);
            //设置图片加载器
            mBanner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // Each banner entry is cast to String and loaded as an image path, so
                    // data.images must hold strings.
                    GlideImageUtils.load((String) path).into(imageView);
                }
            });
            //设置图片网址或地址的集合
            mBanner.setImages(data.images);
            //banner设置方法全部调用完毕时最后调用
            mBanner.start();
            // The price is shown as "$ " followed by coin_price, so a value of 12.5 becomes "$
            // 12.5".
            tv_price.setText("$ " + data.coin_price);
            tv_name.setText(data.title);
            // The sales count and the freight are inserted into localized format strings.
            tv_num.setText(String.format(Utils.getString(R.string.string_ren_goumai), data.sales_volume));
            tv_yunfei.setText(String.format(Utils.getString(R.string.string_yunfei_1), data.freight));
            // Utils.getImgSrc pulls the image sources out of the description text, and the adapter
            // shows them in order. An empty description leaves the list unchanged.
            if (!TextUtils.isEmpty(data.content)) {
                List<String> imgSrc = Utils.getImgSrc(data.content);
                adapter.setNewData(imgSrc);
            }
        }
    }

    private void initView() {
        FrameLayout fl_content = findViewById(R.id.fl_content);
        TextView tv_pay = findViewById(R.id.tv_pay);
        ImageView iv_back = findViewById(com.ex.cat.R.id.iv_back);
        // Top padding equal to the status bar height keeps the content below the status bar.
        fl_content.setPadding(0, Utils.getStatusHeight(), 0, 0);
        iv_back.setOnClickListener(v -> finishActivity());
        mBanner = findViewById(R.id.mBanner);
        tv_price = findViewById(com.ex.cat.R.id.tv_price);
        tv_name = findViewById(com.ex.cat.R.id.tv_name);
        tv_yunfei = findViewById(R.id.tv_yunfei);
        tv_num = findViewById(com.ex.cat.R.id.tv_num);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items; setData supplies them later.
        adapter = new StrategyAdapter(R.layout.adapter_img_view, null);
        mRecyclerView.setAdapter(adapter);
        // Forwards the loaded product to order confirmation; data is still null until the details
        // response has been applied.
        tv_pay.setOnClickListener(v -> ConfirmOrderActivity.openActivityForValue(this, data));
    }

}
