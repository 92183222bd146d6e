/*
 * Stand-in for one news item of a category, as the SDK's news lists show it: a tap opens its url
 * in EmH5Activity.
 */
package com.yd.em.pojo;

public class NewsPojo {
    public String newsId;
    public String title;
    public String url;
}
