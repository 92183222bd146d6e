/*
 * Generic envelope that pairs a typed data payload with status, msg, code and timestamp.
 */
package com.example.cat_spirit.model;

public class RespBase<T> {

    public String status;

    public String msg;

    public T data;

    public int code;

    public String timestamp;

}
