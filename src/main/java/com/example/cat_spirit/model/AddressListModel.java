/*
 * Carries one page of address records, with page number, page size and has_more beside the row
 * list; each level is Serializable, so the whole object can be passed as one value.
 */
package com.example.cat_spirit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressListModel extends SuccessModel implements Serializable {

    public DataBeanX data;

    public static class DataBeanX implements Serializable{

        public int current_page;
        public int per_page;
        public boolean has_more;
        public List<DataBean> data;

        public static class DataBean implements Serializable{

            public int id;
            public int user_id;
            public String receiver;
            public String receiving_area;
            public String address;
            public String postal_code;
            public String mobile;
            /**
             * Gson reads the JSON key "default" into defaultX because default is a Java keyword
             * and cannot name a field.
             */
            @SerializedName("default")
            public int defaultX;
        }
    }
}
