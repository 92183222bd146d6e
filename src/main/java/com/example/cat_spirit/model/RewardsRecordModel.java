/*
 * Holds a list of per-coin Record entries plus two overall totals. It has no logic beyond plain
 * getters and setters, so values stay exactly as they were stored. Each Record mixes int
 * flag-style fields with many String amounts, fees and limits, and any arithmetic on those needs
 * parsing first. The outer model and each Record both declare sum_dollar and sum_cny. These are
 * separate fields, and nothing here keeps them in step.
 */
package com.example.cat_spirit.model;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-arg one leaves coins, sum_dollar and sum_cny null
 * until a setter or parser fills them.
 */
public class RewardsRecordModel {

    /**
     * Record is an inner class, not a static one, so each instance is bound to an enclosing
     * RewardsRecordModel. From outside this class it must be created as model.new Record(), and a
     * plain new RewardsRecordModel.Record() from a static context will not compile.
     */
    public class Record {
        /**
         * The is_*, can_exchanged, is_rent and certification_level fields are int, not boolean. An
         * unset one reads as 0, and any check has to compare against a number rather than test
         * true or false.
         */
        private int is_exchange;
        private String coin_name;
        /**
         * Amounts, fees, limits and prices here are Strings. Comparing a withdrawal against
         * min_withdraw_amount, for example, means parsing both first, and parsing a null or empty
         * value throws.
         */
        private String day_withdraw_amount;
        private String coin;
        private int is_transfer;
        private String transfer_fee;
        private int is_withdraw;
        private String image;
        private String status;
        private String mainnet;
        /**
         * id and wallet_coin_id are Strings, so compare them with equals rather than ==.
         */
        private String id;
        private String min_withdraw_amount;
        private int is_deposit;
        private int is_recharge;
        private String weigh;
        private String exchange_fee;
        private String max_withdraw_amount;
        private String min_withdraw_fee;
        private String min_recharge_amount;
        private String wallet_coin_id;
        private String withdraw_fixedamount;
        private String withdrawal_mode;
        private String withdraw_fee;
        private int can_exchanged;
        private int is_rent;
        private String min_transfer_amount;

        private int certification_level;
        private String price;
        private String lockups;
        private String freeze;
        private String money;

        /**
         * cny, sum_dollar and sum_cny belong to this one record. The outer model's sum_dollar and
         * sum_cny are separate fields with the same names, so setting one pair leaves the other
         * unchanged.
         */
        private String cny;
        private String sum_dollar;
        private String sum_cny;
        /**
         * Every accessor below only reads or writes its field, with no validation, trimming or
         * conversion. A null or malformed value passes straight through to the caller.
         */
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getCoin() {
            return coin;
        }
        public void setCoin(String coin) {
            this.coin = coin;
        }
        public String getCoin_name() {
            return coin_name;
        }
        public void setCoin_name(String coin_name) {
            this.coin_name = coin_name;
        }
        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public String getImage() {
            return image;
        }
        public void setImage(String image) {
            this.image = image;
        }
        /**
         * Accessors are not in the same order as the fields above, so find each one by name when
         * adding or changing a field.
         */
        public int getIs_recharge() {
            return is_recharge;
        }
        public void setIs_recharge(int is_recharge) {
            this.is_recharge = is_recharge;
        }

