/*
 * Stand-in for the task centre's sign-in row holder
 * (com.yd.activity.adapter.task.holder.SignInViewHolder): the views of item_task_sign. The page
 * type picks the asset block (1: exchange, else draw money), the sign-in type the progress layout
 * (1) or the seven day slots (2).
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class SignInViewHolder extends BaseViewHolder {
    public TextView exchangeCouponNumberTextView;
    public TextView exchangeGoldNumberTextView;
    public View exchangeGoldHistoryLinearLayout;
    public View exchangeCouponLinearLayout;
    public View exchangeLinearLayout;
    public TextView drawMoneyGoldTextView;
    public TextView drawMoneyBalanceTextView;
    public TextView drawMoneyBalanceNumberTextView;
    public View drawMoneyGoldHistoryLinearLayout;
    public View drawMoneyBalanceHistoryLinearLayout;
    public View drawMoneyBalanceLinearLayout;
    public TextView tipTextView;
    public TextView progressTextView;
    public ProgressBar progressBar;
    public View signInButton;
    public LinearLayout oneLinearLayout;
    public ImageView oneDoubleImageView;
    public TextView oneGoldTextView;
    public LinearLayout twoLinearLayout;
    public ImageView twoDoubleImageView;
    public TextView twoGoldTextView;
    public LinearLayout threeLinearLayout;
    public ImageView threeDoubleImageView;
    public TextView threeGoldTextView;
    public LinearLayout fourLinearLayout;
    public ImageView fourDoubleImageView;
    public TextView fourGoldTextView;
    public LinearLayout fiveLinearLayout;
    public ImageView fiveDoubleImageView;
    public TextView fiveGoldTextView;
    public LinearLayout sixLinearLayout;
    public ImageView sixDoubleImageView;
    public TextView sixGoldTextView;
    public LinearLayout sevenLinearLayout;
    public ImageView sevenDoubleImageView;
    public TextView sevenGoldTextView;
    public View sevenTagImageView;

    public SignInViewHolder(int signType, int taskType, View itemView) {
        super(itemView);
        itemView.findViewById(R.id.hd_sign_exchange_layout).setVisibility(taskType == 1 ? View.VISIBLE : View.GONE);
        itemView.findViewById(R.id.hd_sign_draw_money_layout).setVisibility(taskType == 1 ? View.GONE : View.VISIBLE);
        itemView.findViewById(R.id.hd_sign_progress_layout).setVisibility(signType == 1 ? View.VISIBLE : View.GONE);
        itemView.findViewById(R.id.hd_sign_round_layout).setVisibility(signType == 2 ? View.VISIBLE : View.GONE);

        exchangeGoldHistoryLinearLayout = itemView.findViewById(R.id.hd_exchange_gold_history);
        exchangeGoldNumberTextView = itemView.findViewById(R.id.hd_exchange_gold_number);
        exchangeCouponLinearLayout = itemView.findViewById(R.id.hd_exchange_coupon);
        exchangeCouponNumberTextView = itemView.findViewById(R.id.hd_exchange_coupon_number);
        exchangeLinearLayout = itemView.findViewById(R.id.hd_exchange);
        drawMoneyGoldHistoryLinearLayout = itemView.findViewById(R.id.hd_draw_money_gold_history);
        drawMoneyGoldTextView = itemView.findViewById(R.id.hd_draw_money_gold);
        drawMoneyBalanceHistoryLinearLayout = itemView.findViewById(R.id.hd_draw_money_balance_history);
        drawMoneyBalanceNumberTextView = itemView.findViewById(R.id.hd_draw_money_balance_number);
        drawMoneyBalanceLinearLayout = itemView.findViewById(R.id.hd_draw_money_balance);
        drawMoneyBalanceTextView = itemView.findViewById(R.id.hd_draw_money_balance_text);
        tipTextView = itemView.findViewById(R.id.hd_sign_tip);
        progressBar = itemView.findViewById(R.id.hd_sign_progress);
        progressTextView = itemView.findViewById(R.id.hd_sign_progress_text);
        signInButton = itemView.findViewById(R.id.hd_sign_button);
        oneLinearLayout = itemView.findViewById(R.id.hd_day_1);
        oneDoubleImageView = itemView.findViewById(R.id.hd_day_1_double);
        oneGoldTextView = itemView.findViewById(R.id.hd_day_1_gold);
        twoLinearLayout = itemView.findViewById(R.id.hd_day_2);
        twoDoubleImageView = itemView.findViewById(R.id.hd_day_2_double);
        twoGoldTextView = itemView.findViewById(R.id.hd_day_2_gold);
        threeLinearLayout = itemView.findViewById(R.id.hd_day_3);
        threeDoubleImageView = itemView.findViewById(R.id.hd_day_3_double);
        threeGoldTextView = itemView.findViewById(R.id.hd_day_3_gold);
        fourLinearLayout = itemView.findViewById(R.id.hd_day_4);
        fourDoubleImageView = itemView.findViewById(R.id.hd_day_4_double);
        fourGoldTextView = itemView.findViewById(R.id.hd_day_4_gold);
        fiveLinearLayout = itemView.findViewById(R.id.hd_day_5);
        fiveDoubleImageView = itemView.findViewById(R.id.hd_day_5_double);
        fiveGoldTextView = itemView.findViewById(R.id.hd_day_5_gold);
        sixLinearLayout = itemView.findViewById(R.id.hd_day_6);
        sixDoubleImageView = itemView.findViewById(R.id.hd_day_6_double);
        sixGoldTextView = itemView.findViewById(R.id.hd_day_6_gold);
        sevenLinearLayout = itemView.findViewById(R.id.hd_day_7);
        sevenDoubleImageView = itemView.findViewById(R.id.hd_day_7_double);
        sevenGoldTextView = itemView.findViewById(R.id.hd_day_7_gold);
        sevenTagImageView = itemView.findViewById(R.id.hd_day_7_tag);
    }
}
