/*
 * Binds each direct team member record to a row of four text columns. Every bind resets all four
 * colors to the same dark shade, so a reused row keeps no color from an earlier use.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.TeamListModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

/*
 *   团队
 */
public class TeamListAdapter extends BaseQuickAdapter<TeamListModel.DataBean.OneUsersBean, BaseViewHolder> {


    public TeamListAdapter(int layoutResId, List<TeamListModel.DataBean.OneUsersBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TeamListModel.DataBean.OneUsersBean item) {

        helper.setTextColor(R.id.tv_1, Utils.getColor(R.color.color_222222));
        helper.setTextColor(R.id.tv_2, Utils.getColor(R.color.color_222222));
        helper.setTextColor(R.id.tv_3, Utils.getColor(R.color.color_222222));
        helper.setTextColor(R.id.tv_4, Utils.getColor(R.color.color_222222));

        //id com_lv own_order performance

        helper.setText(R.id.tv_1, item.id);
        // The columns map as tv_1 id, tv_2 com_lv, tv_3 own_order and tv_4 performance. The
        // statements run out of that order, which does not matter because each one targets its own
        // view.
        helper.setText(R.id.tv_3, item.own_order);
        helper.setText(R.id.tv_2, item.com_lv);
        helper.setText(R.id.tv_4, item.performance);

    }


}
