/*
 * Wallet balance response whose data carries six String values, so any amount needs parsing before
 * arithmetic.
 */
package com.example.cat_spirit.model;

public class WalletBalanceModel extends SuccessModel {

    public DataBean data;

    public static class DataBean {

        public String money;
        public String lockups;
        public String freeze;
        public String cny;
        public String dollar;
        public String coin_name;

    }
}
