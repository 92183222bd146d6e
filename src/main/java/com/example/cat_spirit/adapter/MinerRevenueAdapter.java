/*
 * Fills each revenue record row with type text, creation time and amount, all drawn in a single
 * shared color.
 */
package com.example.cat_spirit.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.RewardBillModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class MinerRevenueAdapter extends BaseQuickAdapter<RewardBillModel.DataBeanX.DataBean, BaseViewHolder> {
    public MinerRevenueAdapter(int layoutResId, List<RewardBillModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RewardBillModel.DataBeanX.DataBean item) {
        // tv_1 holds the type text, tv_2 the time and tv_3 the amount. The color is set on every
        // bind, so each row gets the same color whatever a reused view showed before.
        TextView tv_1 = helper.setText(R.id.tv_1, item.type_text)
                .setText(R.id.tv_2, item.createtime)
                .setText(R.id.tv_3, item.money)

                .setTextColor(R.id.tv_1, Utils.getColor(R.color.color_222222))
                .setTextColor(R.id.tv_2, Utils.getColor(R.color.color_222222))
                .setTextColor(R.id.tv_3, Utils.getColor(R.color.color_222222))

                .getView(R.id.tv_1);
    }
}
