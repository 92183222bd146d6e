/*
 * Shows each of the user's own trade listings as a record row: ID, the poster's deal count and
 * rate, time, coin, price, total, buy or sell label, state text, dealt amount and a progress
 * percentage. The dealt amount is totalNumber minus total. That amount feeds both the dealt label
 * and the progress bar, which counts in whole percent rounded down.
 */
package com.example.cat_spirit.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.OtcInfo;
import com.example.cat_spirit.model.OtcType;
import com.example.cat_spirit.utils.TimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyPublishAdapter extends BaseQuickAdapter<OtcInfo, BaseViewHolder> {

    /**
     * The row layout is fixed to item_publish_record, and the data is supplied later through the
     * inherited adapter methods.
     */
    public MyPublishAdapter() {
        super(R.layout.item_publish_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, OtcInfo otcInfo) {
        holder.setText(com.ex.cat.R.id.tv_name,otcInfo.getId());
        // getUserSimpleInfo must not be null, since both deal labels read from it.
        holder.setText(com.ex.cat.R.id.tv_deals_number,mContext.getString(R.string.deal_number)+otcInfo.getUserSimpleInfo().getOtcOrderNumber());
        holder.setText(com.ex.cat.R.id.tv_deals_rate,mContext.getString(R.string.deal_rate)+otcInfo.getUserSimpleInfo().getOtcOrderRate() + "%");

        // createTime is divided by 1000, so it is treated as milliseconds and timeDate receives
        // seconds.
        holder.setText(R.id.tv_time, TimeUtils.timeDate(otcInfo.getCreateTime()/1000, "yyyy-MM-dd HH:mm"));
        holder.setText(com.ex.cat.R.id.tv_coin,otcInfo.getCurrencyName());
        holder.setText(com.ex.cat.R.id.tv_price,otcInfo.getPrice().stripTrailingZeros().toPlainString() +mContext.getString(R.string.usdt));
        holder.setText(com.ex.cat.R.id.tv_total,otcInfo.getTotalNumber().stripTrailingZeros().toPlainString() + otcInfo.getCurrencyName());
        holder.setText(R.id.tv_total_hint, mContext.getString(R.string.total_amount));
        // Only a type equal to OtcType.BUY's name shows the buy label; any other value shows sell.
        holder.setText(R.id.tv_coin_hint, otcInfo.getType().equals(OtcType.BUY.name()) ? mContext.getString(R.string.buy) :mContext.getString(R.string.sell));

        // States are matched ignoring case, and any state outside the three known ones leaves the
        // status text empty.
        String state = "";
        if (otcInfo.getState().equalsIgnoreCase("INTHESHELF")) {
            state = mContext.getString(R.string.announcing);
        } else if (otcInfo.getState().equalsIgnoreCase("REVOCATION")) {
            state = mContext.getString(R.string.cancelled);
        } else if (otcInfo.getState().equalsIgnoreCase("COMPLETED")) {
            state = mContext.getString(R.string.completed);
        }
        holder.setText(R.id.tv_status,state);

        // total is the remaining amount, so dealt = totalNumber − total; for example, 10 listed
        // with 4 left gives 6 dealt.
        BigDecimal dealAmount = otcInfo.getTotalNumber().subtract(otcInfo.getTotal());
        String numText = dealAmount.stripTrailingZeros().toPlainString();
        // A zero or negative dealt amount is displayed as "0".
        numText = dealAmount.compareTo(BigDecimal.ZERO) > 0 ? numText : "0";

        holder.setText(R.id.tv_deal_amount,  numText + otcInfo.getCurrencyName());

        ProgressBar progress = holder.getView(R.id.pb_deal);
        // The division keeps 2 decimals, rounded down, before scaling to percent: 6/10 gives 0.60
        // and then 60, while 2/3 gives 0.66 and then 66. A totalNumber of zero makes divide throw
        // ArithmeticException.
        int rate = dealAmount.divide(otcInfo.getTotalNumber(),2,RoundingMode.DOWN).multiply(new BigDecimal("100")).intValue();
        progress.setProgress(rate);
        holder.setText(R.id.tv_progress,rate + "%");
    }
}
