/*
 * Carries one product's detail as a Serializable DataBean: text, images, three price strings,
 * stock and sales counts, many int flags and times, and an untyped price list. It repeats the row
 * fields of MallProductListModel and adds many more.
 */
package com.example.cat_spirit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDetailsModel extends SuccessModel implements Serializable{

    public DataBean data;

    public static class DataBean implements Serializable{

        public String title;
        public String attributes;
        public String content;
        public String image;
        public List<String> images;
        public int starttime;
        public int endtime;
        public int type;
        public String cny_price;
        public String coin_price;
        public String score_price;
        public int sales_volume;
        public int user_id;
        /**
         * Gson fills statusX from the JSON key "status", so the Java name can change without
         * affecting parsing as long as the annotation stays.
         */
        @SerializedName("status")
        public int statusX;
        public String freight;
        public int stock;
        public int is_recommend;
        public int weigh;
        public String give_points;
        public int goods_type;
        public int is_like;
        public int like_number;
        public int eval_count;
        public int activity_id;
        public int limit_purchases;
        public String shopping_credit;
        public String original_price;
        public int lang_type;
        public int filter;
        public int time_status;
        public int cart_num;
        public int id;
        public int is_collection;
        public int is_time_limit;
        public String zone_type_list;
        public String time_end;

        public String notice;
        /**
         * Declared as List<?>, so the element type is unknown here and each item must be checked
         * before use.
         */
        public List<?> attributes_price;

    }
}
