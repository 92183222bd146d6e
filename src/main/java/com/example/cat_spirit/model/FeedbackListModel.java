/*
 * Carries one page of feedback entries, paged by total and last_page counts instead of the
 * has_more flag the other list models use; rows hold text, times, an is_read int and the reply.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class FeedbackListModel extends SuccessModel{

    public DataBeanX data;

    public static class DataBeanX {

        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<DataBean> data;

        public static class DataBean {

            public int id;
            public String title;
            public String create_time;
            public String content;
            public String images;
            public String reply_time;
            public int is_read;
            public String reply;
        }
    }
}
