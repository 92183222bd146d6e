/*
 * Shows each open trade listing as a market row: ID, the poster's deal stats, price, remaining
 * quantity, a min-max limit, and an action button labelled with the side opposite to the listing.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.OtcInfo;
import com.example.cat_spirit.model.OtcType;

import java.math.BigDecimal;

public class NewOtcAdapter extends BaseQuickAdapter<OtcInfo, BaseViewHolder> {
    public NewOtcAdapter() {
        super(R.layout.item_new_otc);
    }

    @Override
    protected void convert(BaseViewHolder holder, OtcInfo otcInfo) {
        holder.setText(com.ex.cat.R.id.tv_name, otcInfo.getId());
        holder.setText(com.ex.cat.R.id.tv_deals_number, mContext.getString(R.string.deal_number) + otcInfo.getUserSimpleInfo().getOtcOrderNumber());
        holder.setText(com.ex.cat.R.id.tv_deals_rate, mContext.getString(R.string.deal_rate) + otcInfo.getUserSimpleInfo().getOtcOrderRate() + "%");

        holder.setText(com.ex.cat.R.id.tv_price, otcInfo.getPrice().stripTrailingZeros().toPlainString() + mContext.getString(R.string.usdt));
        // The quantity shown is getTotal, followed by the hmoda string as its suffix.
        holder.setText(com.ex.cat.R.id.tv_number, mContext.getString(R.string.number_dot) + otcInfo.getTotal().stripTrailingZeros().toPlainString() + mContext.getString(R.string.hmoda));
        String numText = otcInfo.getSingleMinimum().stripTrailingZeros().toPlainString();
        // A zero or negative minimum, such as -5, is shown as "0".
        numText = otcInfo.getSingleMinimum().compareTo(BigDecimal.ZERO) > 0 ? numText : "0";
        // The limit reads as "minimum-maximum" followed by the usdt suffix, for example "10-500"
        // plus that suffix.
        holder.setText(R.id.tv_limit,mContext.getString(R.string.limit_dot) + numText + "-" + otcInfo.getSingleMaximum().stripTrailingZeros().toPlainString() + mContext.getString(R.string.usdt));

        // The button offers the opposite side: a SELL listing shows buy, and any other type shows
        // sell.
        if (otcInfo.getType().equals(OtcType.SELL.name())) {
            holder.setText(R.id.tv_control,mContext.getString(R.string.buy));
        } else {
            holder.setText(R.id.tv_control, mContext.getString(R.string.sell));
        }
    }
}
