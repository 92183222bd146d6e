/*
 * Shows each mall product in a list row: title, a dollar price, a sold count placed into a
 * template, and an image with rounded corners.
 */
package com.example.cat_spirit.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.MallProductListModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class MallProductListAdapter extends BaseQuickAdapter<MallProductListModel.DataBeanX.DataBean, BaseViewHolder> {
    public MallProductListAdapter(int layoutResId, List<MallProductListModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MallProductListModel.DataBeanX.DataBean item) {
        // The price is prefixed with "$ " including a space, and sales_volume is inserted into the
        // string_yishou_jian_1 format string.
        ImageView img = helper.setText(com.ex.cat.R.id.tv_name, item.title)
                .setText(com.ex.cat.R.id.tv_price, "$ " + item.coin_price)
                .setText(com.ex.cat.R.id.tv_yishou, String.format(Utils.getString(R.string.string_yishou_jian_1), item.sales_volume))
                .getView(R.id.iv_img);

        // The px14 dimension is passed as the rounding value for the product image.
        GlideImageUtils.loadToRound(item.image, Utils.getDimension(R.dimen.px14)).into(img);
    }
}
