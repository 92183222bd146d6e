/*
 * Holds summary figures, two power values as BigDecimal and the other totals as strings, plus a
 * list of per-coin rows.
 */
package com.example.cat_spirit.model;

import java.math.BigDecimal;
import java.util.List;

public class HomeFirstModel extends SuccessModel {

    public DataBean data;

    public static class DataBean {

        public BigDecimal my_power;
        public String income;
        public BigDecimal old_power;
        public String total;
        public String num;
        public String block;
        public String amount;
        public List<ListBean> list;

        /**
         * Every row field is a string, power and rise_rate included, so each needs parsing before
         * arithmetic or comparison with my_power.
         */
        public static class ListBean {

            public String all_power;
            public String cny;
            public String day_income;
            public String image;
            public String last;
            public String miner;
            public String power;
            public String rise_rate;
            public String symbol;

        }
    }
}
