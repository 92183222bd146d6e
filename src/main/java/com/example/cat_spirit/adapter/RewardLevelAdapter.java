/*
 * Shows each reward level's name and its condition as a plain number with a "T" suffix.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.RewardsLevel;

import java.math.BigDecimal;

public class RewardLevelAdapter extends BaseQuickAdapter<RewardsLevel, BaseViewHolder> {
    public RewardLevelAdapter() {
        super(R.layout.item_reward_level);
    }

    @Override
    protected void convert(BaseViewHolder holder, RewardsLevel rewardsLevel) {
        holder.setText(com.ex.cat.R.id.tv_name, rewardsLevel.getName());
        // The condition is converted to BigDecimal and its trailing zeros are stripped, so a
        // condition of 5.00 shows as "5T".
        holder.setText(com.ex.cat.R.id.tv_number, new BigDecimal(rewardsLevel.getCondition()).stripTrailingZeros().toPlainString() + "T");
    }
}
