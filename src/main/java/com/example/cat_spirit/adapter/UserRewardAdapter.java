/*
 * Binds each reward bill entry to a three-column row of creation time, type text and amount. All
 * three text colors are set on every bind, so reused rows look the same.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.RewardBillModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

/*
 *   奖励
 */
public class UserRewardAdapter extends BaseQuickAdapter<RewardBillModel.DataBeanX.DataBean, BaseViewHolder> {

    public UserRewardAdapter(int layoutResId, List<RewardBillModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RewardBillModel.DataBeanX.DataBean item) {
        helper.setTextColor(R.id.tv_1, Utils.getColor(R.color.color_222222));
        helper.setTextColor(R.id.tv_2, Utils.getColor(R.color.color_222222));
        helper.setTextColor(R.id.tv_3, Utils.getColor(R.color.color_222222));

        helper.setText(R.id.tv_1, item.createtime);
        helper.setText(R.id.tv_2, item.type_text);
        // The amount and coin name are joined with no separator, so money whose text is 10 with
        // coin name ABC prints as 10ABC.
        helper.setText(R.id.tv_3, item.money+item.coin_name);

    }

}
