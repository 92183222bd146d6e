/*
 * Holds a list of rows, each with a symbol string and an image string.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class RankModel extends SuccessModel{

    public List<DataBean> data;

    public static class DataBean {

        public String symbol;//币名
        public String image;//币图
    }
}
