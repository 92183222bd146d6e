/*
 * Response with inherited status fields and a data object of five price-related Strings, each
 * needing parsing before arithmetic.
 */
package com.example.cat_spirit.model;

public class TransactionModel extends SuccessModel{

    public DataBean data;

    public static class DataBean {

        public String min_price;
        public String max_price;
        public String now_price;
        public String price;
        public String sum;

    }
}
