/*
 * Holds a list of banner rows, each with a title, an image and links, all strings.
 */
package com.example.cat_spirit.model;

import java.util.List;

public class MallBannerModel extends SuccessModel{

    public List<DataBean> data;

    public static class DataBean {

        public String title;
        public String image;
        public String links;
    }
}
