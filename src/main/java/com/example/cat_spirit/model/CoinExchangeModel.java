/*
 * Carries two coin lists: coin rows with a money string and an exchange map, and exchange_coin
 * rows that point at a coin through coin_id.
 */
package com.example.cat_spirit.model;

import java.util.List;
import java.util.Map;

public class CoinExchangeModel extends SuccessModel {

    public DataBean data;

    public static class DataBean {
        public List<CoinBean> coin;
        public List<ExchangeCoinBean> exchange_coin;

        public static class CoinBean {

            public String id;
            public String coin_name;
            public String coin;
            public String image;
            public String money;
            /**
             * A string-to-string map whose keys depend wholly on the incoming data, so a lookup
             * may return null.
             */
            public Map<String, String> exchange;
            public String exchange_fee;
        }

        public static class ExchangeCoinBean {

            public String id;
            public String coin_id;
            public String coin_name;
            public String coin;
            public String image;
            public String exchange_fee;
        }
    }
}
