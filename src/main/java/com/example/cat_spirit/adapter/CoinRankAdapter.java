/*
 * Binds each ranking entry to a list row: the entry's symbol, a rank number taken from the row's
 * position, and a circular icon loaded through GlideImageUtils. Rows at positions 0 to 2 get one
 * color and a larger size for the number, and all later rows get another color and a smaller size.
 */
package com.example.cat_spirit.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ex.cat.R;
import com.example.cat_spirit.model.RankModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class CoinRankAdapter extends BaseQuickAdapter<RankModel.DataBean, BaseViewHolder> {
    public CoinRankAdapter(int layoutResId, List<RankModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RankModel.DataBean item) {
        TextView num = helper.setText(R.id.tv_name, item.symbol)
                .getView(R.id.tv_num);

        // The rank comes from the row's layout position, not from any field of the item, so it
        // follows the order of the list data.
        int position = helper.getLayoutPosition();
        // the first three ranks are highlighted
        if (position < 3) {
            num.setTextColor(Utils.getColor(com.example.cat_spirit.R.color.color_C45856));
            // COMPLEX_UNIT_PX makes the size raw pixels, so the dimension value is applied without
            // further scaling.
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getDimension(com.example.cat_spirit.R.dimen.px52));
        } else {
            num.setTextColor(Utils.getColor(com.example.cat_spirit.R.color.color_222222));
            num.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getDimension(com.example.cat_spirit.R.dimen.px40));
        }
        // Positions are zero-based: position 0 shows rank 1, and position 2 shows rank 3, the last
        // highlighted rank.
        num.setText(String.valueOf(position + 1));

        ImageView img = helper.getView(com.example.cat_spirit.R.id.iv_img);
        GlideImageUtils.loadToCircle(item.image).into(img);
    }
}
