/*
 * Holds a flat list of coin setting rows in data, with switches and fees kept as strings.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class CoinLilstModel extends SuccessModel {

    public List<DataBean> data;

    public static class DataBean {

        public String coin_name;
        public int id;
        public String image;
        /**
         * Unlike AccountCoinListModel, the is_* switches here are String and min_withdraw_amount
         * is a double, so values compared across the two models need converting first.
         */
        public String is_recharge;
        public String is_withdraw;
        public String is_exchange;
        public String is_transfer;
        public int withdrawal_mode;
        public String is_deposit;
        public String min_recharge_amount;
        public String withdraw_fee;
        public String transfer_fee;
        public String exchange_fee;
        public double min_withdraw_amount;
        public String withdraw_fixedamount;
    }
}
