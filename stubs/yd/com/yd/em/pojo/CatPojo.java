/*
 * Stand-in for the news SDK's category (com.yd.em.pojo.CatPojo): one tab and one page each.
 */
package com.yd.em.pojo;

public class CatPojo {
    public String catId;
    public String catName;
}
