/*
 * Wraps a response whose data holds one verify_token string.
 */
package com.example.cat_spirit.model;

public class ForgetPwdModel extends SuccessModel{

    public DataBean data;

    public static class DataBean {

        public String verify_token;
    }
}