        public int getIs_withdraw() {
            return is_withdraw;
        }
        public void setIs_withdraw(int is_withdraw) {
            this.is_withdraw = is_withdraw;
        }
        public int getIs_deposit() {
            return is_deposit;
        }
        public void setIs_deposit(int is_deposit) {
            this.is_deposit = is_deposit;
        }
        public int getIs_exchange() {
            return is_exchange;
        }
        public void setIs_exchange(int is_exchange) {
            this.is_exchange = is_exchange;
        }
        public int getIs_transfer() {
            return is_transfer;
        }
        public void setIs_transfer(int is_transfer) {
            this.is_transfer = is_transfer;
        }
        public String getMin_withdraw_amount() {
            return min_withdraw_amount;
        }
        public void setMin_withdraw_amount(String min_withdraw_amount) {
            this.min_withdraw_amount = min_withdraw_amount;
        }
        public String getMax_withdraw_amount() {
            return max_withdraw_amount;
        }
        public void setMax_withdraw_amount(String max_withdraw_amount) {
            this.max_withdraw_amount = max_withdraw_amount;
        }
        public String getDay_withdraw_amount() {
            return day_withdraw_amount;
        }
        public void setDay_withdraw_amount(String day_withdraw_amount) {
            this.day_withdraw_amount = day_withdraw_amount;
        }
        public String getWithdraw_fee() {
            return withdraw_fee;
        }
        public void setWithdraw_fee(String withdraw_fee) {
            this.withdraw_fee = withdraw_fee;
        }
        public String getMainnet() {
            return mainnet;
        }
        public void setMainnet(String mainnet) {
            this.mainnet = mainnet;
        }
        public String getWeigh() {
            return weigh;
        }
        public void setWeigh(String weigh) {
            this.weigh = weigh;
        }
        public String getMin_recharge_amount() {
            return min_recharge_amount;
        }
        public void setMin_recharge_amount(String min_recharge_amount) {
            this.min_recharge_amount = min_recharge_amount;
        }
        public String getExchange_fee() {
            return exchange_fee;
        }
        public void setExchange_fee(String exchange_fee) {
            this.exchange_fee = exchange_fee;
        }
        public String getWallet_coin_id() {
            return wallet_coin_id;
        }
        public void setWallet_coin_id(String wallet_coin_id) {
            this.wallet_coin_id = wallet_coin_id;
        }
        public String getMin_withdraw_fee() {
            return min_withdraw_fee;
        }
        public void setMin_withdraw_fee(String min_withdraw_fee) {
            this.min_withdraw_fee = min_withdraw_fee;
        }
        public String getWithdraw_fixedamount() {
            return withdraw_fixedamount;
        }
        public void setWithdraw_fixedamount(String withdraw_fixedamount) {
            this.withdraw_fixedamount = withdraw_fixedamount;
        }
        public String getWithdrawal_mode() {
            return withdrawal_mode;
        }
        public void setWithdrawal_mode(String withdrawal_mode) {
            this.withdrawal_mode = withdrawal_mode;
        }
        public String getTransfer_fee() {
            return transfer_fee;
        }
        public void setTransfer_fee(String transfer_fee) {
            this.transfer_fee = transfer_fee;
        }
        /**
         * can_exchanged is a separate int from is_exchange, and nothing in this class ties one to
         * the other.
         */
        public int getCan_exchanged() {
            return can_exchanged;
        }
        public void setCan_exchanged(int can_exchanged) {
            this.can_exchanged = can_exchanged;
        }
        public int getIs_rent() {
            return is_rent;
        }
        public void setIs_rent(int is_rent) {
            this.is_rent = is_rent;
        }

        public String getMin_transfer_amount() {
            return min_transfer_amount;
        }
        public void setMin_transfer_amount(String min_transfer_amount) {
            this.min_transfer_amount = min_transfer_amount;
        }

        public int getCertification_level() {
            return certification_level;
        }
        public void setCertification_level(int certification_level) {
            this.certification_level = certification_level;
        }
        public String getPrice() {
            return price;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public String getLockups() {
            return lockups;
        }
        public void setLockups(String lockups) {
            this.lockups = lockups;
        }
        public String getFreeze() {
            return freeze;
        }
        public void setFreeze(String freeze) {
            this.freeze = freeze;
        }
        public String getMoney() {
            return money;
        }
        public void setMoney(String money) {
            this.money = money;
        }
        public String getCny() {
            return cny;
        }
        public void setCny(String cny) {
            this.cny = cny;
        }
        public String getSum_dollar() {
            return sum_dollar;
        }
        public void setSum_dollar(String sum_dollar) {
            this.sum_dollar = sum_dollar;
        }
        public String getSum_cny() {
            return sum_cny;
        }
        public void setSum_cny(String sum_cny) {
            this.sum_cny = sum_cny;
        }
    }
    /**
     * The getter returns this same list object, not a copy, so changes made through it show up in
     * the model.
     */
    private List<Record> coins;
    /**
     * These totals are not computed from coins. Nothing here stops them from differing from any
     * sum over the records.
     */
    private String sum_dollar;
    private String sum_cny;

    public List<Record> getCoins() {
        return coins;
    }
    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list are
     * visible here. Passing null makes getCoins return null.
     */
    public void setCoins(List<Record> coins) {
        this.coins = coins;
    }
    public String getSum_dollar() {
        return sum_dollar;
    }
    public void setSum_dollar(String sum_dollar) {
        this.sum_dollar = sum_dollar;
    }
    public String getSum_cny() {
        return sum_cny;
    }
    public void setSum_cny(String sum_cny) {
        this.sum_cny = sum_cny;
    }

}
