/*
 * Binds each device entry to a list row: title, income, power, amount and price labels, and, when
 * both count strings are present, a sold percentage, a progress bar and a status badge. The sold
 * share is (total_num − total) / total_num, computed on the raw strings with BigDecimalUtils. A
 * total of zero switches the badge to the sold-out text, color and background.
 */
package com.example.cat_spirit.adapter;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ex.cat.R;
import com.example.cat_spirit.model.DeviceListModel;
import com.example.cat_spirit.utils.BigDecimalUtils;
import com.example.cat_spirit.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceListModel.DataBeanX.DataBean, BaseViewHolder> {
    public DeviceListAdapter(int layoutResId, List<DeviceListModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DeviceListModel.DataBeanX.DataBean item) {
        // If either count string is null or empty, only the sold label is set, to "0%"; the status
        // badge and progress bar are not touched in this branch.
        if (TextUtils.isEmpty(item.total) || TextUtils.isEmpty(item.total_num)) {
            helper.setText(R.id.tv_yishou, String.format(Utils.getString(com.example.cat_spirit.R.string.string_yishou_1), "0%"));
        } else {

            // Integer.parseInt throws NumberFormatException on text such as "12.5", so both count
            // fields must hold whole numbers.
            int total = Integer.parseInt(item.total);
            int total_num = Integer.parseInt(item.total_num);
            // A total_num of zero or below shows "0%" instead of the computed share.
            if (total_num > 0) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00%");

                // The sold count is total_num minus total, so total is the amount still left. For
                // example, total_num 100 and total 25 give 75 sold and a ratio of 0.75.
                String sub = BigDecimalUtils.sub(item.total_num, item.total, 6);
                String div = BigDecimalUtils.div(sub, item.total_num, 4);

                // The "0.00%" pattern multiplies by 100, so a ratio of 0.75 prints as "75.00%",
                // which is then placed into the string_yishou_1 template.
                helper.setText(R.id.tv_yishou, String.format(Utils.getString(com.example.cat_spirit.R.string.string_yishou_1), decimalFormat.format(new BigDecimal(div))));
            } else {
                helper.setText(R.id.tv_yishou, String.format(Utils.getString(com.example.cat_spirit.R.string.string_yishou_1), "0%"));
            }

            // Nothing left (total zero) gets the grey sold-out style, and any other count the red one.
            if (total == 0) {
                helper.setText(com.example.cat_spirit.R.id.tv_status, Utils.getString(com.example.cat_spirit.R.string.string_yishoupan))
                        .setTextColor(com.example.cat_spirit.R.id.tv_status, Utils.getColor(com.example.cat_spirit.R.color.color_AAAAAA))
                        .setBackgroundRes(com.example.cat_spirit.R.id.tv_status, com.example.cat_spirit.R.drawable.shape_round_dddddd_px6);
            } else {
                helper.setText(com.example.cat_spirit.R.id.tv_status, Utils.getString(com.example.cat_spirit.R.string.string_jinxingzhong))
                        .setTextColor(com.example.cat_spirit.R.id.tv_status, Utils.getColor(com.example.cat_spirit.R.color.color_C45856))
                        .setBackgroundRes(com.example.cat_spirit.R.id.tv_status, com.example.cat_spirit.R.drawable.shape_round_c45856_px6);
            }
            // The bar's maximum is the overall count and its progress is the sold count, so with
            // 100 and 25 the bar fills to 75 of 100.
            ProgressBar mProgressBar = helper.getView(R.id.mProgressBar);
            mProgressBar.setMax(Integer.parseInt(item.total_num));
            mProgressBar.setProgress(total_num - total);
        }

        // These labels are set for every row, including rows with empty counts. The price gets a
        // literal "USDT" suffix, while the other values go through format templates.
        helper.setText(R.id.tv_name, item.title)
                .setText(R.id.tv_desc, String.format(Utils.getString(com.example.cat_spirit.R.string.string_yujishouyi_moda_1), item.day_income))
                .setText(R.id.tv_suanli, String.format(Utils.getString(com.example.cat_spirit.R.string.string_t_tai_1), item.power))
                .setText(com.example.cat_spirit.R.id.tv_gonghao, String.format(Utils.getString(com.example.cat_spirit.R.string.string_w_t_h_1), item.amount))
                .setText(com.example.cat_spirit.R.id.tv_jiage, item.price + "USDT")
        ;
    }
}
