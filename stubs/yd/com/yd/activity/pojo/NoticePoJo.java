/*
 * Stand-in for one notice of the task centre (com.yd.activity.pojo.NoticePoJo).
 */
package com.yd.activity.pojo;

public class NoticePoJo {
    public String content;
}
