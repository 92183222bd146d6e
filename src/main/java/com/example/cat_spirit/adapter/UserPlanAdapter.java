/*
 * Binds each UserPlanItem to an item_user_plan row with its note, its creation time formatted as
 * year-month-day hour:minute, and its allow_release amount.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.UserPlanItem;
import com.example.cat_spirit.utils.TimeUtils;

import java.math.BigDecimal;

/*
 *   记录类
 */
public class UserPlanAdapter extends BaseQuickAdapter<UserPlanItem, BaseViewHolder> {


    public UserPlanAdapter() {
        super(R.layout.item_user_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPlanItem item) {
        // The amount becomes a BigDecimal and is printed without trailing zeros or an exponent, so
        // 3.000 reads as 3.
        String allow_release = new BigDecimal(item.getAllow_release()).stripTrailingZeros().toPlainString();
        helper.setText(com.ex.cat.R.id.tv_type,  item.getNote());
        helper.setText(R.id.tv_time, TimeUtils.timeDate(item.getCreatetime(),"yyyy-MM-dd HH:mm"));
        helper.setText(com.ex.cat.R.id.tv_number, allow_release);
    }


}
