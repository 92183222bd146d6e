/*
 * Response whose data holds three String values and a nested deposit object with four more
 * Strings, including its own update_time.
 */
package com.example.cat_spirit.model;

public class ZhiyaInfoModel extends SuccessModel {

    public DataBean data;

    public static class DataBean {

        public String no_active;
        public String has_active;
        public String condition;
        public DepositBean deposit;

        public static class DepositBean {

            public String income;
            public String deposit_amount;
            public String deposit_power;
            public String update_time;

        }
    }
}
