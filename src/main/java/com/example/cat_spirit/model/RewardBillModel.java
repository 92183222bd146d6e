/*
 * Carries one page of reward records with has_more paging; each row holds an amount string, a coin
 * id and name, a note, and a numeric type with its display text.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class RewardBillModel extends SuccessModel{

    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public int per_page;
        public Object next_item;
        public boolean has_more;
        public List<DataBean> data;

        public static class DataBean {

            public int id;
            public String money;
            public int coin_id;
            public String note;
            public int type;
            public String type_text;
            public String createtime;
            public String coin_name;
        }
    }
}
