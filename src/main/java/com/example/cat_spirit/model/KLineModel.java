/*
 * Holds a list of price points, each with a string price and create_time and an int update_time.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class KLineModel extends SuccessModel {

    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public String price;
        public String create_time;
        public int update_time;
    }
}
