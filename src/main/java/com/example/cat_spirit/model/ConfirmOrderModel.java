/*
 * Wraps a response whose data payload is one String.
 */
package com.example.cat_spirit.model;

public class ConfirmOrderModel extends SuccessModel{

    public String data;
}
