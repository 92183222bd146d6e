/*
 * Paged order response whose data carries paging values and a list of orders, each with its goods
 * lines in order_goods. Every member is a public field, and only status is renamed, mapped to
 * statusX through Gson's annotation. Money and score totals are Strings on both the order and each
 * goods line.
 */
package com.example.cat_spirit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserOrderModel extends SuccessModel {

    public DataBeanX data;

    public static class DataBeanX {

        /**
         * current_page and per_page are ints and has_more is a boolean, so a missing key reads as
         * 0 or false rather than null.
         */
        public int current_page;
        public boolean has_more;
        public int per_page;
        public List<DataBean> data;

        public static class DataBean {

            public int id;
            public String number;
            /**
             * merchant_id here is a String, while the goods line's merchant_id is an int, so
             * matching the two needs a conversion.
             */
            public String merchant_id;
            public String merchant_name;
            public String cny_total;
            public String coin_total;
            public String score_total;
            public String status_text;
            /**
             * The JSON key status fills statusX as an int. status_text is a separate String and is
             * not derived from statusX here.
             */
            @SerializedName("status")
            public int statusX;
            public List<OrderGoodsBean> order_goods;

            public static class OrderGoodsBean {

                public int id;
                public int order_id;
                public int product_id;
                public int coin_id;
                public String title;
                public String image;
                public int num;
                public String amount;
                public String cny_price;
                public String coin_price;
                public String score_price;
                public String cny_total;
                public String coin_total;
                public String score_total;
                public String attributes;
                public String create_time;
                public String update_time;
                public int type;
                public String point_deduction;
                public String give_points;
                public String draw;
                public int evaluation;
                public int additional_evaluation;
                /**
                 * deliverytime is an int, unlike create_time and update_time, which are Strings.
                 */
                public int deliverytime;
                public String logistics_company;
                public String tracking_number;
                public String shopping_credit;
                public int merchant_id;

            }
        }
    }
}
