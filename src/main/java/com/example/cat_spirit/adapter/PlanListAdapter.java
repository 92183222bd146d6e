/*
 * Shows plan entries as rows with a time, a count, a price and one action button, whose label
 * depends on a mode set together with the data. In mode 0 every button shows string_mai_1. In any
 * other mode, each row's label comes from its is_delete value.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ex.cat.R;
import com.example.cat_spirit.model.PlanListModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class PlanListAdapter extends BaseQuickAdapter<PlanListModel.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * The mode defaults to 0 and changes only through the two-argument setNewData.
     */
    private int type;


    public PlanListAdapter(int layoutResId, List<PlanListModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PlanListModel.DataBeanX.DataBean item) {
        // Both branches register tv_but as a child click target, so clicks reach the adapter's
        // item-child click listener.
        if (type == 0) {
            helper.setText(com.example.cat_spirit.R.id.tv_1, item.create_time)
                    .setText(com.example.cat_spirit.R.id.tv_2, item.num)
                    .setText(com.example.cat_spirit.R.id.tv_3, item.price)
                    .setText(R.id.tv_but, Utils.getString(com.example.cat_spirit.R.string.string_mai_1))
                    .addOnClickListener(R.id.tv_but);
        } else {
            // Outside mode 0, an is_delete of 1 shows string_che, and every other value shows
            // string_jin.
            helper.setText(com.example.cat_spirit.R.id.tv_1, item.create_time)
                    .setText(com.example.cat_spirit.R.id.tv_2, item.num)
                    .setText(com.example.cat_spirit.R.id.tv_3, item.price)
                    .setText(R.id.tv_but,
                            Utils.getString(item.is_delete == 1 ? com.example.cat_spirit.R.string.string_che : com.example.cat_spirit.R.string.string_jin))
                    .addOnClickListener(R.id.tv_but);
        }

    }

    /**
     * Replaces the data and records the mode that convert reads; the inherited one-argument
     * setNewData leaves type unchanged.
     */
    public void setNewData(List<PlanListModel.DataBeanX.DataBean> newData, int type) {
        super.setNewData(newData);
        this.type = type;
    }
}
