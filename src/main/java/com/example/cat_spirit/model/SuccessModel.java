/*
 * Shared response fields that the response models in this package inherit by extending it.
 */
package com.example.cat_spirit.model;

/**
 * 公共
 */
public class SuccessModel {

    public int code;
    public String status;
    public String msg;
    public String timestamp;

}
