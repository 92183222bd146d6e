/*
 * Wraps login data: a user id, an int expire value and a token string.
 */
package com.example.cat_spirit.model;

public class LoginModel extends SuccessModel{

    public DataBean data;

    public static class DataBean {

        public int user_id;
        public int expire;
        public String token;
    }
}
