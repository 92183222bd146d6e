/*
 * Carries device rows wrapped in DataBeanX; most numbers are strings, while exchange_coin_price is
 * a BigDecimal and power is an int.
 */
package com.example.cat_spirit.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class DeviceListModel extends SuccessModel implements Serializable {

    public DataBeanX data;

    public static class DataBeanX {
        public List<DataBean> data;

        /**
         * Serializable on its own, so one row can be passed without its container.
         */
        public static class DataBean implements Serializable {

            public int id;
            public String title;
            public String image;
            public String content;
            public String coin_id;
            public String amount;
            public String total;
            public String price;
            public String day_income;
            public String device_rate;
            public String total_num;
            public String sales_volume;
            public BigDecimal exchange_coin_price;
            public String pattern;
            public int power;

        }
    }
}
