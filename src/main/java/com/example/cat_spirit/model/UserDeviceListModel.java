/*
 * Device list response whose data wraps an info summary and a list of DataBean entries, all plain
 * public fields.
 */
package com.example.cat_spirit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDeviceListModel extends SuccessModel {

    public DataBeanX data;

    public static class DataBeanX {

        public InfoBean info;
        public List<DataBean> data;

        public static class InfoBean {

            public String yest_income;
            public String deposit_power;
            public String income;
        }

        public static class DataBean {

            public String secret;
            public String amount;
            public String title;
            public int price;
            public String pattern;
            public String order_sn;
            /**
             * The JSON key code is read into codeX as a String, and status into statusX as an int.
             * These Java fields can be renamed only while the annotations stay on them.
             */
            @SerializedName("code")
            public String codeX;
            @SerializedName("status")
            public int statusX;
            public int power;
        }
    }
}
