/*
 * Fills each reward bill row with its time, note, type text, and the amount joined to the coin
 * name, all drawn in one shared color.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.RewardBillModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class RewardBillAdapter extends BaseQuickAdapter<RewardBillModel.DataBeanX.DataBean, BaseViewHolder> {
    public RewardBillAdapter(int layoutResId, List<RewardBillModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RewardBillModel.DataBeanX.DataBean item) {
        // The color is reset on every bind so reused views match. tv_4 joins money and coin_name
        // with no separator, so "10" and "USDT" show as "10USDT".
        helper.setTextColor(R.id.tv_1, Utils.getColor(R.color.color_222222))
                .setTextColor(R.id.tv_2, Utils.getColor(R.color.color_222222))
                .setTextColor(R.id.tv_3, Utils.getColor(R.color.color_222222))
                .setTextColor(R.id.tv_4, Utils.getColor(R.color.color_222222))

                .setText(R.id.tv_1, item.createtime)
                .setText(R.id.tv_2, item.note)
                .setText(R.id.tv_3, item.type_text)
                .setText(R.id.tv_4, item.money + item.coin_name);
    }
}
