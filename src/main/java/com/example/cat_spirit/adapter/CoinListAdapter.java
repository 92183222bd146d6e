/*
 * Binds each coin row from AccountCoinListModel: the coin name, its amount, sum_dollar formatted
 * through a string resource, and a circular image loaded with GlideImageUtils.
 */
package com.example.cat_spirit.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.AccountCoinListModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class CoinListAdapter extends BaseQuickAdapter<AccountCoinListModel.DataBean.CoinsBean, BaseViewHolder> {


    public CoinListAdapter(int layoutResId, @Nullable List<AccountCoinListModel.DataBean.CoinsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AccountCoinListModel.DataBean.CoinsBean item) {
        // The setText calls chain on the holder, and the final getView returns the image view for
        // Glide. sum_dollar is the only argument passed to the format string.
        ImageView imageView = holder.setText(com.ex.cat.R.id.tv_coin, item.coin_name)
                .setText(com.ex.cat.R.id.tv_money, item.money)
                .setText(R.id.tv_usdt, String.format(Utils.getString(R.string.string_yuedengyu_usdt_1), item.sum_dollar))
                .getView(R.id.iv_img);
        // Loads item.image cropped to a circle into the row's image view.
        GlideImageUtils.loadToCircle(item.image).into(imageView);
    }
}
