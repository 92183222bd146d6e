/*
 * Holds product category rows, each with a parent_id and a son list of wildcard type whose items
 * need checking before use.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class MallProductTypeModel extends SuccessModel{

    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public int parent_id;
        public String name;
        public String image;
        public int home_show;
        public List<?> son;
    }
}
