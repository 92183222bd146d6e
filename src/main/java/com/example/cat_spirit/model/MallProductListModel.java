/*
 * Carries one page of product rows with has_more paging; the three prices are strings, while start
 * and end times, stock and sales are ints.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class MallProductListModel extends SuccessModel{

    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public int per_page;
        public boolean has_more;
        public List<DataBean> data;

        public static class DataBean {

            public String title;
            public String image;
            public int starttime;
            public int endtime;
            public int type;
            public String cny_price;
            public String coin_price;
            public String score_price;
            public int sales_volume;
            public int stock;
            /**
             * An int flag rather than a boolean, so it reads 0 until set.
             */
            public int is_time_limit;
            public int id;
            public String time_end;
        }
    }
}
