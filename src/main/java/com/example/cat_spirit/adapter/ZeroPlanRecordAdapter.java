/*
 * Binds each ZeroPlanRecord to an item_user_plan row: its note, its time string as given with no
 * date formatting, and its money amount.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.ZeroPlanRecord;

public class ZeroPlanRecordAdapter extends BaseQuickAdapter<ZeroPlanRecord, BaseViewHolder> {


    public ZeroPlanRecordAdapter() {
        super(R.layout.item_user_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZeroPlanRecord item) {
        helper.setText(com.ex.cat.R.id.tv_type, item.getNote());
        helper.setText(R.id.tv_time, item.getTime());
        // getMoney already returns a BigDecimal, so it is trimmed directly; 8.50 shows as 8.5.
        helper.setText(com.ex.cat.R.id.tv_number, item.getMoney().stripTrailingZeros().toPlainString());
    }


}
