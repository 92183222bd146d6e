/*
 * Carries one page of plan rows with has_more paging; each row pairs coin_id and coin_name with
 * to_coin_id and to_coin_name, and keeps amount, price and the num, finish_num and over_num counts
 * as strings.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class PlanListModel extends SuccessModel{

    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public int per_page;
        public Object next_item;
        public boolean has_more;
        public List<DataBean> data;

        public static class DataBean {

            public int id;
            /**
             * user_id and coin_id are strings while id is an int, so matching them against int ids
             * needs conversion.
             */
            public String user_id;
            public String create_time;
            public String name;
            public String pic;
            public String mobile;
            public String email;
            public int type;
            public String num;
            public String coin_name;
            public String finish_num;
            public int is_delete;
            public String coin_id;
            public int status;
            public String coin_money;
            public String amount;
            public String price;
            public String over_num;
            public String to_coin_name;
            public String to_coin_id;
        }
    }
}
