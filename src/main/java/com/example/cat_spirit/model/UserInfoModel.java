/*
 * User profile response whose data holds plain public fields, mostly Strings plus several int and
 * boolean values, with no logic.
 */
package com.example.cat_spirit.model;

public class UserInfoModel extends SuccessModel {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String nickname;
        public String realname;
        public String mobile;
        public String mobile_hide;
        public int authentication;
        public boolean high_auth;
        public String idcard_hide;
        public int safe_level;
        public String email;
        public String email_hide;
        public String avatar;
        public String signature;
        public String last_login_time;
        public String last_login_ip;
        public String refer_code;
        public String show_name;
        public boolean email_open;
        public boolean payment_password;
        public boolean is_sub;
        /**
         * pic is typed Object, so callers must check its runtime type before casting. The boolean
         * and int fields read false or 0 when never set.
         */
        public Object pic;
        public boolean mobile_open;
        public boolean ga_bind;
        public boolean ga_open;
    }
}
