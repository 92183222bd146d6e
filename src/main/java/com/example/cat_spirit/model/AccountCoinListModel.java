/*
 * Carries an account's coin list as a nested DataBean: two string totals plus a list of CoinsBean
 * rows, each holding per-coin amounts, fees, limits and int switches as public fields with no
 * logic. Amounts are kept as String, so no rounding happens here, and a reader must parse them
 * before doing any arithmetic.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class AccountCoinListModel extends SuccessModel {

    public DataBean data;

    public static class DataBean {

        public String sum_cny;
        public String sum_dollar;
        public List<CoinsBean> coins;

        public static class CoinsBean {

            public int id;
            public String coin_name;
            public String coin;
            public String image;
            public int weigh;
            public int wallet_coin_id;
            /**
             * Typed as Object, so whatever value arrives for this key is held as it is and must be
             * type-checked before use; website, issue_time, issue_num and turnover work the same
             * way.
             */
            public Object white_paper;
            public Object website;
            public int status;
            public String money;
            public String freeze;
            public String cny;
            public String mainnet;
            public String exchange_fee;
            public Object issue_time;
            public Object issue_num;
            public Object turnover;
            public String price;
            public String lockups;
            public String min_recharge_amount;
            public String min_withdraw_fee;
            public String max_withdraw_amount;
            public String min_withdraw_amount;
            public String day_withdraw_amount;
            public int can_exchanged;
            public int certification_level;
            public String min_transfer_amount;
            public int is_transfer;
            public int is_withdraw;
            public int is_recharge;
            public String withdraw_fee;
            public int is_exchange;
            public int is_rent;
            public String transfer_fee;
            public String withdraw_fixedamount;
            public int is_deposit;
            public int withdrawal_mode;
            public String sum_cny;
            public String sum_dollar;
        }
    }
}
