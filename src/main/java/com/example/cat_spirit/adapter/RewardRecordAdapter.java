/*
 * Binds each UserPlanItem of a reward list to an item_user_plan row, showing its note, its
 * creation time as year-month-day hour:minute, and its money amount.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.UserPlanItem;
import com.example.cat_spirit.utils.TimeUtils;

import java.math.BigDecimal;

/*
 *   酬金记录
 */
public class RewardRecordAdapter extends BaseQuickAdapter<UserPlanItem, BaseViewHolder> {


    public RewardRecordAdapter() {
        super(R.layout.item_user_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPlanItem item) {
        helper.setText(com.ex.cat.R.id.tv_type, item.getNote());
        helper.setText(R.id.tv_time, TimeUtils.timeDate(item.getCreatetime(),"yyyy-MM-dd HH:mm"));

        // stripTrailingZeros drops padding zeros and toPlainString avoids exponent form, so 12.50
        // shows as 12.5 and 100.00 as 100 instead of 1E+2.
        helper.setText(com.ex.cat.R.id.tv_number,   new BigDecimal(item.getMoney()).stripTrailingZeros().toPlainString());
    }


}
