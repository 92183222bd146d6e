/*
 * Generic envelope with a success flag, error fields and a typed result.
 */
package com.example.cat_spirit.model;

public class RespModel<T> {

    public boolean success;

    public String errorCode;

    public String error;

    public String timestamp;

    public T result;
}
