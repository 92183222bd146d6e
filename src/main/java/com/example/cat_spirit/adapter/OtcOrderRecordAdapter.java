/*
 * Shows each trade order as a record row: order number, the counterparty's deal stats, time, coin
 * name, price, amount, and a buy or sell label taken from the order's seller flag.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.OtcOrderInfo;
import com.example.cat_spirit.utils.TimeUtils;

public class OtcOrderRecordAdapter extends BaseQuickAdapter<OtcOrderInfo, BaseViewHolder> {
    public OtcOrderRecordAdapter() {
        super(R.layout.item_order_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, OtcOrderInfo otcInfo) {
        holder.setText(com.ex.cat.R.id.tv_name, otcInfo.getOrderNum());
        holder.setText(com.ex.cat.R.id.tv_deals_number, mContext.getString(R.string.deal_number) + otcInfo.getUserSimpleInfo().getOtcOrderNumber());
        holder.setText(com.ex.cat.R.id.tv_deals_rate, mContext.getString(R.string.deal_rate) + otcInfo.getUserSimpleInfo().getOtcOrderRate() + "%");

        // createTime is divided by 1000, so it is treated as milliseconds and timeDate receives
        // seconds.
        holder.setText(R.id.tv_time, TimeUtils.timeDate(otcInfo.getCreateTime()/1000, "yyyy-MM-dd HH:mm"));
        // getCoinDO must not be null, because its coin_name is read directly.
        holder.setText(com.ex.cat.R.id.tv_coin,otcInfo.getCoinDO().coin_name);
        holder.setText(com.ex.cat.R.id.tv_price,otcInfo.getPrice().stripTrailingZeros().toPlainString() + mContext.getString(R.string.usdt));
        // The amount carries the usdt suffix, whereas the coin name is shown separately on
        // tv_coin.
        holder.setText(com.ex.cat.R.id.tv_total,otcInfo.getAmount().stripTrailingZeros().toPlainString() + mContext.getString(R.string.usdt));

        // A true blnSeller flag shows the sell label, and a false one shows buy.
        if (otcInfo.isBlnSeller()) {
            holder.setText(R.id.tv_coin_hint, mContext.getString(R.string.sell));
        } else {
            holder.setText(R.id.tv_coin_hint, mContext.getString(R.string.buy));
        }
    }
}
