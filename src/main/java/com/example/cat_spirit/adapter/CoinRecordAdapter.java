/*
 * Fills each coin record row with the record's type text, amount and creation time, plus a status
 * text that is the same for every row.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.CoinRecordModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class CoinRecordAdapter extends BaseQuickAdapter<CoinRecordModel.DataBeanX.DataBean, BaseViewHolder> {
    public CoinRecordAdapter(int layoutResId, List<CoinRecordModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CoinRecordModel.DataBeanX.DataBean item) {
        // The status on tv_2 comes from a fixed string resource rather than from the item, so
        // every record shows the same status whatever its data holds.
        helper.setText(com.ex.cat.R.id.tv_type,item.type_text)
                .setText(R.id.tv_1,item.money)
                .setText(R.id.tv_3,item.createtime)
                .setText(R.id.tv_2, Utils.getString(R.string.string_yiwancheng));
    }
}
