/*
 * Binds each market entry to a list row: symbol, last price, the change shown as a signed
 * percentage, an approximate CNY value, and a circular icon. Whether the change counts as negative
 * decides the percent sign, the price color and the badge background.
 */
package com.example.cat_spirit.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.HomeFirstModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class HomeFirstAdapter extends BaseQuickAdapter<HomeFirstModel.DataBean.ListBean, BaseViewHolder> {
    public HomeFirstAdapter(int layoutResId, List<HomeFirstModel.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeFirstModel.DataBean.ListBean item) {
        // Negativity is read from the rise_rate text, so rise_rate must not be null. Any "-" keeps
        // the text as is and picks the negative color and background; otherwise a "+" is prefixed,
        // so "1.5" shows "+1.5%" and "-2" shows "-2%".
        ImageView img = helper.setText(com.ex.cat.R.id.tv_name, item.symbol)
                .setText(R.id.tv_1, item.last)

                .setText(com.ex.cat.R.id.tv_num, item.rise_rate.contains("-") ? "" + item.rise_rate + "%" : "+" + item.rise_rate + "%")

                .setText(R.id.tv_3, "≈" + item.cny + " CNY")

                .setTextColor(R.id.tv_1, Utils.getColor(item.rise_rate.contains("-") ? R.color.color_C45856 : R.color.color_209A76))

                .setBackgroundRes(com.ex.cat.R.id.tv_num, item.rise_rate.contains("-") ? R.drawable.shape_c45856_px9 : R.drawable.shape_209a76_px9)

                .getView(R.id.iv_img);

        // The icon is loaded from item.image and cropped to a circle into the row's ImageView.
        GlideImageUtils.loadToCircle(item.image).into(img);
    }
}
